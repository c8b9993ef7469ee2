/*
 * Shows a list of share users fetched through the presenter, and opens a detail fragment with the
 * posts of the entry the user taps. onCreateView runs init, initView and initialize in that order:
 * preferences and presenter, then view lookups, then click handlers, adapter setup and the first
 * fetch. The presenter answers through onSuccess, which stores the response and refills the items
 * list that the adapter reads. The progress, failure and network callbacks switch the adapter's
 * progress flag and the progress dialog. The host activity must implement
 * OnFragmentInteractionListener; it is stored in onAttach and cleared in onDetach.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.SharedAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.ShareUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class SharedFragment : SagFragment() {

    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SharedAdapter

    private var searchResponseModel: ShareUserResponseModel? = null
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    /**
     * This same list instance is passed to SharedAdapter, so it is changed in place and never
     * reassigned; the adapter sees new contents once notifyDataSetChanged is called.
     */
    private val items = ArrayList<ShareUserResponseModel.ResultBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_shared, container, false)
        // The order matters: initialize attaches listeners to views found by initView and starts a
        // fetch through the presenter created by init.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // Throws if the fragment has no context, which cannot happen here because onCreateView
        // runs after onAttach.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
    }

    private fun initView(view: View) {
        val actionBar: View = view.findViewById(R.id.action_bar)
        actionBack = actionBar.findViewById(R.id.action_back)
        actionIconBig = actionBar.findViewById(R.id.action_icon_big)
        actionIconSmall = actionBar.findViewById(R.id.action_icon_small)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // The listener is non-null between onAttach and onDetach, so these handlers rely on clicks
        // arriving while the fragment is attached.
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }
        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        // The adapter must exist before fetchUsers runs, because showProgress and the other
        // callbacks call it.
        adapter = SharedAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(this.context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter

        fetchUsers("")
    }

    private fun fetchUsers(search: String) {
        val data = HashMap<String, String>()
        presenter.fetchShareUsers(data)
    }

    override fun onSuccess(shareUserResponseModel: ShareUserResponseModel) {
        this.searchResponseModel = shareUserResponseModel
        setAdapterData()
    }

    private fun setAdapterData() {
        items.clear()
        if (searchResponseModel != null && searchResponseModel!!.status != null) {
            // Only the exact string "TRUE" loads results; for any other status the list stays
            // empty and the adapter is told to show an empty list.
            if (searchResponseModel!!.status == "TRUE") {
                if (searchResponseModel!!.result != null && searchResponseModel!!.result!!.isNotEmpty()) {
                    items.addAll(searchResponseModel!!.result!!)
                }
            }
            adapter.notifyDataSetChanged()
        }
    }

    private val sagListener = object : SagEvent {
        override fun onSharedView(position: Int) {
            // Guards against stale positions: with 3 items, a position of 3 or more is ignored.
            if(items.isNotEmpty() && items.size > position) {
                val item = items[position]
                val postResultBeans = ArrayList<HomePostResponseModel.ResultBean>()
                if (item.post != null) {
                    for (postModel in item.post!!) {
                        // Each post is copied field by field into the home post model, with
                        // comment and like turned into strings through toString.
                        val model = HomePostResponseModel.ResultBean()
                        model.id = postModel.id
                        model.location = postModel.location
                        model.user_id = postModel.user_id
                        model.description = postModel.description
                        model.media_type = postModel.media_type
                        model.media_path = postModel.media_path
                        model.lat = postModel.lat
                        model.lng = postModel.lng
                        model.created_at = postModel.created_at
                        model.updated_at = postModel.updated_at
                        model.status = postModel.status
                        model.username = postModel.username
                        model.profile_pic = postModel.profile_pic
                        model.comment = postModel.comment.toString()
                        model.is_like = postModel.is_like
                        model.like = postModel.like.toString()
                        postResultBeans.add(model)
                    }
                }

                // Entries with a null or empty post list open nothing.
                if(postResultBeans.isNotEmpty()) {
                    // The cast throws a ClassCastException if the host activity is not an
                    // AppCompatActivity.
                    Utility.fragmentAdd(activity as AppCompatActivity, SharedViewFragment.instance(postResultBeans), true)
                }
            }
        }
    }

    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(this.context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Network errors and failures only close the progress indicators; no message is shown.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun showMessage(message: String) {

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host must implement the listener, otherwise attaching fails at once; a null context
        // fails at the !! instead.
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
        // The safe call tolerates a missing listener, while menu item 0 is marked active each time
        // the fragment resumes.
        onFragmentInteractionListener?.onActiveMenu(0, true)
    }
}
