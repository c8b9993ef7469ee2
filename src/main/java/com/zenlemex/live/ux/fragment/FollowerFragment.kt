/*
 * Shows a user's followers in a list and lets the viewer follow, unfollow or open each follower's
 * profile. onCreateView runs init, initView and initialize in that order: first the preferences,
 * presenter and target user id are set up, then the views are bound, then the listeners and
 * adapter are wired and the follower fetch is sent. The presenter answers through the two
 * onSuccess overloads. A list result replaces every row, while a follow result replaces a single
 * row in place. The items list is shared with the adapter, so each change to it is followed by
 * notifyDataSetChanged.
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
import com.zenlemex.live.adapter.FollowerAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.FollowerUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class FollowerFragment : SagFragment() {

    private lateinit var recyclerView: RecyclerView

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    /**
     * This is the same list instance that is handed to FollowerAdapter. It is changed in place and
     * never reassigned, so the adapter always reads the current rows.
     */
    private val items = ArrayList<FollowerUserResponseModel.ResultBean>()
    private lateinit var adapter: FollowerAdapter

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter

    /**
     * Stays empty when there are no arguments or no "USER_ID" key, and the fetch then sends an
     * empty user_id.
     */
    private var USER_ID: String = ""
    private var followerResponseModel: FollowerUserResponseModel? = null

    companion object {
        /**
         * Stores the id under "USER_ID", the key that init reads back.
         */
        fun instance(user_id: String): FollowerFragment {
            val fragment: FollowerFragment = FollowerFragment()
            val bundle = Bundle()
            bundle.putString("USER_ID", user_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The order matters: initialize reads preference, which init creates, and attaches listeners
     * to views that initView binds.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.fragment_following_list, container, false)
        init()
        initView(view)
        initialize()
        return view
    }

    override fun onSuccess(followerResponseModel1: FollowerUserResponseModel) {
        followerResponseModel = followerResponseModel1
        setAdapterData()
    }

    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        // Out-of-range positions are ignored, for example a position left over after the list was
        // fetched again with fewer rows.
        if (position >= 0 && items.size > position) {
            if (addFollowerResponseModel.user_data != null) {
                // Builds a fresh row from the returned user data, so the follow and request flags
                // shown are the ones the server returned.
                val bean = FollowerUserResponseModel.ResultBean()
                bean.id = addFollowerResponseModel.user_data!!.id
                bean.name = addFollowerResponseModel.user_data!!.name
                bean.email = addFollowerResponseModel.user_data!!.email
                bean.username = addFollowerResponseModel.user_data!!.username
                bean.profile_pic = addFollowerResponseModel.user_data!!.profile_pic
                bean.is_requested = addFollowerResponseModel.user_data!!.is_requested
                bean.is_follow = addFollowerResponseModel.user_data!!.is_follow

                // user_id is kept from the old row. follower_id is set to the returned id, so
                // later taps on this row still target the same user.
                bean.user_id = items[position].user_id
                bean.follower_id = addFollowerResponseModel.user_data!!.id
                items[position] = bean
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun setAdapterData() {
        // Clears the list first, so a null response or null status leaves no rows. The status
        // match ignores case, so "true" also fills the list, while any other value leaves it
        // empty.
        items.clear()
        if (followerResponseModel == null)
            return
        if (followerResponseModel!!.status == null)
            return
        if (followerResponseModel!!.status.equals("TRUE", true))
            items.addAll(followerResponseModel!!.result!!)
        adapter.notifyDataSetChanged()
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        if (arguments == null)
            return
        if (arguments!!.containsKey("USER_ID")) {
            USER_ID = arguments!!.getString("USER_ID")
        }
    }

    private fun initView(view: View) {

        val header: View = view.findViewById(R.id.header) as View
        actionBack = header.findViewById(R.id.action_back) as ImageView
        actionIconBig = header.findViewById(R.id.action_icon_big) as ImageView
        actionIconSmall = header.findViewById(R.id.action_icon_small) as ImageView
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {

        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }

        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }

        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }

        adapter = FollowerAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter

        val map = HashMap<String, String>()
        map["user_id"] = USER_ID
        // self_user_id is the logged-in viewer's id, with an empty default when none is stored.
        map["self_user_id"] = preference.get(Constant.Pref.User.ID, "")
        presenter.fetchFollowerUser(map)
    }

    private val sagListener: SagEvent = object : SagEvent {

        // Sends the viewer as follower_id and the row's user as user_id. For example, a row with
        // is_follow "true", or with a pending request, sends follow "0", and a row with neither
        // sends "1". The result comes back through onSuccess with the same position.
        override fun onFollowing(position: Int) {
            if (items.isNotEmpty() && items.size > position) {
                val bean: FollowerUserResponseModel.ResultBean = items[position]
                val map = HashMap<String, String>()
                map["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                map["user_id"] = bean.follower_id!!
                // "0" unfollows or cancels a pending request, "1" follows
                map["follow"] = if (bean.is_requested.equals("true", true) || bean.is_follow.equals("true", true)) "0" else "1"
                presenter.doFollower(map, position)
            }
        }

        override fun onOpenProfile(position: Int) {
            if (items.isNotEmpty() && items.size > position) {
                val bean: FollowerUserResponseModel.ResultBean = items[position]
                // Opens the follower's profile and adds the transaction to the back stack, so Back
                // returns to this list.
                Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(bean.follower_id!!), true)
            }
        }
    }

    /**
     * Progress shows in two places, the adapter and a dialog. hideProgress, networkError and
     * onFailure each turn off both.
     */
    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Messages from the presenter are not shown.
     */
    override fun showMessage(message: String) {
    }

    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, because the header buttons
     * call it without a null check.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener)
            onFragmentInteractionListener = context
        else throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // Marks menu entry 0 as active each time the fragment resumes.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }
}
