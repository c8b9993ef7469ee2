/*
 * Collects an email address, checks it locally, and passes it to a presenter as a password-reset
 * request. The presenter is built with this fragment as its view, and the overridden callbacks
 * turn progress and results into a dialog, toasts or back-stack changes. Input is checked only
 * when the send button is tapped. Nothing reaches the presenter while the field fails either
 * check.
 */
package com.zenlemex.live.ux.fragment

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.common.Valid
import com.zenlemex.live.ux.model.ForgotResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class ForgotPasswordFragment : SagFragment() {

    /** presenter **/
    private lateinit var presenter: SagPresenter

    /** components **/
    lateinit var action_send: Button
    lateinit var edit_user_id: EditText

    /**
     * init runs before initView so the presenter exists before the click listener that uses it can
     * ever fire.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_forgout_password, container, false)
        init()
        initView(view)
        return view
    }

    private fun init() {
        // context!! throws if the fragment is not attached; during onCreateView it is.
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        edit_user_id = view.findViewById(R.id.edit_user_id)
        action_send = view.findViewById(R.id.action_send)
        action_send.setOnClickListener { attemptForgot() }
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * Messages sent here are dropped and the progress dialog is left as it is.
     */
    override fun showMessage(message: String) {
    }

    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    /**
     * Nothing happens when status is null. Only the exact, case-sensitive text "TRUE" counts as
     * success. Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack
     * entry, and the toast is then shown.
     */
    override fun onSuccess(forgotResponseModel: ForgotResponseModel) {
        if (forgotResponseModel.status != null) {
            if (forgotResponseModel.status.equals("TRUE")) {
                fragmentManager!!.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                Toast.makeText(context, "" + forgotResponseModel.message, Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(context, "" + forgotResponseModel.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun attemptForgot() {
        edit_user_id.error = null
        var cancel = false

        if (TextUtils.isEmpty(edit_user_id.text.toString())) {
            edit_user_id.error = getString(R.string.error_required)
            cancel = true
        }

        // Both checks always run, so when both fail this error replaces the required-field error.
        if (!Valid.isEmail(edit_user_id.text.toString())) {
            edit_user_id.error = getString(R.string.error_invalid_email)
            cancel = true
        }

        if (cancel) return

        // The request carries a single "email" key with the field's raw text.
        val params = HashMap<String, String>()
        params["email"] = edit_user_id.text.toString()
        presenter.doForgotPassword(params)

    }

}
