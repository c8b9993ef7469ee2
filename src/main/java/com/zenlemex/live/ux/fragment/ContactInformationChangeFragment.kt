/*
 * Lets the user edit a mobile number, email and address, with the fields filled from values stored
 * in Preference. onCreateView builds the Preference and a SagPresenterImpl that receives this
 * fragment, binds the views, wires the click handlers and fills the fields, in that order. Tapping
 * the change button passes the three field texts to the presenter's doEditContactInfo. A
 * successful EditContactInfoResponseModel arriving in onSuccess writes the returned values back
 * into Preference. The header icons and onResume report to the host activity, which onAttach
 * requires to implement OnFragmentInteractionListener.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.EditContactInfoResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.util.HashMap

class ContactInformationChangeFragment : SagFragment() {
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var editPhone: EditText
    private lateinit var editEmail: EditText
    private lateinit var editAddress: EditText
    private lateinit var actionChange: Button

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    /**
     * The order matters: initialize uses the lateinit views set by initView, and through setData
     * it uses the preference set by init, so calling it earlier throws
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_contact_information_change, container, false)
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // context is non-null here because onCreateView only runs while the fragment is attached
        // to its host.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        // The action icons live inside the header bar
        val toolbar = view.findViewById<View>(R.id.header_contact) as View
        actionBack = toolbar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = toolbar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = toolbar.findViewById<View>(R.id.action_icon_small) as ImageView
        editPhone = view.findViewById<View>(R.id.edit_phone) as EditText
        editEmail = view.findViewById<View>(R.id.edit_email) as EditText
        editAddress = view.findViewById<View>(R.id.edit_address) as EditText
        actionChange = view.findViewById<View>(R.id.action_change) as Button
    }

    private fun initialize() {
        // Each header handler calls the host through !!, so it depends on the fragment still being
        // attached; onDetach sets the listener to null.
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        actionChange.setOnClickListener {
            doUpdate()
        }

        setData()
    }

    private fun doUpdate() {
        // The field text is sent exactly as typed, with no trimming or checks, and a cleared field
        // goes out as an empty string under its key.
        val params = HashMap<String, String>()
        params["mobile"] = editPhone.text.toString()
        params["email"] = editEmail.text.toString()
        params["address"] = editAddress.text.toString()

        presenter.doEditContactInfo(params)
    }

    private fun setData() {
        // A key missing from Preference leaves its field empty.
        editPhone.setText(preference.get(Constant.Pref.User.MOBILE, ""))
        editEmail.setText(preference.get(Constant.Pref.User.EMAIL, ""))
        editAddress.setText(preference.get(Constant.Pref.User.ADDRESS, ""))
    }

    override fun onSuccess(editContactInfoResponseModel: EditContactInfoResponseModel) {
        super.onSuccess(editContactInfoResponseModel)
        Utility.d(TAG, editContactInfoResponseModel.toString())

        // The status match ignores case, so TRUE, true and True all pass; any other status, or a
        // null data block, leaves the stored values unchanged.
        if (editContactInfoResponseModel.status.equals("TRUE", true) && editContactInfoResponseModel.data != null) {
            val bean = editContactInfoResponseModel.data!!
            // The values are written one at a time and each !! throws on null; with a null email,
            // the new mobile is already saved but email and address keep their old values. The
            // on-screen fields are not refreshed here, and setData reads the stored values the
            // next time the view is created.
            preference.set(Constant.Pref.User.MOBILE, bean.mobile!!)
            preference.set(Constant.Pref.User.EMAIL, bean.email!!)
            preference.set(Constant.Pref.User.ADDRESS, bean.address!!)
        }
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

    /**
     * Only a host activity that implements OnFragmentInteractionListener can attach this fragment;
     * any other host gets a RuntimeException at attach time.
     */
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
        // Passes 1 and false to the host's onActiveMenu on every resume; the null check covers a
        // fragment whose listener onDetach has already cleared.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(1, false)
        }
    }

    companion object {
        /**
         * Log tag for the Utility.d call in onSuccess.
         */
        private const val TAG = "ContactInformationChangeFragment"
    }

}
