/*
 * Runs the sign-up screen: it reads a form, checks it, and sends it with an optional cropped
 * profile picture through the presenter. It also lets the user sign up with Facebook or Google,
 * turning the profile they return into a social sign-up query. Button clicks build string maps
 * that go to presenter.doSignUp or doSignUpSocial. The presenter answers through the onSuccess
 * overloads, which store a session in Preference and open HomeActivity. onActivityResult routes
 * the crop result, the Google result and the Facebook result, and multipartBody carries the
 * picture from the crop step to the sign-up call.
 */
package com.zenlemex.live.ux.activity

import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.common.Valid
import com.zenlemex.live.custom.ChhajuButton
import com.zenlemex.live.custom.JalebiBaiEdittext
import com.zenlemex.live.interfaces.OnSingleClickListener
import com.zenlemex.live.ux.model.CheckUserVisibilityModel
import com.zenlemex.live.ux.model.SignUpResponseModel
import com.zenlemex.live.ux.model.SocialSignUpResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.api.Status
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import de.hdodenhof.circleimageview.CircleImageView
import java.io.File
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Implements OnConnectionFailedListener because enableAutoManage in socialIntegrationSetup passes
 * this activity as the listener for Google client failures.
 */
class SignUpActivity : SagActivity(), GoogleApiClient.OnConnectionFailedListener {

    companion object {

        internal const val TAG = "SignUpActivity"

        /**
         * Marks the Google sign-in intent so onActivityResult can tell its result apart from the
         * crop request code.
         */
        private const val RC_SIGN_IN = 1010
    }

    /**
     * Set only when a crop succeeds and its file can be wrapped. It stays null if the user never
     * picks an image, and doSignUp then passes null to the presenter.
     */
    private var multipartBody: MultipartBody.Part? = null

    private lateinit var presenter: SagPresenter

    private lateinit var facebookCallbackManager: CallbackManager

    private lateinit var googleApiClient: GoogleApiClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView has to run before init, because setRelationShip looks up the spinner in
        // the inflated layout.
        setContentView(R.layout.activity_sign_up)
        init()
        initView()
    }

    private fun init() {
        presenter = SagPresenterImpl(this, this)

        socialIntegrationSetup()
        setRelationShip()
    }

    private fun initView() {
        // Tapping the date-of-birth field opens a date dialog instead of relying on typed input.
        val dateOfBirth: JalebiBaiEdittext = findViewById(R.id.edit_dob)
        dateOfBirth.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                datepicker()
            }
        })

        val buttonUsernameAvailable: ChhajuButton = findViewById(R.id.action_username_availability)
        buttonUsernameAvailable.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                DoCheckUserVisibility()
            }
        })


        val buttonSignUp: ChhajuButton = findViewById(R.id.action_signup)
        buttonSignUp.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                doSignUp()
            }
        })

        val actionPicker: ImageView = findViewById(R.id.action_picker)
        actionPicker.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Opens the cropper locked to a 1:1 aspect ratio. Its result comes back in
                // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON)
                        .setAspectRatio(1, 1)
                        .start(this@SignUpActivity)
            }
        })


        val buttonFacebook: ChhajuButton = findViewById(R.id.action_facebook)
        buttonFacebook.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The login result reaches the callback registered in socialIntegrationSetup only
                // because onActivityResult forwards every result to facebookCallbackManager.
                LoginManager.getInstance().logInWithReadPermissions(this@SignUpActivity, Arrays.asList("email", "public_profile"))
            }
        })


        val buttonGooglePlus: ChhajuButton = findViewById(R.id.action_google_plus)
        buttonGooglePlus.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Uses the googleApiClient built in socialIntegrationSetup. The account comes back
                // to onActivityResult tagged with RC_SIGN_IN.
                val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
                startActivityForResult(signInIntent, RC_SIGN_IN)
            }

        })
    }

    /**
     * Sends the username text exactly as typed, with no emptiness check, and the reply arrives in
     * onSuccess(CheckUserVisibilityModel).
     */
    private fun DoCheckUserVisibility() {
        val query = hashMapOf<String, String>()
        val editUsername = findViewById<JalebiBaiEdittext>(R.id.edit_username)
        query.put("username", editUsername.text.toString())
        presenter.doCheckUser(query)
    }

    override fun onSuccess(checkUserVisibilityModel: CheckUserVisibilityModel) {
        super.onSuccess(checkUserVisibilityModel)
        // A null status does nothing: no toast and no icon change. The status is compared with
        // "TRUE" ignoring case, so "true" shows the approve icon and any other value, such as
        // "FALSE", shows the error icon. The server message is toasted in both cases.
        checkUserVisibilityModel.status?.let {
            if (it.equals("TRUE", ignoreCase = true)) {
                Toast.makeText(baseContext, checkUserVisibilityModel.message, Toast.LENGTH_SHORT).show()
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_approve)!!
                // setCompoundDrawables draws using the drawable's own bounds, so the 60 by 60
                // pixel bounds must be set first or the icon has zero size.
                drawable.setBounds(0, 0, 60, 60)

                val editUsername = findViewById<JalebiBaiEdittext>(R.id.edit_username)
                editUsername.setCompoundDrawables(null, null, drawable, null)
            } else {
                Toast.makeText(baseContext, checkUserVisibilityModel.message, Toast.LENGTH_SHORT).show()
                val drawable = ContextCompat.getDrawable(this, R.drawable.ic_error)!!
                drawable.setBounds(0, 0, 60, 60)

                val editUsername = findViewById<JalebiBaiEdittext>(R.id.edit_username)
                editUsername.setCompoundDrawables(null, null, drawable, null)
            }
        }
    }

    private fun socialIntegrationSetup() {
        facebookCallbackManager = CallbackManager.Factory.create()
        // On success the profile is fetched from the Graph API. Cancel and error are silently
        // ignored.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Utility.d(TAG, loginResult.toString())
                fetchFacebookUserDetails(loginResult.accessToken)
            }

            override fun onCancel() {
            }

            override fun onError(exception: FacebookException) {
            }
        })

        // Drop any previously granted Facebook permissions and log out
        var accessToken = AccessToken.getCurrentAccessToken()
        // When a token is left from an earlier session, a DELETE on /me/permissions removes the
        // permissions it granted. The logout then runs asynchronously once that request completes.
        if (accessToken != null) {
            GraphRequest(accessToken
                    , "/me/permissions/"
                    , null
                    , HttpMethod.DELETE
                    , object : GraphRequest.Callback {
                override fun onCompleted(response: GraphResponse?) {
                    LoginManager.getInstance().logOut()
                }
            }).executeAsync()
        }


        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        // enableAutoManage connects and disconnects the client with this activity's lifecycle and
        // sends connection failures to onConnectionFailed.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build()
    }

    /**
     * Connection failures are only logged when they carry a message; the user is not told.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        connectionResult.errorMessage?.let {
            Utility.d(TAG, it)
        }
    }

    /**
     * Clears the signed-in Google account held by the client. The outcome is only logged.
     */
    private fun signOut() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(object : ResultCallback<Status> {
            override fun onResult(status: Status) {
                Utility.d(TAG, "signOut()")
            }
        })
    }

    /**
     * Revokes the access granted to this app for the Google account, and only logs the outcome.
     */
    private fun revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(object : ResultCallback<Status> {
            override fun onResult(status: Status) {
                Utility.d(TAG, "revokeAccess()")
            }
        })
    }


    /**
     * Asks the Graph API for the current user, limited by the fields parameter set below. It maps
     * the reply into a social sign-up query tagged with the Facebook social type.
     */
    private fun fetchFacebookUserDetails(token: AccessToken) {
        val request = GraphRequest.newMeRequest(token, object : GraphRequest.GraphJSONObjectCallback {
            override fun onCompleted(graphObject: JSONObject?, response: GraphResponse?) {
                // A response carrying an error is toasted and no sign-up request is sent.
                if (response!!.error != null) {
                    // handle error
                    Utility.toast(this@SignUpActivity, response.error.errorMessage)
                } else {
                    Utility.d(TAG, graphObject.toString())
                    val query = hashMapOf<String, String>()

                    // The profile picture URL is built from the user id, so when the id is missing
                    // neither socialId nor profile_pic is sent.
                    if (graphObject!!.has("id")) {
                        query.put("socialId", graphObject.getString("id"))
                        query.put("profile_pic", "https://graph.facebook.com/" + graphObject.getString("id") + "/picture?type=large")
                    }

                    if (graphObject.has("title")) {
                        query.put("title", graphObject.getString("title"))
                    }

                    query.put("socialType", Constant.Pref.User.Social.FACEBOOK)
                    // Social sign-ups send mobile and address as empty strings because no form
                    // values exist for them.
                    query.put("mobile", "")
                    query.put("address", "")
                    query.put("device_type", Utility.Device.type)
                    query.put("device_id", Utility.Device.id)

                    presenter.doSignUpSocial(query)
                }
            }
        })

        // The fields parameter restricts the Graph response to id, email and title.
        val parameters = Bundle()
        parameters.putString("fields", "id,email,title")
        request.setParameters(parameters)
        request.executeAsync()
    }

    /**
     * Validation stops at the first bad field. Only a fully valid form reaches the presenter,
     * together with whatever picture part the crop step left.
     */
    private fun doSignUp() {
        if (!isValid()) {
            return;
        }

        val query = hashMapOf<String, String>()
        val editName = findViewById<JalebiBaiEdittext>(R.id.edit_name)
        query.put("name", editName.text.toString())

        val editUserName = findViewById<JalebiBaiEdittext>(R.id.edit_username)
        query.put("username", editUserName.text.toString())

        val editEmail = findViewById<JalebiBaiEdittext>(R.id.edit_email)
        query.put("email", editEmail.text.toString())

        val editMobile = findViewById<JalebiBaiEdittext>(R.id.edit_mobile)
        query.put("mobile", editMobile.text.toString())

        // The date of birth is sent as shown in the field, for example "5-3-1990" from datepicker,
        // and isValid does not check it.
        val dob = findViewById<JalebiBaiEdittext>(R.id.edit_dob);
        query.put("dob", dob.text.toString())

        val editAddress = findViewById<JalebiBaiEdittext>(R.id.edit_hometown)
        query.put("address", editAddress.text.toString())

        val editPassword = findViewById<JalebiBaiEdittext>(R.id.edit_password)
        query.put("password", editPassword.text.toString())

        query.put("device_type", Utility.Device.type)
        query.put("device_id", Utility.Device.id)

        val spinnerRelationship: Spinner = findViewById(R.id.spinner_relationship)
        // Position 0 is the prompt entry added in setRelationShip, so the key is left out until a
        // real status is chosen. For example, position 1 sends relationship_status=Married.
        if (spinnerRelationship.getSelectedItemPosition() > 0) {
            val status = spinnerRelationship.getSelectedItem().toString();
            query.put("relationship_status", status);
        }

        presenter.doSignUp(query, multipartBody)
    }

    /**
     * Clears any earlier error, then rejects only an empty username, putting the required-field
     * error and focus on it.
     */
    private fun isUserValid(): Boolean {
        val editUsername = findViewById<JalebiBaiEdittext>(R.id.edit_username)
        editUsername.setError(null)
        if (TextUtils.isEmpty(editUsername.text.toString())) {
            editUsername.setError(resources.getString(R.string.error_field_required))
            editUsername.requestFocus()
            return false
        }
        return true
    }

    /**
     * Clears every field error, then checks name, username, email, mobile, password and
     * confirmation in that order. It returns false at the first failure with focus on that field,
     * so only one error shows at a time.
     */
    private fun isValid(): Boolean {
        val editName = findViewById<JalebiBaiEdittext>(R.id.edit_name)

        val editUsername = findViewById<JalebiBaiEdittext>(R.id.edit_username)

        val editEmail = findViewById<JalebiBaiEdittext>(R.id.edit_email)

        val editMobile = findViewById<JalebiBaiEdittext>(R.id.edit_mobile)

        val editPassword = findViewById<JalebiBaiEdittext>(R.id.edit_password)

        val editConfirmPassword = findViewById<JalebiBaiEdittext>(R.id.edit_confirm_password)

        editName.setError(null)
        editUsername.setError(null)
        editEmail.setError(null)
        editMobile.setError(null)
        editPassword.setError(null)
        editConfirmPassword.setError(null)

        // Check for a valid editName.
        if (TextUtils.isEmpty(editName.text.toString())) {
            editName.setError(resources.getString(R.string.error_field_required))
            editName.requestFocus()
            return false
        } else if (!Valid.isPersonName(editName.text.toString())) {
            editName.setError(getString(R.string.error_invalid_person_name))
            editName.requestFocus()
            return false
        }

        // Check for a valid editUsername.
        if (TextUtils.isEmpty(editUsername.text.toString())) {
            editUsername.setError(resources.getString(R.string.error_field_required))
            editUsername.requestFocus()
            return false
        } else if (!Valid.isPersonName(editUsername.text.toString())) {
            editUsername.setError(getString(R.string.error_invalid_person_name))
            editUsername.requestFocus()
            return false
        }

        // Check for a valid Email.
        if (TextUtils.isEmpty(editEmail.text.toString())) {
            editEmail.setError(resources.getString(R.string.error_field_required))
            editEmail.requestFocus()
            return false
        } else if (!Valid.isEmail(editEmail.text.toString())) {
            editEmail.setError(resources.getString(R.string.error_invalid_email))
            editEmail.requestFocus()
            return false
        }

        // Check for a valid Mobile.
        if (TextUtils.isEmpty(editMobile.text.toString())) {
            editMobile.setError(resources.getString(R.string.error_field_required))
            editMobile.requestFocus()
            return false
        } else if (!Valid.isMobile(editMobile.text.toString())) {
            editMobile.setError(resources.getString(R.string.error_invalid_mobile))
            editMobile.requestFocus()
            return false
        }

        // Check for a valid Password.
        if (TextUtils.isEmpty(editPassword.text.toString())) {
            editPassword.setError(resources.getString(R.string.error_field_required))
            editPassword.requestFocus()
            return false
        } else if (!Valid.isPassword(editPassword.text.toString())) {
            editPassword.setError(resources.getString(R.string.error_invalid_password))
            editPassword.requestFocus()
            return false
        }

        // Check for a valid Confirm Password.
        if (TextUtils.isEmpty(editConfirmPassword.text.toString())) {
            // The confirmation field uses error_required, not error_field_required, as its
            // empty-field message.
            editConfirmPassword.setError(resources.getString(R.string.error_required))
            editConfirmPassword.requestFocus()
            return false
        } else if (!Valid.isPassword(editConfirmPassword.text.toString())) {
            editConfirmPassword.setError(resources.getString(R.string.error_invalid_password))
            editConfirmPassword.requestFocus()
            return false
        }

        // Check Password and Confirm Password
        if (!Valid.isPassword(editPassword.text.toString(), editConfirmPassword.text.toString())) {
            editPassword.setError(resources.getString(R.string.error_password_not_match))
            editPassword.requestFocus()
            return false
        }

        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful crop shows the bitmap and builds the upload part. A crop error is only
        // logged, and any other result, such as a cancel, leaves the previous picture part in
        // place.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == RESULT_OK) {
                val resultUri = result.uri
                val profilePic = findViewById<CircleImageView>(R.id.profile_pic)
                profilePic.setImageBitmap(Utility.Image.getBitmap(this@SignUpActivity, resultUri))
                createMultipartBody(resultUri)

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                if (error.message != null) {
                    Utility.d(TAG, error.message!!)
                }
            }
        } else if (requestCode == RC_SIGN_IN) {
            handleSignInResult(data)
        }

        // Called for every request code, leaving it to the Facebook callback manager to act only
        // on its own login result.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * getResult throws ApiException when the Google sign-in failed or was cancelled. That case is
     * printed and nothing is sent to the presenter.
     */
    private fun handleSignInResult(data: Intent?) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = task.getResult(ApiException::class.java)
            val query = hashMapOf<String, String>()
            query.put("socialId", account.id!!)
            query.put("profile_pic", account.photoUrl!!.toString())
            query.put("title", account.displayName!!)
            query.put("socialType", Constant.Pref.User.Social.GOOGLE)
            query.put("mobile", "")
            query.put("address", "")
            query.put("device_type", Utility.Device.type)
            query.put("device_id", Utility.Device.id)

            // The client is signed out before the query is sent, so the Google account is not kept
            // in the client after each attempt.
            signOut()
            presenter.doSignUpSocial(query)
        } catch (e: ApiException) {
            e.printStackTrace()
        }
    }


    /**
     * Builds a File from the crop URI's path and wraps it as the "profile_pic" form field under
     * the file's own name. If anything throws, the exception is printed and multipartBody keeps
     * its earlier value.
     */
    private fun createMultipartBody(resultUri: Uri) {
        try {
            val file = File(resultUri.path)
            val requestFile = RequestBody.create(MediaType.parse("image/*"), file)

            multipartBody = MultipartBody.Part.createFormData("profile_pic", file.name, requestFile)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun showProgress() {
        Utility.showProgressDialog(this, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * A network error only closes the progress dialog; no message is shown.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    /**
     * The failure message is logged, not shown, and the progress dialog is closed.
     */
    override fun onFailure(message: String) {
        Utility.e(TAG, message)
        Utility.dismissProgressDialog()
    }

    /**
     * A session is created and HomeActivity opened only when the status equals "TRUE" ignoring
     * case, data is present and data.id is non-null. The server message is toasted whenever it is
     * non-null, whatever the status.
     */
    override fun onSuccess(signUpResponseModel: SignUpResponseModel) {
        Utility.d(TAG, signUpResponseModel.toString())
        signUpResponseModel.status?.let {
            if (it.equals("TRUE", ignoreCase = true) && signUpResponseModel.data != null) {
                val data = signUpResponseModel.data!!
                val preference = Preference.build(this@SignUpActivity)
                data.id?.let {
                    preference.sessionCreate(it,
                            data.name,
                            data.email,
                            data.username,
                            data.mobile,
                            data.address,
                            data.relationship_status,
                            data.profile_pic,
                            data.privacy,
                            data.dob)
                    redirectToHome()
                }
            }

            if (signUpResponseModel.message != null) {
                Utility.toast(this@SignUpActivity, signUpResponseModel.message!!)
            }
        }
    }

    /**
     * Handles the Facebook and Google sign-up reply with the same session and redirect rules as
     * the form sign-up.
     */
    override fun onSuccess(socialSignUpResponseModel: SocialSignUpResponseModel) {
        super.onSuccess(socialSignUpResponseModel)
        socialSignUpResponseModel.status?.let {
            if (it.equals("TRUE", ignoreCase = true) && socialSignUpResponseModel.data != null) {
                val data = socialSignUpResponseModel.data!!
                val preference = Preference.build(this@SignUpActivity)
                data.id?.let {
                    preference.sessionCreate(it,
                            data.name,
                            data.email,
                            data.username,
                            data.mobile,
                            data.address,
                            data.relationship_status,
                            data.profile_pic,
                            data.privacy,
                            data.dob)
                    redirectToHome()
                }
            }

            if (socialSignUpResponseModel.message != null) {
                Utility.toast(this@SignUpActivity, socialSignUpResponseModel.message!!)
            }
        }
    }

    /**
     * Index 0 holds the localized prompt and acts as "no selection" in doSignUp. The two values
     * after it are fixed English strings sent to the server as shown.
     */
    private fun setRelationShip() {
        val relationshipList = ArrayList<String>()
        relationshipList.add(getString(R.string.select_relationship_status))
        relationshipList.add("Married")
        relationshipList.add("UnMarried")

        val adapter = ArrayAdapter(this, R.layout.spinner_drop_down_item_1, relationshipList)
        // The closed spinner and its open drop-down use separate item layouts.
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_item_2)

        val spinnerRelationship: Spinner = findViewById(R.id.spinner_relationship)
        spinnerRelationship.setAdapter(adapter)

        spinnerRelationship.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The selected text is read here but not kept; doSignUp reads the spinner again
                // when sending.
                if (position > 0) {
                    val selectedItem = spinnerRelationship.getSelectedItem().toString();
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })
    }


    private fun redirectToHome() {
        val intent = Intent(this@SignUpActivity, HomeActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing HomeActivity in the
        // task. finish() then drops this screen, so Back does not return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }


    /**
     * Filled with today's date on each datepicker call to give the dialog its starting selection.
     */
    private var mYear: Int = 0
    var mMonth: Int = 0
    var mDay: Int = 0
    fun datepicker() {
        val c = Calendar.getInstance()
        mYear = c.get(Calendar.YEAR)
        mMonth = c.get(Calendar.MONTH)
        mDay = c.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(this,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    val dob = findViewById<JalebiBaiEdittext>(R.id.edit_dob);
                    // The picker's month is zero-based, hence the +1, and no zero-padding is
                    // added. For example, 5 March 1990 (monthOfYear 2) becomes "5-3-1990".
                    dob.setText(dayOfMonth.toString() + "-" + (monthOfYear + 1) + "-" + year);

                }, mYear, mMonth, mDay)
        datePickerDialog.show()
    }

    /**
     * Opens a date dialog whose result is written only into a clicked EditText. Day and month are
     * padded to two digits, so day 5 with month index 2 in 1990 becomes "05-03-1990".
     */
    private val dostartDatePicker = object : OnSingleClickListener() {
        override fun onSingleClick(viewClick: View) {
            val cal = Calendar.getInstance()
            DatePickerDialog(baseContext, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    if (viewClick is EditText) {
                        Calendar.getInstance().set(year, month, dayOfMonth)
                        viewClick.setText((if (dayOfMonth > 9) dayOfMonth.toString() else "0" + dayOfMonth) + "-" + (if (month + 1 > 9) (month + 1).toString() else "0" + (month + 1)) + "-" + year)
                    }
                }
            }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
        }
    }

    /**
     * Presenter messages and the per-action progress callbacks below are accepted but do nothing
     * on this screen.
     */
    override fun showMessage(message: String) {
    }

    override fun showProgress(action: SagPresenterImpl.Action) {
    }

    override fun hideProgress(action: SagPresenterImpl.Action) {
    }
}
