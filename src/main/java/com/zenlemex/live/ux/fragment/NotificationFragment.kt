/*
 * Shows the signed-in user's notifications and acts on a tapped one. onCreateView builds the
 * adapter over the same items list the fragment keeps and asks the presenter for notifications.
 * The answer is expected back through the SagFragment callbacks overridden below, where onSuccess
 * refills items in place. Taps come back through sagListener with a row position. The item is
 * marked read both locally and on the server before the screen routes by the item's type or ids.
 * The progress and failure callbacks only switch the adapter's progress state, so a failed fetch
 * keeps whatever rows were already shown.
 */
package com.zenlemex.live.ux.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenlemex.live.R
import com.zenlemex.live.adapter.NotificationAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.NotificationResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

/**
 * The "Notification" tab: the user's notifications, newest first. A tapped one is marked read and
 * opens what it tells of.
 */
class NotificationFragment : SagFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NotificationAdapter
    private lateinit var presenter: SagPresenter
    private lateinit var preference: Preference
    /**
     * The adapter is given this list by reference in onCreateView, so it is cleared and refilled
     * rather than reassigned; a new list would never reach the adapter.
     */
    private val items: ArrayList<NotificationResponseModel.DataBean> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_notification, container, false)
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        recyclerView = view.findViewById(R.id.recyclerView)
        adapter = NotificationAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(5, 5, 0, 0, true))
        recyclerView.adapter = adapter
        // An empty map means the request carries no extra parameters.
        presenter.fetchNotification(HashMap())
        return view
    }

    /**
     * Created with the fragment, before onCreateView runs, but it reads the lateinit adapter and
     * presenter only when a tap arrives.
     */
    private val sagListener: SagEvent = object : SagEvent {
        override fun onAction(position: Int) {
            // Drops a stale position: for example, a tap reported for row 3 after a reload left 2
            // items returns without doing anything.
            if (items.size <= position) return
            val item = items[position]
            // A null is_read counts as unread, and the comparison ignores case. Any value other
            // than "1" therefore sends the read request.
            if (!item.is_read.equals("1", true)) {
                presenter.doNotificationRead(hashMapOf("id" to item.id.toString()))
                // Set locally without waiting for the server, so a second tap on the same row
                // sends no second request.
                item.is_read = "1"
                adapter.notifyDataSetChanged()
            }
            when {
                // The branches are tried in order and only the first match runs. A "Share" item
                // that also has a post_id still opens SharedFragment. An item matching no type and
                // having neither post_id nor user_id opens nothing, though it is still marked
                // read.
                item.is_type.equals("Requested", true) -> context!!.sendBroadcast(Intent("tab_active_request"))
                item.is_type.equals("Share", true) -> Utility.fragmentReplace(activity as AppCompatActivity, SharedFragment(), true)
                !item.post_id.isNullOrEmpty() -> Utility.fragmentReplace(activity as AppCompatActivity, PostDetailFragment.instance(item.post_id!!), true)
                !item.user_id.isNullOrEmpty() -> Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(item.user_id!!), true)
            }
        }
    }

    override fun onSuccess(notificationResponseModel: NotificationResponseModel) {
        items.clear()
        // The list was cleared first, so any status other than "TRUE" (in any case), or a null
        // data, leaves the screen empty.
        if ("TRUE".equals(notificationResponseModel.status, ignoreCase = true)) {
            notificationResponseModel.data?.let { items.addAll(it) }
        }
        adapter.notifyDataSetChanged()
    }

    override fun showProgress() {
        adapter.setProgress(true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
    }

    override fun networkError() {
        adapter.setProgress(false)
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
    }

    override fun showMessage(message: String) {}
}
