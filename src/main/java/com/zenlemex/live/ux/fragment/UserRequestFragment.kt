/*
 * Shows the pending follow requests in a list and lets the user open a requester's profile, accept
 * a request or decline it. Creating the view builds the session preference and the presenter,
 * attaches the adapter over items and asks the presenter for the list. The presenter answers
 * through the two onSuccess overloads and the progress, failure and network callbacks. Accept and
 * decline store the bean in answered before the call, and the matching onSuccess takes that bean
 * out of items once the server reports TRUE.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenlemex.live.R
import com.zenlemex.live.adapter.UserRequestAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.FollowAcceptResponseModel
import com.zenlemex.live.ux.model.FollowRequestListResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import android.support.v7.app.AppCompatActivity

class UserRequestFragment : SagFragment() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: UserRequestAdapter

    private lateinit var presenter: SagPresenter
    private lateinit var preference: Preference
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private val items: ArrayList<FollowRequestListResponseModel.ResultBean> = ArrayList()
    private var followRequestListResponseModel: FollowRequestListResponseModel? = null
    /** The request each accept or decline was sent for, by the position it was sent with. */
    private val answered = HashMap<Int, FollowRequestListResponseModel.ResultBean>()

    /**
     * The order matters: init creates the presenter, and initView finds recyclerView. Both must
     * happen before initialize, because initialize uses recyclerView and starts the fetch through
     * the presenter.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // context!! throws if the fragment is not attached. onCreateView runs after onAttach, so
        // context is set here.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // The adapter is built over items, and later changes to items reach the screen only
        // through notifyDataSetChanged.
        adapter = UserRequestAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(5, 5, 0, 0, true))
        recyclerView.adapter = adapter
        fetchNotification()
    }

    private fun fetchNotification() {
        val request = HashMap<String, String>()
        // The request map is empty, so the list is fetched with no parameters.
        presenter.fetchFollowRequestList(request)
    }

    // Positions come from the adapter, so beans are looked up in the displayed list
    private val sagListener: SagEvent = object : SagEvent {
        override fun onOpenProfile(position: Int) {
            // Positions at or past the end are ignored. For example, position 3 with 3 items does
            // nothing.
            if (!items.isEmpty() && items.size > position) {
                val bean = items[position]
                Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(bean.follower_id!!), true)
            }
        }

        override fun onRequestAccept(position: Int) {
            if (!items.isEmpty() && items.size > position) {
                val bean = items[position]
                val request = HashMap<String, String>()
                request["id"] = bean.id.toString()
                // If the same position is tapped again before the reply arrives, the second bean
                // replaces the first entry.
                answered[position] = bean
                presenter.doFollowRequestAccept(request, position)
            }
        }

        override fun onRequestDecline(position: Int) {
            if (!items.isEmpty() && items.size > position) {
                val bean = items[position]
                val request = HashMap<String, String>()
                request["id"] = bean.id.toString()
                answered[position] = bean
                presenter.doFollowRequestReject(request, position)
            }
        }
    }

    /**
     * Receives the request list and keeps the model for setAdapterData.
     */
    override fun onSuccess(followRequestListResponseModel: FollowRequestListResponseModel) {
        this.followRequestListResponseModel = followRequestListResponseModel
        setAdapterData()
    }

    override fun onSuccess(followAcceptResponseModel: FollowAcceptResponseModel, position: Int) {
        // A row is dropped only when the server status is "TRUE" in any case. It is the request
        // that accept or decline was sent for, wherever the list has moved it since.
        if ("TRUE".equals(followAcceptResponseModel.status, ignoreCase = true)) {
            // If answered has no entry for position, remove returns null and items loses nothing.
            // With any status other than TRUE, the entry stays in answered.
            items.remove(answered.remove(position))
            adapter.notifyDataSetChanged()
        }
    }

    private fun setAdapterData() {
        // Clearing first makes each response replace the list rather than add to it. A status
        // other than TRUE, or an empty result, leaves the list empty.
        items.clear()
        if (followRequestListResponseModel != null && followRequestListResponseModel!!.status != null) {
            if ("TRUE".equals(followRequestListResponseModel!!.status, ignoreCase = true)) {
                if (followRequestListResponseModel!!.result != null && !followRequestListResponseModel!!.result!!.isEmpty()) {
                    items.addAll(followRequestListResponseModel!!.result!!)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Progress shows in two places, the adapter and a dialog. hideProgress, onFailure and
     * networkError each turn off both.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Messages from the presenter are not shown.
     */
    override fun showMessage(message: String) {}

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement OnFragmentInteractionListener, otherwise attaching
        // throws.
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
        // On every resume, the host is told to mark menu entry 0 as active before super.onResume
        // runs.
        onFragmentInteractionListener?.onActiveMenu(0, true)
        super.onResume()
    }

    companion object {
        private const val TAG = "UserRequestFragment"
    }
}
