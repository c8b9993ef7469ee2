/*
 * A fragment that lists the users the current user follows, using a RecyclerView and a presenter
 * that reports back through this fragment's SagListener callbacks. onCreateView calls init,
 * initView and initialize, in that order, and the last of these asks for the following list. That
 * response reaches onSuccess, which refills the shared items list the adapter reads and then
 * redraws it. A tap on a row comes through sagListener, which builds a follow request for the user
 * in that row.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.FollowingListAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.FollowerUserResponseModel
import com.zenlemex.live.ux.model.FollowingUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener

class FollowFollowingFragment :SagFragment() {

    private lateinit var preference: Preference
    private lateinit var presenter :SagPresenter

    private lateinit var adapter: FollowingListAdapter
    private var searchResponseModel: FollowingUserResponseModel? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var following_user: TextView
    private lateinit var follower_user: TextView
    /**
     * This list is handed to the adapter and then changed in place rather than replaced, so the
     * adapter sees new contents after a notify call.
     */
    private val items = ArrayList<FollowingUserResponseModel.ResultBean>()

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null


    /**
     * Receives row events from the adapter and turns them into presenter requests.
     */
    private val sagListener = object : SagEvent {

        override fun onFollowing(position: Int) {
            // Ignores positions that are out of range, such as a tap that arrives after a refill.
            // With 3 items, position 2 goes ahead and position 3 is dropped.
            if (items.isNotEmpty() && items.size > position)
            {
                val data = items[position]
                val requestMap = HashMap<String,String>()
                // The follower is the logged-in user id from preferences, or an empty string if
                // none is stored.
                requestMap["follower_id"]=preference.get(Constant.Pref.User.ID,"")
                requestMap["user_id"]=data.id!!
                // The row position goes to the presenter along with the request, so the result can
                // point back to that row.
                presenter.doFollower(requestMap,position)
            }
        }

    }

    /**
     * The order matters: initialize uses the presenter built in init and the views bound in
     * initView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.follow_and_following, container, false)
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init()
    {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        // The presenter gets this fragment as its listener, so every result arrives in the
        // callbacks below.
        presenter = SagPresenterImpl(context!!,this as SagListener)
    }

    private fun initView(view: View)
    {
        val actionBar = view.findViewById<View>(R.id.toolbar_header) as View
        actionBack = actionBar.findViewById<View>(R.id.action_back) as ImageView
        actionIconBig = actionBar.findViewById<View>(R.id.action_icon_big) as ImageView
        actionIconSmall = actionBar.findViewById<View>(R.id.action_icon_small) as ImageView
        recyclerView = view.findViewById(R.id.recyclerView)
        following_user = view.findViewById(R.id.following_user)
        follower_user = view.findViewById(R.id.follower_user)

        following_user.setOnClickListener {
            followingUser()
        }
        follower_user.setOnClickListener {
            followerUser()
        }
    }

    private fun followerUser() {
        dofollowerlist("".toString())
    }

    private fun followingUser() {
        dofollowinglist("".toString())
    }

    /**
     * Sends an empty request map, and the result comes back through
     * onSuccess(FollowingUserResponseModel).
     */
    private fun dofollowinglist(search: String) {
        val request = HashMap<String,String>()
        presenter.fetchFollowingUser(request)
    }

    private fun dofollowerlist(search: String) {
        val request = HashMap<String,String>()
        presenter.fetchFollowerUser(request)
    }

    private fun initialize() {
        // These click handlers read the host listener when they run, not when they are set. The
        // listener is assigned in onAttach.
        actionBack.setOnClickListener {onFragmentInteractionListener!!.onOpenMenu(true)  }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }
        adapter = FollowingListAdapter(items,sagListener as com.zenlemex.live.interfaces.SagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
        // Starts the first load as soon as the list is wired up.
        dofollowinglist("")

    }


    override fun onSuccess(followingUserResponseModel: FollowingUserResponseModel) {
        searchResponseModel = followingUserResponseModel
        setAdapterData()
    }

    /**
     * Clearing first means only a "TRUE" status with a non-empty result shows rows. For example,
     * status "FALSE" with 5 results leaves 0 rows, and a null model does the same.
     */
    private fun setAdapterData()
    {
        items.clear()
        searchResponseModel?.run {
            if(status != null) {
                if ("TRUE" == status) {
                    if (result != null && result!!.isNotEmpty()) {
                        items.addAll(result!!)
                    }
                }
            }
        }
        // This runs for any response, so an empty or failed result is still redrawn.
        adapter.notifyDataSetChanged()
    }

    /**
     * Progress is shown both as adapter state and as a dialog. hideProgress, networkError and
     * onFailure each clear both.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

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
    override fun onSuccess(followerUserResponseModel: FollowerUserResponseModel) {

    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails at once if the host activity can't take menu and icon events.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared here so the fragment stops referring to the detached host. onResume reads it
        // with a safe call.
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Marks menu entry 0 as active every time this fragment resumes.
        onFragmentInteractionListener?.onActiveMenu(0, true)
    }

}
