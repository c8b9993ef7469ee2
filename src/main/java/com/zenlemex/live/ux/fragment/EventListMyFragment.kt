/*
 * Lists the events returned by the presenter's fetchEventMyList and handles each row's edit,
 * invite and payment actions. onCreateView runs init, initView and initialize in that order,
 * because the click handlers and the fetch need the presenter and the header views to exist first.
 * The presenter calls back into the progress, failure and success overrides, and onSuccess refills
 * the shared items list that the adapter shows. A payment tap stores the event id and price in
 * fields, so that onActivityResult can pass them on with the PayPal confirmation returned under
 * request code 2010.
 */
package com.zenlemex.live.ux.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.EventMyAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.EventMyResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.paypal.android.sdk.payments.PaymentActivity
import com.paypal.android.sdk.payments.PaymentConfirmation

class EventListMyFragment : SagFragment() {

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var recyclerView: RecyclerView

    private lateinit var preference: Preference
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var adapter: EventMyAdapter
    /**
     * Passed to the adapter in initialize and refilled in place by setAdapterData, which then
     * notifies the adapter. The field itself is never reassigned.
     */
    private val items = ArrayList<EventMyResponseModel.DataBean>()

    private lateinit var presenter: SagPresenter
    private var eventResponseModel: EventMyResponseModel? = null

    /**
     * Set only by onPayment and read back in onActivityResult, so they hold the last event sent to
     * payment. init resets both to empty.
     */
    private var eventId: String = ""
    private var eventPrice: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_event_list_my, container, false)
        // Must run first: initialize uses the presenter created here.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()

        presenter = SagPresenterImpl(context!!, this)

        eventId = ""
        eventPrice = ""
    }

    private fun initView(view: View) {
        val viewHeader = view.findViewById<View>(R.id.header_holder)

        with(viewHeader) {
            actionBack = findViewById(R.id.action_back)
            actionIconBig = findViewById(R.id.action_icon_big)
            actionIconSmall = findViewById(R.id.action_icon_small)
        }

        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        with(actionBack) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // The listener is set in onAttach and cleared in onDetach, so these clicks
                    // assume the fragment is still attached.
                    onFragmentInteractionListener!!.onOpenMenu(true)
                }
            })
        }

        with(actionIconBig) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onFragmentInteractionListener!!.onIconBig()
                }
            })
        }

        with(actionIconSmall) {
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    onFragmentInteractionListener!!.onIconSmall()
                }
            })
        }

        // sagListener is a property initialized when the fragment is constructed, before
        // onCreateView, so it is ready here even though it is declared further down.
        adapter = EventMyAdapter(items, sagListener)
        with(recyclerView) {
            layoutManager = LinearLayoutManager(this@EventListMyFragment.context)
            addItemDecoration(DividerItemDecoration(0, 1, 0, 0))
            adapter = this@EventListMyFragment.adapter
        }
        // Requests with no parameters. The result arrives later through onSuccess, or through
        // onFailure or networkError.
        presenter.fetchEventMyList(HashMap())
    }

    // show progress
    override fun showProgress() {
        // Shows both the adapter's progress state and a dialog. Every path that ends loading
        // clears both.
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    // hide progress
    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    // network error
    override fun networkError() {
        // Like onFailure, this only stops progress, so the list keeps whatever it showed before.
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    // fail to load data
    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    // show message
    override fun showMessage(message: String) {
    }

    // sag event
    private val sagListener = object : SagEvent {
        // on edit
        override fun onEdit(position: Int) {
            // A guard against stale positions. With 3 items, position 3 is ignored and position 2
            // opens the third event.
            if (!items.isNullOrEmpty() && items.isNotEmpty() && items.size > position) {
                val dataBean = items[position]
                Utility.fragmentReplace(activity as AppCompatActivity, EventNewFragment.instance(dataBean.id!!), true)
            }
        }

        // on invite
        override fun onInvite(position: Int) {
            if (!items.isNullOrEmpty() && items.isNotEmpty() && items.size > position) {
                val dataBean = items[position]
                Utility.fragmentAddWithAnimation(activity as AppCompatActivity, ShareFragment.instance(dataBean.id!!, ShareFragment.Type.EVENT), true)
            }
        }

        // on payment
        override fun onPayment(position: Int) {
            if (!items.isNullOrEmpty() && items.isNotEmpty() && items.size > position) {
                val dataBean = items[position]

                // Rows whose status equals "1", ignoring case, start no payment. Any other status,
                // including null, continues.
                if (!dataBean.status.equals("1", ignoreCase = true)) {
                    // Saved before the payment starts, because the result comes back later through
                    // onActivityResult with only the confirmation.
                    eventId = dataBean.id!!
                    eventPrice = dataBean.event_amount.toString()
                    onFragmentInteractionListener!!
                            .onPayPalPayment(this@EventListMyFragment,
                                    dataBean.event_amount.toFloat(),
                                    Utility.PayPal.Credential.CURRENCY,
                                    dataBean.id!!)
                }
            }
        }
    }

    // success
    override fun onSuccess(eventResponseModel: EventMyResponseModel) {
        this.eventResponseModel = eventResponseModel
        setAdapterData()
    }

    // set adapter data
    private fun setAdapterData() {
        items.clear()

        // A missing response or status still clears the list, so stale rows are not left on
        // screen.
        if (eventResponseModel?.status == null) {
            adapter.notifyDataSetChanged()
            return
        }

        val status = eventResponseModel!!.status!!
        // The match is case-sensitive, so a status of "true" or "FALSE" leaves the list empty.
        if (status == "TRUE") {
            if (eventResponseModel!!.data != null && eventResponseModel!!.data!!.isNotEmpty()) {
                items.addAll(eventResponseModel!!.data!!)
            }
        }

        adapter.notifyDataSetChanged()
    }

    // attach
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement the listener, or attaching fails at once.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    // on activity result
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 2010 with RESULT_OK forwards the payment. The data intent is assumed
        // to carry the confirmation extra.
        if (requestCode == 2010) {
            if (resultCode == Activity.RESULT_OK) {
                if (onFragmentInteractionListener != null) {
                    val confirm: PaymentConfirmation = data!!.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION)
                    onFragmentInteractionListener!!.onPayPalPayment(confirm, eventId, eventPrice)
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // the user canceled
            } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                println("An invalid Payment or PayPalConfiguration was submitted. Please see the docs.")
            }
        }
    }

    // on detach
    override fun onDetach() {
        super.onDetach()
        // Cleared so that onResume and onActivityResult skip the host once the fragment is
        // detached.
        onFragmentInteractionListener = null
    }

    // on resume
    override fun onResume() {
        super.onResume()

        if (onFragmentInteractionListener != null) {
            // Runs on every resume, so the host marks menu entry 0 active each time this screen
            // returns.
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }

}
