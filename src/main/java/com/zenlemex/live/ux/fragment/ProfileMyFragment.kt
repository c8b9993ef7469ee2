/*
 * Shows the signed-in user's profile from stored preferences, lets the user edit the fields and
 * pick a square cropped photo, and sends the changes through the presenter. onCreateView runs
 * init, initView and then initialize in that order. The preference store and presenter must exist
 * before setData reads them, and the views must be found before listeners are attached. The
 * presenter reports back through onSuccess, onFailure, networkError and the progress methods. A
 * successful reply is written into the preference store and announced with a "nav_profile_refresh"
 * broadcast.
 */
package com.zenlemex.live.ux.fragment

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner

import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.EditProfilePicResponseModel
import com.zenlemex.live.ux.model.EditProfileResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

import java.util.Calendar
import java.util.HashMap

class ProfileMyFragment : SagFragment() {

    private lateinit var preference: Preference
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var profileImage: ImageView
    private lateinit var actionImagePick: ImageView
    private lateinit var progressBar: ProgressBar

    private lateinit var name: EditText
    private lateinit var email: EditText

    private lateinit var phone: EditText
    private lateinit var address: EditText
    private lateinit var dob: EditText

    private lateinit var relationShip: Spinner
    private lateinit var accountType: Spinner

    private lateinit var actionUpdate: Button

    private lateinit var presenter: SagPresenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_profile_my, container, false)

        init()
        initView(v)
        initialize()

        return v
    }

    private fun init() {
        // context!! holds here because onCreateView runs after onAttach; it would throw on a
        // detached fragment.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        this.presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(v: View) {

        // The three toolbar icons are looked up inside the header container, so their ids resolve
        // only within that included layout.
        val vh = v.findViewById<View>(R.id.header)
        actionBack = vh.findViewById(R.id.action_back)
        actionIconBig = vh.findViewById(R.id.action_icon_big)
        actionIconSmall = vh.findViewById(R.id.action_icon_small)

        profileImage = v.findViewById(R.id.profile_image)
        actionImagePick = v.findViewById(R.id.action_image_pick)
        progressBar = v.findViewById(R.id.progressBar)

        name = v.findViewById(R.id.name)
        email = v.findViewById(R.id.email)


        phone = v.findViewById(R.id.phone)
        address = v.findViewById(R.id.address)
        dob = v.findViewById(R.id.dob)

        relationShip = v.findViewById(R.id.relation_ship)
        accountType = v.findViewById(R.id.account_type)

        actionUpdate = v.findViewById(R.id.action_update)
    }


    private fun initialize() {

        // These clicks use !! on the listener, so they rely on the fragment still being attached,
        // since onDetach sets it to null.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        actionImagePick.setOnClickListener {
            // Passing this fragment to start() sends the crop result to onActivityResult below
            // under CROP_IMAGE_ACTIVITY_REQUEST_CODE, and the 1:1 ratio keeps the crop square.
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setAspectRatio(1, 1)
                    .start(context!!, this)
        }

        actionUpdate.setOnClickListener { doUpdateProfile() }

        dob.setOnClickListener { doPickDOB() }

        setData()
    }

    private fun setData() {
        // An empty-string default is passed when no picture URL is stored, with user_placeholder
        // as the fallback drawable.
        Utility.Image.loadImage(profileImage, preference.get(Constant.Pref.User.PROFILE_PIC, ""), R.drawable.user_placeholder)
        name.setText(preference.get(Constant.Pref.User.NAME, ""))
        phone.setText(preference.get(Constant.Pref.User.MOBILE, ""))
        email.setText(preference.get(Constant.Pref.User.EMAIL, ""))
        address.setText(preference.get(Constant.Pref.User.ADDRESS, ""))
        // The birth date is shown as the stored text, in whatever format doPickDOB or the server
        // gave it.
        dob.setText(preference.get(Constant.Pref.User.DATE_OF_BIRTH, ""))

        // Spinner position 1 holds the "Married" entry
        if (preference.get(Constant.Pref.User.RELATIONSHIP_STATUS, "").equals("Married", ignoreCase = true)) {
            relationShip.setSelection(1)
        }
    }

    private fun doUpdateProfilePic(uri: Uri) {
        // The chosen crop is previewed at once at half opacity, and either onSuccess or onFailure
        // restores full opacity later.
        profileImage.setImageBitmap(Utility.Image.getBitmap(context!!, uri))
        profileImage.alpha = .5f

        // No text fields go with this request; only the image part, named "profile_pic", is sent.
        // If the body comes back null, no request is made.
        var parameter = HashMap<String, String>()
        var multipartBody = Utility.Image.createMultipartBody(uri, "profile_pic")
        if (multipartBody != null) {
            presenter.doEditProfilePic(parameter, multipartBody, SagPresenterImpl.Action.PROFILE_IMAGE)
        }
    }

    private fun doUpdateProfile() {
        // The values are sent exactly as typed, with no checks, so blank fields go out as empty
        // strings.
        var parameter = HashMap<String, String>()
        parameter.put("name", name.text.toString())
        parameter.put("email", email.text.toString())
        parameter.put("mobile", phone.text.toString())
        parameter.put("address", address.text.toString())
        parameter.put("dob", dob.text.toString())
        // The spinner's selected item text is sent, so its entries must match what the server
        // stores, and setData compares them against "Married".
        parameter.put("relationship_status", relationShip.selectedItem.toString())

        // The username comes from preferences and is not an editable field on this screen.
        parameter.put("username", preference.get(Constant.Pref.User.USER_NAME, ""))
        presenter.doEditProfile(parameter)
    }

    override fun onSuccess(editProfilePicResponseModel: EditProfilePicResponseModel) {
        if (profileImage != null) {
            profileImage.alpha = 1f
        }

        // The status check ignores case, so "true" also counts. Only then is the returned picture
        // URL saved and the refresh broadcast sent.
        if (editProfilePicResponseModel.status.equals("TRUE", ignoreCase = true) && editProfilePicResponseModel.data != null) {
            preference.set(Constant.Pref.User.PROFILE_PIC, editProfilePicResponseModel.data!!.profile_pic!!)

            val localIntent = Intent("nav_profile_refresh")
            this.activity!!.sendBroadcast(localIntent)
        }

    }

    override fun onSuccess(editProfileResponseModel: EditProfileResponseModel) {
        // Six fields are copied back from the server reply rather than from the edit boxes, so the
        // stored values match what the server accepted. The username is left unchanged.
        if (editProfileResponseModel.status.equals("TRUE", ignoreCase = true) && editProfileResponseModel.data != null) {
            preference.set(Constant.Pref.User.NAME, editProfileResponseModel.data!!.name!!)
            preference.set(Constant.Pref.User.EMAIL, editProfileResponseModel.data!!.email!!)
            preference.set(Constant.Pref.User.DATE_OF_BIRTH, editProfileResponseModel.data!!.dob!!)
            preference.set(Constant.Pref.User.MOBILE, editProfileResponseModel.data!!.mobile!!)
            preference.set(Constant.Pref.User.ADDRESS, editProfileResponseModel.data!!.address!!)
            preference.set(Constant.Pref.User.RELATIONSHIP_STATUS, editProfileResponseModel.data!!.relationship_status!!)

            val localIntent = Intent("nav_profile_refresh")
            this.activity!!.sendBroadcast(localIntent)
        }
    }

    /**
     * The picker always opens on today's date, not on the stored birth date.
     */
    private fun doPickDOB() {
        val cal = Calendar.getInstance()
        val datePickerDialog = DatePickerDialog(context!!, dateListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH))
        datePickerDialog.show()
    }

    /**
     * DatePickerDialog gives a zero-based month, hence the +1. For example, 5 March 2001 arrives
     * as month 2 and becomes "5-3-2001", with no zero padding.
     */
    private val dateListener = DatePickerDialog.OnDateSetListener { arg0, year, month, day ->
        dob.setText((day).toString() + "-" + (month + 1).toString() + "-" + year)
    }

    /**
     * There are two progress styles. The no-argument pair uses a blocking dialog, and the
     * action-based pair toggles the inline progressBar.
     */
    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress(action: SagPresenterImpl.Action) {
        // Only PROFILE_IMAGE has an inline spinner, so other actions are ignored here.
        if (action == SagPresenterImpl.Action.PROFILE_IMAGE) {
            progressBar.visibility = View.GONE
        }
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun showProgress(action: SagPresenterImpl.Action) {
        if (action == SagPresenterImpl.Action.PROFILE_IMAGE) {
            progressBar.visibility = View.VISIBLE
        }
    }

    /**
     * onFailure repeats the dismiss and hide steps; calling it with an empty message also restores
     * the stored picture after a dropped connection.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
        progressBar.visibility = View.GONE
        onFailure("")
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
        progressBar.visibility = View.GONE
        // An unsaved picture gives way to the stored one.
        profileImage.alpha = 1f
        Utility.Image.loadImage(profileImage, preference.get(Constant.Pref.User.PROFILE_PIC, ""), R.drawable.user_placeholder)
    }

    override fun showMessage(message: String) {

    }

    /**
     * A successful crop is uploaded straight away and a crop error is only logged. A cancelled
     * crop matches neither branch and leaves the screen unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri = result.uri
                doUpdateProfilePic(resultUri)
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                val error = result.error
                Utility.e(TAG, error.toString())
            }
        }
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, or attaching this fragment
     * throws.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    /**
     * The null check guards against a resume after detach. Each resume calls the host's
     * onActiveMenu with 0 and true.
     */
    override fun onResume() {
        super.onResume()
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }

    companion object {
        /**
         * TAG labels the crop-error log entry.
         */
        private val TAG = "ProfileMyFragment"
    }

}
