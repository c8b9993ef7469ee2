/*
 * Shows an account settings screen whose back and icon-size buttons forward to the host activity
 * through OnFragmentInteractionListener. The inactive and delete cards each open a confirmation
 * dialog, and Ok sends a one-entry status map to SagPresenter.doUserActivity. The presenter
 * reports back through this fragment's SagListener overrides. A successful reply with status TRUE
 * ends the local session, and any reply message is shown as a toast. The host listener is held
 * only between onAttach and onDetach.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.UserActivityResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener

import java.util.HashMap

class AccountSettingFragment : SagFragment() {
    private lateinit var preference: Preference
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var actionDelete: CardView
    private lateinit var actionInactive: CardView
    private lateinit var presenter: SagPresenter
    /**
     * Set only when the attaching context implements OnFragmentInteractionListener, and cleared in
     * onDetach, so it is null outside that window.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account_setting, container, false)

        // Order matters: initView fills the lateinit view fields that initialize reads, so running
        // initialize first would throw UninitializedPropertyAccessException.
        init()
        initView(view)
        initialize()

        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        // This fragment is passed as the listener, so presenter results arrive at onSuccess,
        // showProgress, hideProgress, networkError and onFailure below.
        presenter = SagPresenterImpl(context!!, this as SagListener)
    }

    private fun initView(view: View) {
        // The back and icon buttons are looked up inside the CONTAINER view, while the two cards
        // are looked up from the root view.
        view.findViewById<View>(R.id.CONTAINER).let {
            actionBack = it.findViewById(R.id.action_back)
            actionIconBig = it.findViewById(R.id.action_icon_big)
            actionIconSmall = it.findViewById(R.id.action_icon_small)
        }

        view.findViewById<CardView>(R.id.action_delete).let {
            actionDelete = it
        }

        view.findViewById<CardView>(R.id.action_inactive).let {
            actionInactive = it
        }
    }

    private fun initialize() {
        // The !! means these three clicks throw a NullPointerException unless a host implementing
        // OnFragmentInteractionListener is attached.
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        actionInactive.setOnClickListener {
            doInactiveAccount()
        }

        actionDelete.setOnClickListener {
            doDeleteAccount()
        }
    }

    override fun onSuccess(userActivityResponseModel: UserActivityResponseModel) {

        // The comparison ignores case, so "true" or "True" also ends the session.
        if (userActivityResponseModel.status.equals("TRUE", true)) {
            // The session is expired first, so the following checkSessionActive call runs against
            // the ended session.
            preference.sessionExpire()
            preference.checkSessionActive()
        }

        // The message is toasted whatever the status, as long as it is not null.
        if(userActivityResponseModel.message!=null)
        Utility.toast(context!!,userActivityResponseModel.message!!)
    }

    private fun doDeleteAccount() {
        val builder = AlertDialog.Builder(context!!)

        builder.setTitle("Alert!")
        builder.setMessage("You do want to delete account")

        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->
            dialog!!.dismiss()
        })

        // Ok sends status "2" here and "0" in doInactiveAccount; those values are the only
        // difference between the two requests. AlertDialog closes itself after a button click.
        builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->
            val map = HashMap<String, String>()
            map["status"] = "2"
            presenter.doUserActivity(map)
        })
        builder.show()
    }

    private fun doInactiveAccount() {
        val builder = AlertDialog.Builder(context!!)

        builder.setTitle("Alert!")
        builder.setMessage("You do want to inactive account")

        builder.setNegativeButton("Cancel", DialogInterface.OnClickListener { dialog, which ->
            dialog!!.dismiss()
        })

        builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, which ->
            val map = HashMap<String, String>()
            map["status"] = "0"
            presenter.doUserActivity(map)
        })
        builder.show()
    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        // A network error or failure only closes the progress dialog and shows the user nothing.
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) onFragmentInteractionListener = context
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Passes 2 and false to the host on each resume; this is skipped while no listener host is
        // attached.
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener!!.onActiveMenu(2, false)
    }
}
