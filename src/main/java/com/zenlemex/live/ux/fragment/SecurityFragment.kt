/*
 * Security settings screen: a checkbox for staying logged in, a switch for profile privacy, and a
 * dialog for changing the password. onCreateView must call init first, because initView,
 * initialize and setData all use the preference and presenter it creates. The stay-logged flag is
 * only stored locally, while privacy and password changes go to the presenter, whose results come
 * back through the onSuccess overloads, onFailure and networkError. Each privacy result path ends
 * in setData, so the switch always shows the stored value rather than the tapped one. The host
 * activity must implement OnFragmentInteractionListener, or onAttach throws.
 */
package com.zenlemex.live.ux.fragment

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.common.Valid
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.ChangePasswordResponseModel
import com.zenlemex.live.ux.model.UserVisibilityResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener
import java.util.HashMap

class SecurityFragment : SagFragment() {

    /**
     * Set in onAttach and cleared in onDetach; onResume uses a null-safe call, while the app bar
     * click handlers use !!.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var actionStayLogged: CheckBox
    private lateinit var actionPasswordChange: ImageView
    private lateinit var actionProfileVisibility: Switch

    /**
     * Inflated once per onCreateView and reused by every dialog, so text and errors typed in an
     * earlier opening are still there the next time.
     */
    private lateinit var mDialogView : View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_security, container, false)

        // ChangePassword dialogue layout view
        mDialogView = View.inflate(context, R.layout.dialog_change_password_layout, null)

        // Initialize and inflating presenter and preference
        init()

        // Initialize the view
        initView(view)

        // calling initialize method to implement listeners
        initialize()

        // setting the data to user interface
        setData()

        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        // The fragment passes itself as the listener, so the presenter's callbacks arrive at the
        // overrides below.
        presenter = SagPresenterImpl(context!!, this as SagListener)
    }

    private fun initView(view: View) {
        val appBar = view.findViewById<View>(R.id.app_bar)
        actionBack = appBar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = appBar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = appBar.findViewById<View>(R.id.action_icon_small) as ImageView
        actionStayLogged = view.findViewById<View>(R.id.action_stay_logged) as CheckBox
        actionPasswordChange = view.findViewById<View>(R.id.action_password_change) as ImageView
        actionProfileVisibility = view.findViewById<View>(R.id.action_profile_visibility) as Switch
    }

    private fun initialize() {
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }
        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }
        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }
        actionStayLogged.setOnClickListener {
            doStayLogged()
        }
        actionPasswordChange.setOnClickListener {
            showChangePasswordDialog()
        }
        actionProfileVisibility.setOnClickListener {
            doProfileVisibility()
        }
    }

    private fun setData() {
        // The flag defaults to false when it was never saved.
        actionStayLogged.isChecked = preference[Constant.Pref.User.STAY_LOGGED, false]
        // The match ignores case and a missing value reads as "", so "PUBLIC" turns the switch on,
        // and "private" or an unset value turns it off.
        actionProfileVisibility.isChecked = preference[Constant.Pref.User.PRIVACY, ""].equals("public", true)
    }

    private fun doStayLogged() {
        // The click has already toggled the checkbox, so isChecked is the new state; no server
        // call is made.
        preference[Constant.Pref.User.STAY_LOGGED] = actionStayLogged.isChecked
    }

    private fun doProfileVisibility() {
        // The switch has already moved when this runs; it stays there until a callback calls
        // setData and resyncs it with the stored privacy.
        val body = HashMap<String, String>()
        if (actionProfileVisibility.isChecked)
            body["privacy"] = "public"
        else
            body["privacy"] = "private"
        presenter.doUserVisibility(body)
    }

    override fun onSuccess(userVisibilityResponseModel: UserVisibilityResponseModel) {
        // A status of "true" in any letter case counts as accepted, and only then is the returned
        // privacy stored.
        if (userVisibilityResponseModel.status.equals("TRUE", true)) {
            if (userVisibilityResponseModel.data != null) {
                preference[Constant.Pref.User.PRIVACY] = userVisibilityResponseModel.data!!.privacy!!
            }
        }
        // The switch shows the stored privacy, also when the change was refused.
        setData()
    }

    /**
     * get callback form server of change password section
     */
    override fun onSuccess(changePasswordResponseModel: ChangePasswordResponseModel) {
        if (changePasswordResponseModel.status.equals("TRUE", true)) {

        }
        // The message is shown whatever the status, so the user sees both the success text and the
        // refusal text.
        if (changePasswordResponseModel.message != null) {
            Utility.toast(context!!, changePasswordResponseModel.message!!)
        }
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {
    }

    /**
     * No toast is shown here; the progress dialog closes and the privacy switch reverts to the
     * stored value.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
        setData()
    }

    /**
     * Besides showing the message, this reverts the privacy switch, because the attempted change
     * was not stored.
     */
    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
        Utility.toast(context!!, message)
        setData()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            // The exception names the context that lacks the interface.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; the ?. call does nothing while no listener is attached.
        onFragmentInteractionListener?.onActiveMenu(0, false)
    }

    private fun showChangePasswordDialog() {
        // The reused view can still belong to the previous dialog's window, and Android refuses to
        // set a view that already has a parent as content, so it is detached first.
        if (mDialogView.parent != null) {
            val parent = mDialogView.parent as ViewGroup
            parent.removeView(mDialogView)
        }

        val dialog = Dialog(context)
        dialog.dismiss()
        // Android requires window features to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(mDialogView)
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.window!!.attributes.windowAnimations = R.style.DialogThemeData

        val currentPassword = mDialogView.findViewById<View>(R.id.password_current) as EditText
        val newPassword = mDialogView.findViewById<View>(R.id.password_new) as EditText
        val confirmPassword = mDialogView.findViewById<View>(R.id.password_confirm) as EditText
        val changePassword = mDialogView.findViewById<Button>(R.id.action_change)!!
        // Each opening replaces the button's listener, so the click always refers to the dialog
        // that is currently showing.
        changePassword.setOnClickListener {
            val oldPass = currentPassword.text.toString()
            val newPass = newPassword.text.toString()
            val confirmPass = confirmPassword.text.toString()

            // Every check runs instead of stopping at the first failure, so each field gets its
            // error. A later check overwrites an earlier message on the same field, so the last
            // failing rule's text is the one shown.
            var flag = true
            // Errors from the previous attempt are cleared first, so only the current input's
            // problems show.
            currentPassword.error = null
            newPassword.error = null
            confirmPassword.error = null

            if (TextUtils.isEmpty(oldPass)) {
                currentPassword.error = "Required*"
                flag = false
            }
            if (TextUtils.isEmpty(newPass)) {
                newPassword.error = "Required*"
                flag = false
            }
            if (TextUtils.isEmpty(confirmPass)) {
                confirmPassword.error = "Required*"
                flag = false
            }

            if (!Valid.isPassword(oldPass)) {
                currentPassword.error = "Invalid Password"
                flag = false
            }

            if (!Valid.isPassword(newPass)) {
                newPassword.error = "Invalid Password"
                flag = false
            }
            if (!Valid.isPassword(confirmPass)) {
                confirmPassword.error = "Invalid Password"
                flag = false
            }

            // A mismatch is reported on the confirm field and replaces any earlier error there.
            if (!Valid.isPassword(newPass, confirmPass)) {
                confirmPassword.error = "Password Not Match"
                flag = false
            }

            // The dialog closes as soon as the request is sent, before the server answers. The
            // outcome appears only as the toast from onSuccess or onFailure.
            if (flag) {
                val body = HashMap<String, String>()
                body["current_password"] = oldPass
                body["new_password"] = newPass
                body["confirm_password"] = confirmPass
                presenter.doChangePassword(body)
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
