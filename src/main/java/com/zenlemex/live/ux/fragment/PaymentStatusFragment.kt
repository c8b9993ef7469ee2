/*
 * Shows whether a payment went through by displaying either a success panel or a failure panel,
 * and sends the event payment details to the presenter when the payment was approved. The
 * companion builder stores the response, event id and amount in the fragment arguments.
 * onCreateView then reads those arguments, binds the views, wires the buttons and picks a panel,
 * in that order, because each step uses fields that the step before it sets. The hosting activity
 * must implement OnFragmentInteractionListener, which onAttach enforces.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout

import com.zenlemex.live.R
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.ux.model.PaymentResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener

class PaymentStatusFragment : SagFragment() {
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private lateinit var presenter: SagPresenter
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var viewPaymentSuccess: LinearLayout
    private lateinit var viewPaymentFailed: LinearLayout
    private lateinit var actionContinue: Button
    private lateinit var actionTryAgain: Button
    private var paymentResponseModel: PaymentResponseModel? = null
    private var eventId = ""
    private var amount = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_payment_status, container, false)
        init()
        // initialize sets listeners on the lateinit views bound here, so calling it before
        // initView would throw on an uninitialized property.
        initView(view)
        initialize()
        setView()
        return view
    }

    private fun init() {
        // The presenter receives this fragment as its SagListener, so its progress and failure
        // callbacks arrive in the overrides further down.
        presenter = SagPresenterImpl(context!!, this as SagListener)
        if (arguments != null && arguments!!.containsKey("response"))
            paymentResponseModel = arguments!!.getSerializable("response") as PaymentResponseModel
        if (arguments != null && arguments!!.containsKey("event_id"))
            eventId = arguments!!.getString("event_id")
        if (arguments != null && arguments!!.containsKey("amount"))
            amount = arguments!!.getString("amount")
    }

    private fun initView(view: View) {
        // The three nav bar controls are looked up inside the custom_top_nav_bar view rather than
        // across the whole layout.
        actionBack =
            view.findViewById<View>(R.id.custom_top_nav_bar)
                .findViewById(R.id.action_back)
        actionIconBig =
            view.findViewById<View>(R.id.custom_top_nav_bar)
                .findViewById(R.id.action_icon_big)
        actionIconSmall =
            view.findViewById<View>(R.id.custom_top_nav_bar)
                .findViewById(R.id.action_icon_small)
        viewPaymentSuccess = view.findViewById(R.id.viewPaymentSuccess)
        viewPaymentFailed = view.findViewById(R.id.viewPaymentFailed)
        actionContinue = view.findViewById(R.id.action_continue)
        actionTryAgain = view.findViewById(R.id.action_try_again)
    }

    private fun initialize() {
        // The listener is read when the click happens, so a click after onDetach has cleared it
        // would throw on the !!.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }
        // Both result buttons do the same thing: replace this screen with a new HomeFragment,
        // passing false to fragmentReplace.
        actionContinue.setOnClickListener {
            Utility.fragmentReplace(
                activity as AppCompatActivity,
                HomeFragment(),
                false
            )
        }
        actionTryAgain.setOnClickListener {
            Utility.fragmentReplace(
                activity as AppCompatActivity,
                HomeFragment(),
                false
            )
        }
    }

    private fun setView() {
        // Without a response argument, setViewSuccess is never called, so both panels keep the
        // visibility set in the layout.
        paymentResponseModel ?: return
        paymentResponseModel!!.response!!.let {
            // The comparison ignores case, so "Approved" and "APPROVED" both count; any other
            // state shows the failure panel.
            if (it.state.equals("approved", ignoreCase = true)) {
                // The payment is reported to the presenter only for an approved state, and once: a
                // view made again finds "reported" in the arguments. eventId and amount stay "" if
                // their arguments were absent.
                val hashMap = HashMap<String, String>()
                // An absent "reported" key reads as false, so the first pass through here always
                // reports the payment.
                if (!arguments!!.getBoolean("reported")) paymentResponseModel!!.apply {
                    hashMap["event_id"] = eventId
                    // The transaction id is the response's own id, and the !! throws if it is
                    // missing.
                    hashMap["transaction_id"] = response!!.id!!
                    hashMap["amount"] = amount
                    presenter.doEventPayment(hashMap)
                    arguments!!.putBoolean("reported", true)
                }

                setViewSuccess(true)
            } else
                setViewSuccess(false)
        }
    }

    /**
     * Exactly one panel is visible: true shows the success panel and false shows the failure
     * panel.
     */
    private fun setViewSuccess(mBool: Boolean) {
        viewPaymentSuccess.visibility = if (mBool) View.VISIBLE else View.GONE
        viewPaymentFailed.visibility = if (!mBool) View.VISIBLE else View.GONE
    }

    /**
     * Presenter messages are ignored here, so nothing is shown to the user for them.
     */
    override fun showMessage(message: String) {}
    override fun showProgress() {
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        Utility.dismissProgressDialog()
    }

    /**
     * A network error or failure only closes the progress dialog, and the panel already chosen
     * stays on screen.
     */
    override fun networkError() {
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        Utility.dismissProgressDialog()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // A host that does not implement the listener fails here at attach time, rather than later
        // at the !! calls in the click handlers.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // The safe call skips this when no listener is set; otherwise menu entry 4 is activated
        // with false on every resume.
        onFragmentInteractionListener?.onActiveMenu(4, false)
    }

    companion object {
        fun instance(
            paymentResponseModel: PaymentResponseModel,
            eventID: String,
            amount: String
        ): PaymentStatusFragment {
            val fragment = PaymentStatusFragment()
            val bundle = Bundle()
            // These keys must match the ones init reads, and "reported" is added later by setView
            // rather than here.
            bundle.putString("event_id", eventID)
            bundle.putString("amount", amount)
            bundle.putSerializable("response", paymentResponseModel)
            fragment.arguments = bundle
            return fragment
        }
    }
}
