/*
 * Shows the users checked in to one event. The event id travels from instance() through the
 * fragment arguments into init(), and initialize() sends it to the presenter as the "event_id"
 * request parameter. The presenter reports back through the listener overrides: onSuccess refills
 * the shared items list that the adapter displays, while the progress, network-error and failure
 * callbacks toggle the adapter's progress state and the progress dialog. Toolbar clicks and the
 * resume hook go to the host activity, which onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.InterestUserAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.CheckInUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener

class CheckInUserFragment : SagFragment() {

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var recyclerView: RecyclerView

    private lateinit var adapter: InterestUserAdapter
    /**
     * The same list instance is handed to InterestUserAdapter; setAdapterData refills it in place
     * and then calls notifyDataSetChanged instead of building a new adapter.
     */
    private val items = ArrayList<CheckInUserResponseModel.ResultBean>()

    private lateinit var preference: Preference

    /**
     * Keeps its initial value when the arguments lack the "EVENT_ID" key, and that value is what
     * initialize() sends.
     */
    private var EVENT_ID = ""

    private var mCheckInUserResponseModel: CheckInUserResponseModel? = null

    private lateinit var presenter: SagPresenter


    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    companion object {
        /**
         * Stores event_id in the arguments Bundle under "EVENT_ID", the same key init() reads
         * back.
         */
        fun instance(event_id: String): CheckInUserFragment {
            val checkInUserFragment = CheckInUserFragment()
            val args = Bundle()
            args.putString("EVENT_ID", event_id)
            checkInUserFragment.arguments = args
            return checkInUserFragment
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_following_list, container, false)

        // Order matters: init() creates the presenter and reads EVENT_ID, and initView() binds the
        // views, before initialize() wires listeners and starts the fetch.
        init()
        initView(view)
        initialize()

        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()

        // The fragment itself is passed as the listener, so the presenter's results arrive in the
        // overrides below.
        presenter = SagPresenterImpl(context!!, this as SagListener)

        if (arguments != null) {
            if (arguments!!.containsKey("EVENT_ID")) {
                EVENT_ID = (arguments!!).getString("EVENT_ID")
            }
        }
    }

    private fun initView(view: View) {
        val toolbar = view.findViewById<View>(R.id.toolbar)
        actionBack = toolbar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = toolbar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = toolbar.findViewById<View>(R.id.action_icon_small) as ImageView

        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // Each click is forwarded to the host activity captured in onAttach.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        // sagListener is declared further down, but as a property initializer it is already set
        // when onCreateView runs.
        adapter = InterestUserAdapter(items, sagListener as com.zenlemex.live.interfaces.SagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter

        val params = HashMap<String, String>()
        params["event_id"] = EVENT_ID
        // Starts the request; the progress callbacks and onSuccess or onFailure follow through the
        // listener.
        presenter.fetchCheckInUser(params)
    }

    override fun onSuccess(checkInUserResponseModel: CheckInUserResponseModel) {
        mCheckInUserResponseModel = checkInUserResponseModel
        setAdapterData()
    }

    /**
     * The list is cleared first, so a status other than "TRUE" in any letter case leaves it empty:
     * "true" adds all results, "FALSE" shows an empty list. When the model or its status is null
     * the list is cleared but the adapter is not notified.
     */
    private fun setAdapterData() {
        items.clear()
        if (mCheckInUserResponseModel != null) {
            if (mCheckInUserResponseModel!!.status != null) {
                if (mCheckInUserResponseModel!!.status.equals("TRUE", ignoreCase = true)) {
                    items.addAll(mCheckInUserResponseModel!!.result!!)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only end the progress state; no message is shown.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Handles row taps from the adapter by replacing the current fragment with the tapped user's
     * profile.
     */
    private val sagListener = object : SagEvent {
        override fun onProfile(user_id: String) {
            Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(user_id) as Fragment, true)
        }
    }

    /**
     * Throws for hosts that do not implement OnFragmentInteractionListener, so the toolbar
     * callbacks have a target while the fragment is attached.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    /**
     * Cleared so the fragment keeps no reference to the activity after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    /**
     * Runs on every resume, including a return to this fragment, and is skipped while no host
     * listener is set.
     */
    override fun onResume() {
        super.onResume()

        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }

    /**
     * Messages from the presenter are ignored here.
     */
    override fun showMessage(message: String) {

    }
}
