/*
 * Drives the sign-in screen through three routes: an email and password form, Facebook login and
 * Google sign-in. The form is checked locally and sent through presenter.doLogin. Each social
 * route turns the provider's profile into a string map for presenter.doSignUpSocial. Both
 * presenter results come back through the two onSuccess overloads, which store a session in
 * Preference and open HomeActivity. The mIsFbLogin flag, set when a button is tapped, decides how
 * onActivityResult routes a result. googleApiClient is built during onCreate, connected in onStart
 * and disconnected in onStop.
 */
package com.zenlemex.live.ux.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.common.Utility.Device
import com.zenlemex.live.common.Valid
import com.zenlemex.live.ux.fragment.ForgotPasswordFragment
import com.zenlemex.live.ux.model.LoginResponseModel
import com.zenlemex.live.ux.model.SocialSignUpResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagActivity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.GoogleApiClient
import kotlinx.android.synthetic.main.activity_login.*
import okhttp3.MultipartBody
import java.util.Arrays
import java.util.HashMap

/**
 * Acts as the presenter's view: progress, failure and success callbacks arrive through the
 * SagActivity overrides below, and Google client connection failures arrive through
 * onConnectionFailed.
 */
class LoginActivity : SagActivity(), GoogleApiClient.OnConnectionFailedListener {

    // Preference
    private lateinit var preference: Preference
    // Facebook callback
    private lateinit var facebookCallbackManager: CallbackManager
    /**
     * Built in socialIntegrationSetup with this activity as its auto-manage owner and failure
     * listener; onStart and onStop use it, so it must be set during onCreate.
     */
    private lateinit var googleApiClient: GoogleApiClient
    /**
     * Only the Facebook button sets this to true. Because onActivityResult tests it first, any
     * result that arrives after a Facebook tap goes to the Facebook callback manager whatever its
     * request code.
     */
    private var mIsFbLogin: Boolean = false
    private var mIsGoogle: Boolean = false
    private lateinit var presenter: SagPresenter
    private val permissions: Array<String> = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    private var multipartBody: MultipartBody.Part? = null

    companion object {
        internal val TAG = "LoginActivity"
        // for google sign in intent
        private val RC_SIGN_IN: Int = 1010
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // init runs first so that presenter and googleApiClient exist before any listener can fire
        // or onStart can connect.
        init()
        initListener()
    }

    private fun init() {

        preference = Preference.build(this@LoginActivity)
        // if a user is already logged in, go home when "stay logged" is set, expire the session otherwise
        if (preference.isSessionActive()) {
            // The default of false means a missing flag counts as not staying logged.
            // redirectToHome calls finish() but does not return early, so the presenter and social
            // setup below still run.
            if (preference.get(Constant.Pref.User.STAY_LOGGED, false)) redirectToHome()
            else preference.sessionExpire()
        }
        presenter = SagPresenterImpl(this, this@LoginActivity)
        socialIntegrationSetup()
    }

    private fun initListener() {

        // IME_NULL is the action id reported for the Enter key, so both the keyboard's Done action
        // and Enter submit the form; returning true consumes the event.
        edit_password.setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_NULL) {
                attemptLogin()
                true
            } else false
        }

        action_post.setOnClickListener { attemptLogin() }

        action_forgot.setOnClickListener {
            Utility.fragmentReplace(this@LoginActivity, ForgotPasswordFragment(), R.id.content_login, true)
        }

        action_register.setOnClickListener { startActivity(Intent(applicationContext, SignUpActivity::class.java)) }

        action_social_facebook.setOnClickListener {
            mIsFbLogin = true
            mIsGoogle = false
            val readPermissions = Arrays.asList("email", "public_profile")
            // The result comes back through onActivityResult into facebookCallbackManager, which
            // calls the callback registered in socialIntegrationSetup.
            LoginManager.getInstance().logInWithReadPermissions(this, readPermissions)
        }

        action_social_google.setOnClickListener {
            mIsFbLogin = false
            mIsGoogle = true
            // The matching result arrives in onActivityResult under RC_SIGN_IN and is read by
            // handleSignInResult.
            val signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient)
            startActivityForResult(signInIntent, RC_SIGN_IN)
        }

    }

    /**
     * Both fields are checked before returning, so both errors can show at once. Emptiness is
     * tested before format, so a blank email gets error_required rather than error_invalid_email.
     * For example, email "" and password "" set the required error on both fields, and nothing is
     * sent.
     */
    private fun attemptLogin() {
        // Reset Error
        edit_email.error = null
        edit_password.error = null
        // Variable
        var cancel = false
        // Check valid email
        if (TextUtils.isEmpty(edit_email.text.toString())) {

            edit_email.error = getString(R.string.error_required)
            cancel = true
        }
        else if (!Valid.isEmail(edit_email.text.toString())) {

            edit_email.error = getString(R.string.error_invalid_email)
            cancel = true
        }
        // Check valid password
        if (TextUtils.isEmpty(edit_password.text.toString())) {

            edit_password.error = getString(R.string.error_required)
            cancel = true
        }

        else if (!Valid.isPassword(edit_password.text.toString())) {

            edit_password.error = getString(R.string.error_invalid_password)
            cancel = true
        }


        if (cancel) return

        // The request carries the trimmed-to-nothing-else field text plus the device type and id
        // from Device.
        val `object` = HashMap<String, String>()
        `object`["email"] = edit_email.text.toString()
        `object`["password"] = edit_password.text.toString()
        `object`["device_type"] = Device.type
        `object`["device_id"] = Device.id
        presenter.doLogin(`object`)
    }

    override fun showProgress() { Utility.showProgressDialog(this@LoginActivity, false) }

    override fun showMessage(message: String) {

    }

    override fun hideProgress() { Utility.dismissProgressDialog() }

    /**
     * Only the progress dialog is dismissed, and no message is shown to the user.
     */
    override fun networkError() { Utility.dismissProgressDialog() }

    override fun onFailure(message: String) {
        Utility.e(TAG, message)
        Utility.dismissProgressDialog()
    }

    /**
     * Status is matched to "TRUE" ignoring case. A session is created and Home opened only when
     * data and data.id are both present. The server message is shown whenever it exists, even
     * alongside a redirect. For example, status "true" with a null id leaves the user here and
     * only shows the toast.
     */
    override fun onSuccess(loginResponseModel: LoginResponseModel) {

        Utility.d(TAG, loginResponseModel.toString())

        if (loginResponseModel.status != null) {
            if (loginResponseModel.status!!.equals("TRUE", true) && loginResponseModel.data != null) {
                val dataModel = loginResponseModel.data!!
                // This local Preference shadows the field of the same name.
                val preference = Preference.build(this@LoginActivity)
                // session
                if (dataModel.id != null) {
                    preference.sessionCreate(dataModel.id!!, dataModel.name, dataModel.email, dataModel.username, dataModel.mobile, dataModel.address, dataModel.relationship_status,
                            dataModel.profile_pic, dataModel.privacy, dataModel.dob)
                    redirectToHome()
                }
            }

            if (loginResponseModel.message != null)
                Utility.toast(this@LoginActivity, loginResponseModel.message!!)
        }
    }

    private fun redirectToHome() {
        val intent = Intent(this@LoginActivity, HomeActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity in the task.
        // finish() drops this screen, so Back does not return to login.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }

    /**
     * Only logs; enableAutoManage sends connection failures it cannot resolve here.
     */
    override fun onConnectionFailed(p0: ConnectionResult) {
        if (p0.errorMessage != null)
            Utility.d(TAG, p0.errorMessage!!)
    }

    private fun socialIntegrationSetup() {

        facebookCallbackManager = CallbackManager.Factory.create()
        // Only success has an effect: it fetches the profile and goes on to social sign-up. Cancel
        // and error do nothing.
        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                Utility.d(TAG, loginResult.toString())
                fetchFacebookUserDetails(loginResult.accessToken)
            }

            override fun onCancel() {}

            override fun onError(exception: FacebookException) {
            }
        })

        // drop the permissions of a previous Facebook session and log it out
        val accessToken = AccessToken.getCurrentAccessToken()
        // The request runs asynchronously, and logOut runs in its callback whatever the response.
        if (accessToken != null) {
            GraphRequest(
                    accessToken,
                    "/me/permissions/",
                    null,
                    HttpMethod.DELETE,
                    GraphRequest.Callback { response ->
                        LoginManager.getInstance().logOut()
                    }
            ).executeAsync()
        }

        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()
        // enableAutoManage ties the client to this activity's lifecycle and passes this activity
        // as the failure listener.
        googleApiClient = GoogleApiClient.Builder(this)
                .enableAutoManage(this, this /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, options)
                .build()
    }

    private fun fetchFacebookUserDetails(accessToken: AccessToken) {

        // The callback either shows the Graph error as a toast or builds the social sign-up map
        // from the returned JSON.
        val request = GraphRequest.newMeRequest(
                accessToken
        ) { `object`, response ->
            if (response!!.error != null) {
                val facebookRequestError = response.error
                val errorMessage = facebookRequestError!!.errorMessage
                Utility.toast(this@LoginActivity, errorMessage)
            }
            else {

                Utility.d(TAG, `object`.toString())
                val `object1` = HashMap<String, String>()

                if (`object`!!.has("id")) {
                    `object1`["socialId"] = `object`.getString("id")
                    // The picture URL is built from the Facebook id, so it is only set when an id
                    // is returned.
                    `object1`["profile_pic"] = "https://graph.facebook.com/" + `object`.getString("id") + "/picture?type=large"
                }
                if (`object`.has("email")) {
                    `object1`["email"] = `object`.getString("email")
                }
                if (`object`.has("first_name") && `object`.has("last_name")) {
                    // First and last names are joined with no separator. When the response has no
                    // first_name, no name key is sent at all.
                    `object1`["name"] = `object`.getString("first_name") + `object`.getString("last_name")
                }
                else if (`object`.has("first_name")) {
                    `object1`["name"] = `object`.getString("first_name")
                }

                `object1`["socialType"] = Constant.Pref.User.Social.FACEBOOK
                // Mobile and address are always sent empty, because neither provider supplies
                // them.
                `object1`["mobile"] = ""
                `object1`["address"] = ""
                `object1`["device_type"] = Device.type
                `object1`["device_id"] = Device.id
                presenter.doSignUpSocial(`object1`)
            }
        }
        val parameters = Bundle()
        // Of the requested fields, only id, first_name, last_name and email are read above.
        parameters.putString("fields", "id, first_name, last_name, email, birthday, gender")
        request.parameters = parameters
        request.executeAsync()
    }

    private fun signOut() {
        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback {
            Utility.d(LoginActivity.TAG, "signOut()")
        }
    }

    private fun revokeAccess() {
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback {
            Utility.d(LoginActivity.TAG, "revokeAccess()")
        }
    }

    override fun onStart() {
        super.onStart()
        // This needs socialIntegrationSetup to have run in onCreate, or the lateinit field throws.
        googleApiClient.connect()
    }

    override fun onStop() {
        super.onStop()
        googleApiClient.disconnect()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The Facebook branch is chosen by the flag, not by the request code. After a Facebook tap
        // followed by a Google tap, the flag is false, so a result with code 1010 reaches
        // handleSignInResult.
        super.onActivityResult(requestCode, resultCode, data)
        if (mIsFbLogin)
            facebookCallbackManager.onActivityResult(requestCode, resultCode, data)
        else if (requestCode == RC_SIGN_IN) {
            handleSignInResult(data)
        }
    }

    private fun handleSignInResult(data: Intent?) {
        // getResult throws ApiException when sign-in failed or was cancelled. The catch below only
        // prints the trace, so nothing is sent to the presenter in that case.
        val signInAccountTask = GoogleSignIn.getSignedInAccountFromIntent(data)
        try {
            val account = signInAccountTask.getResult(ApiException::class.java)
            val `object` = HashMap<String, String>()
            `object`["socialId"] = account.id!!
            if (account.photoUrl != null)
                // Only the photo is optional here; id, email and displayName are asserted
                // non-null.
                `object`["profile_pic"] = account.photoUrl!!.toString()
            `object`["email"] = account.email!!
            `object`["name"] = account.displayName!!
            `object`["socialType"] = Constant.Pref.User.Social.GOOGLE
            `object`["mobile"] = ""
            `object`["address"] = ""
            `object`["device_type"] = Device.type
            `object`["device_id"] = Device.id
            presenter.doSignUpSocial(`object`)
        } catch (e: ApiException) {
            // Not signed in
            e.printStackTrace()
        }

    }

    override fun onSuccess(socialSignUpResponseModel: SocialSignUpResponseModel) {
        // The base handler runs first. After that the flow matches the password-login onSuccess:
        // the status is compared ignoring case, the session is created only with a non-null id,
        // and any message is shown as a toast.
        super.onSuccess(socialSignUpResponseModel)
        if (socialSignUpResponseModel.status != null) {
            if (socialSignUpResponseModel.status!!.equals("TRUE", true) && socialSignUpResponseModel.data != null) {
                val dataModel = socialSignUpResponseModel.data!!
                val preference = Preference.build(this@LoginActivity)
                // session
                if (dataModel.id != null) {
                    preference.sessionCreate(dataModel.id!!, dataModel.name, dataModel.email, dataModel.username, dataModel.mobile, dataModel.address, dataModel.relationship_status,
                            dataModel.profile_pic, dataModel.privacy, dataModel.dob)
                    redirectToHome()
                }
            }
            if (socialSignUpResponseModel.message != null)
                Utility.toast(this@LoginActivity, socialSignUpResponseModel.message!!)
        }
    }
}
