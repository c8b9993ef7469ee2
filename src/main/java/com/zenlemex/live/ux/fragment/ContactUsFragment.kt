/*
 * Shows one contact record, with name, phone, email and address, requested through the presenter.
 * onCreateView builds a SagPresenterImpl with this fragment as its view, binds the header icons
 * and text views, and wires the header clicks. It then asks the presenter for the data, passing an
 * empty parameter map. The ContactUsResponseModel handed to onSuccess is kept in a field, and
 * setData copies its first entry into the text views. The progress, network-error and failure
 * hooks only show or dismiss the shared progress dialog.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.ContactUsResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.util.HashMap

class ContactUsFragment : SagFragment() {
    private lateinit var presenter: SagPresenter

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var name: TextView
    private lateinit var phone: TextView
    private lateinit var email: TextView
    private lateinit var address: TextView

    private var contactUsResponseModel: ContactUsResponseModel? = null

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    /**
     * onLoad comes last because a response ends in setData, which writes to the text views that
     * initView must already have bound.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contact_us, container, false)
        init()
        initView(view)
        initialize()
        onLoad()
        return view
    }

    private fun init() {
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        // The action icons live inside the header bar
        val toolbar = view.findViewById<View>(R.id.header_contact) as View
        actionBack = toolbar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = toolbar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = toolbar.findViewById<View>(R.id.action_icon_small) as ImageView

        name = view.findViewById<View>(R.id.name) as TextView
        phone = view.findViewById<View>(R.id.phone) as TextView
        email = view.findViewById<View>(R.id.email) as TextView
        address = view.findViewById<View>(R.id.address) as TextView
    }

    private fun initialize() {
        // Each header handler calls the host through !!, so it depends on the fragment still being
        // attached.
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }
    }

    private fun onLoad() {
        // This screen sends no parameters to fetchContactUs, so the map stays empty.
        val params = HashMap<String, String>()
        presenter.fetchContactUs(params)
    }

    private fun setData() {
        // Each guard returns without touching the views, leaving the layout's own text when there
        // is no response yet, no data list, or an empty list.
        if(contactUsResponseModel == null)
            return

        if (contactUsResponseModel!!.data == null)
            return

        if (contactUsResponseModel!!.data!!.isEmpty())
            return

        // Only the first entry is shown; if data holds three contacts, the entries at index 1 and
        // 2 are ignored.
        val bean = contactUsResponseModel!!.data!![0]

        // A string template turns a null field into the literal text null, not an empty view.
        name.text = "${bean.name}"
        phone.text = "${bean.phone_no}"
        email.text = "${bean.email}"
        address.text = "${bean.address}"
    }

    override fun onSuccess(contactUsResponseModel: ContactUsResponseModel) {
        // The response is stored in a field so setData can read it after the null and empty
        // checks.
        this.contactUsResponseModel = contactUsResponseModel
        setData()
    }

    override fun showMessage(message: String) {

    }

    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener)
            onFragmentInteractionListener = context
        else
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Passes 5 and false to the host's onActiveMenu on each resume, and skips the call once
        // onDetach has cleared the listener.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(5, false)
        }
    }

}
