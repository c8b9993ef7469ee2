/*
 * Shows the list of users that a given user follows: the presenter fetches it and FollowingAdapter
 * renders it in a RecyclerView. onCreateView runs three steps in order. init reads the target
 * USER_ID and builds the preference and presenter, initView binds the header icons and the list,
 * and initialize wires the clicks and the adapter and then requests the data. Presenter callbacks
 * refill or patch the shared items list and then notify the adapter. Row taps come back through
 * sagListener, which either follows or unfollows that user or opens their profile.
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
import com.zenlemex.live.adapter.FollowingAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.FollowingUserResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class FollowingFragment : SagFragment() {
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    private lateinit var adapter: FollowingAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Cleared and refilled in place, never reassigned, so the reference handed to FollowingAdapter
     * in initialize stays the same list the callbacks change.
     */
    private val items: ArrayList<FollowingUserResponseModel.ResultBean> = ArrayList()
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private var followingResponseModel: FollowingUserResponseModel? = null
    /**
     * Stays empty unless the fragment was built with a "USER_ID" argument, as instance() does; an
     * empty value is still sent as user_id.
     */
    private var USER_ID = ""
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_following_list, container, false)
        // The order matters: initialize reads preference and presenter from init and the lateinit
        // views from initView, and reading them earlier throws
        // UninitializedPropertyAccessException.
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // context!! relies on onAttach having run, which is true by the time onCreateView is
        // called.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        if (arguments != null) {
            if (arguments!!.containsKey("USER_ID")) {
                USER_ID = arguments!!.getString("USER_ID")
            }
        }
    }

    private fun initView(rootView: View) {
        val view = rootView.findViewById<View>(R.id.view_action_header)
        actionBack = view.findViewById(R.id.action_back)
        actionIconBig = view.findViewById(R.id.action_icon_big)
        actionIconSmall = view.findViewById(R.id.action_icon_small)
        recyclerView = rootView.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        // These lambdas use the listener stored in onAttach, which onDetach sets back to null.
        actionBack.setOnClickListener { v: View? -> onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { v: View? -> onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { v: View? -> onFragmentInteractionListener!!.onIconSmall() }
        // sagListener is a property initializer, so it already exists when the fragment is
        // constructed, before this runs.
        adapter = FollowingAdapter(items,sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
        val map: HashMap<String, String> = HashMap()
        map["user_id"] = USER_ID
        // Falls back to an empty string when no user id is stored in preferences.
        map["self_user_id"] = preference.get(Constant.Pref.User.ID, "")
        presenter.fetchFollowingUser(map)
    }

    override fun onSuccess(followingUserResponseModel: FollowingUserResponseModel) {
        followingResponseModel = followingUserResponseModel
        setAdapterData()
    }

    /**
     * Handles the result of doFollower. The position guard skips results for rows that no longer
     * exist, for example after the list was refetched shorter.
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        super.onSuccess(addFollowerResponseModel, position)
        if (position >= 0 && items.size > position) {
            if (addFollowerResponseModel.user_data != null) {
                val model = FollowingUserResponseModel.ResultBean()
                model.id = addFollowerResponseModel.user_data!!.id
                model.name = addFollowerResponseModel.user_data!!.name
                model.email = addFollowerResponseModel.user_data!!.email
                model.username = addFollowerResponseModel.user_data!!.username
                model.profile_pic = addFollowerResponseModel.user_data!!.profile_pic
                model.is_requested = addFollowerResponseModel.user_data!!.is_requested
                model.is_follow = addFollowerResponseModel.user_data!!.is_follow
                // user_data's copied fields do not include user_id, so the old row's user_id is
                // kept; onFollowing and onOpenProfile depend on it.
                model.user_id = items[position].user_id
                items[position] = model
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * A missing response or status leaves the list cleared. Only a status of "TRUE", in any case,
     * adds the results, and any other status shows an empty list.
     */
    private fun setAdapterData() {
        items.clear()
        if (followingResponseModel != null) {
            if (followingResponseModel!!.status != null) {
                if (followingResponseModel!!.status.equals("TRUE", ignoreCase = true)) {
                    items.addAll(followingResponseModel!!.result!!)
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

    override fun showMessage(message: String) {}
    /**
     * A network error or failure only stops both progress indicators, the same as hideProgress; no
     * message is shown.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            // Fails fast when the host activity does not implement the listener, since the header
            // clicks and onResume call into it.
            throw RuntimeException(context!!.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        if (onFragmentInteractionListener != null) {
            // Reports menu index 0 as active again on every resume.
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
    }

    private val sagListener: SagEvent = object : SagEvent {
        override fun onFollowing(position: Int) {
            // Guards against taps arriving for a position beyond the current list.
            if (!items.isNullOrEmpty() && items.size > position) {
                val resultBean = items[position]
                val map: HashMap<String, String> = HashMap()
                map["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                map["user_id"] = resultBean.user_id!!
                // Already following or requested: send an unfollow ("0"), otherwise a follow ("1")
                if (resultBean.is_requested.equals("true", ignoreCase = true)) {
                    map["follow"] = "0"
                } else {
                    // For example, with is_requested "false" and is_follow "TRUE" this sends "0",
                    // while is_follow "false" sends "1".
                    map["follow"] = if (resultBean.is_follow.equals("true", ignoreCase = true)) "0" else "1"
                }
                // The position is passed through so that onSuccess(AddFollowerResponseModel,
                // position) can replace that row with the updated user.
                presenter.doFollower(map, position)
            }
        }

        override fun onOpenProfile(position: Int) {
            if (!items.isNullOrEmpty() && items.size > position) {
                val dashboardBean = items[position]
                Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(dashboardBean.user_id!!), true)
            }
        }
    }

    companion object {
        /**
         * Stores the id under "USER_ID", the same key that init reads back.
         */
        fun instance(user_id: String): FollowingFragment {
            val fragment = FollowingFragment()
            val bundle = Bundle()
            bundle.putString("USER_ID", user_id)
            fragment.arguments = bundle
            return fragment
        }
    }
}
