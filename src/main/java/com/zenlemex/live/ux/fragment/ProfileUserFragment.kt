/*
 * Shows a user's profile as a list, with the profile header first and that user's posts after it,
 * loaded through the presenter and updated in place when follow, like and delete replies come
 * back. onCreateView runs init, initView and initialize in that order, so the preference,
 * presenter and user IDs exist before the views are bound and the fetch request is built. The
 * items list is shared by the adapter and every callback: index 0 holds the user data bean when
 * the response has one, and post beans follow it. Adapter events arrive through sagListener, which
 * either opens other screens or sends requests whose replies return through the onSuccess
 * overloads with the same position. The host activity must implement
 * OnFragmentInteractionListener, which the toolbar buttons and onResume call.
 */
package com.zenlemex.live.ux.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.zenlemex.live.R
import com.zenlemex.live.adapter.UserPostAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.activity.ChatActivity
import com.zenlemex.live.ux.activity.PlayerActivity
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.DeletePostModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.LikePostResponseModel
import com.zenlemex.live.ux.model.UserPostResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

import java.io.Serializable

class ProfileUserFragment : SagFragment() {
    /**
     * Inflated once per view creation and reused by every post action dialog, so it must be
     * detached from its old parent before each reuse.
     */
    private lateinit var mDialogView: View
    private lateinit var presenter: SagPresenter
    private lateinit var preference: Preference
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    /**
     * Mixed row list owned by this fragment and passed to the adapter; callbacks check the type at
     * a position before casting, because row 0 may be a user bean and later rows are posts.
     */
    private val items = ArrayList<Any>()
    private lateinit var adapter: UserPostAdapter
    /**
     * ID of the profile being shown; stays empty unless the arguments contain "user_id".
     */
    private var mUserID: String = ""
    /**
     * Set only when the signed-in user's ID differs from mUserID, ignoring case; stays empty on
     * the signed-in user's own profile.
     */
    private var mUserSecondID: String = ""
    /**
     * Last fetch response; setAdapterData rebuilds items from it.
     */
    private var userPostResponseModel: UserPostResponseModel? = null

    private lateinit var recyclerView: RecyclerView
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_profile_user, container, false)
        // Inflated with no parent so that showPostAction can later set it as a dialog's content.
        mDialogView = View.inflate(context, R.layout.dialog_post_layout, null)
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        // Needs an attached context; the !! throws if the fragment has none.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        arguments?.let {
            if (it.containsKey("user_id")) {
                // instance stores the ID with putSerializable, and because the value is a String,
                // getString reads it back.
                mUserID = it.getString("user_id")
                // When viewing someone else's profile, the logged-in user's ID is sent as well
                if (!mUserID.equals(preference.get(Constant.Pref.User.ID, ""), true))
                    mUserSecondID = preference.get(Constant.Pref.User.ID, "")
            }
        }
    }

    private fun initView(view: View) {
        val cLayoutToolbar = view.findViewById<View>(R.id.action_bar)
        actionBack = cLayoutToolbar.findViewById(R.id.action_back)
        actionIconBig = cLayoutToolbar.findViewById(R.id.action_icon_big)
        actionIconSmall = cLayoutToolbar.findViewById(R.id.action_icon_small)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        actionBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                // The listener is set in onAttach and cleared in onDetach, so these clicks rely on
                // the fragment being attached.
                onFragmentInteractionListener!!.onOpenMenu(true)
            }
        })

        actionIconBig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                onFragmentInteractionListener!!.onIconBig()
            }
        })

        actionIconSmall.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View) {
                onFragmentInteractionListener!!.onIconSmall()
            }
        })
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(10, 10, 0, 0))
        // The adapter gets the same items list, so later changes to items appear after
        // notifyDataSetChanged.
        adapter = UserPostAdapter(activity!!, items, sagListener)
        recyclerView.adapter = adapter
        // Example: viewing profile "42" while signed in as "7" sends user_id=42 and second_user=7;
        // viewing your own profile "7" sends only user_id=7.
        val map = HashMap<String, String>()
        map["user_id"] = mUserID
        if (!mUserSecondID.equals(""))
            map["second_user"] = mUserSecondID
        presenter.fetchUserPost(map)
    }

    companion object {
        private const val TAG = "ProfileUserFragment"
        /**
         * Builds the fragment with the profile ID in its arguments, where init looks for it.
         */
        fun instance(user_id: String): ProfileUserFragment {
            val fragment = ProfileUserFragment()
            val bundle = Bundle()
            bundle.putSerializable("user_id", user_id)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int) {
        // Follow replies update only the header row; the range and type check skips the update if
        // items were rebuilt after the request was sent.
        if (items.isNotEmpty() && items.size > position && items[position] is UserPostResponseModel.UserDataBean) {
            (items[position] as UserPostResponseModel.UserDataBean)
                    .set_follow(addFollowerResponseModel.user_data!!.is_follow)
            (items[position] as UserPostResponseModel.UserDataBean)
                    .set_requested(addFollowerResponseModel.user_data!!.is_requested)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSuccess(userPostResponseModel: UserPostResponseModel) {
        // The response is stored first because setAdapterData reads this field and not the
        // parameter; user_data!! throws if the reply has no user data.
        this.userPostResponseModel = userPostResponseModel
        // Only the signed-in user's own profile may update the stored username.
        if (userPostResponseModel.user_data!!.id == preference.get(Constant.Pref.User.ID, ""))
            preference.set(Constant.Pref.User.USER_NAME, userPostResponseModel.user_data!!.username!!)
        setAdapterData()
    }

    private fun setAdapterData() {
        // Clearing first keeps repeated fetches from adding duplicate rows.
        items.clear()
        if (userPostResponseModel != null) {
            if (userPostResponseModel!!.user_data != null) {
                items.add(0, userPostResponseModel!!.user_data!!)
            }
        }

        // Posts are added only when status equals "TRUE", ignoring case, and result is non-empty;
        // otherwise the list holds just the header.
        if (userPostResponseModel != null && userPostResponseModel!!.status != null) {
            if (userPostResponseModel!!.status!!.equals("TRUE", true)
                    && userPostResponseModel!!.result != null && !userPostResponseModel!!.result!!.isEmpty()) {

                // Posts of a private profile are shown only to its followers
                if (userPostResponseModel!!.user_data!!.privacy.equals("PRIVATE", true)) {
                    // Example: a PRIVATE profile whose is_follow is "false" shows only the header
                    // row, while a non-private profile shows all its posts.
                    if (userPostResponseModel!!.user_data!!.is_follow().equals("TRUE", true)) {
                        items.addAll(userPostResponseModel!!.result!!)
                    }
                } else {
                    items.addAll(userPostResponseModel!!.result!!)
                }

            }
            adapter.notifyDataSetChanged()
        }
    }

    override fun showMessage(message: String) {

    }

    override fun showProgress() {
        // Turns on both the adapter's progress state and the shared progress dialog; hideProgress,
        // networkError and onFailure each turn both off, so no spinner stays after an error.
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

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Throws at attach time if the host does not implement the listener, so the listener calls
        // made later have a target.
        if (context is OnFragmentInteractionListener) {
            onFragmentInteractionListener = context
        } else {
            throw RuntimeException("${context!!} must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that a detached fragment keeps no reference to the activity.
        onFragmentInteractionListener = null
    }

    override fun onResume() {
        super.onResume()
        // On each resume, tells the host to mark menu entry 0 as active.
        if (onFragmentInteractionListener != null)
            onFragmentInteractionListener!!.onActiveMenu(0, true)
    }

    override fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int) {
        // Stores the server's is_like and shifts the local count by one. Example: with like 5, a
        // reply of "1" sets 6, and any other value sets 4.
        if (items.isNotEmpty() && items.size > position && items[position] is UserPostResponseModel.ResultBean) {
            (items[position] as UserPostResponseModel.ResultBean).set_like(likePostResponseModel.is_like)
            if (likePostResponseModel.is_like.equals("1", true)) {
                (items[position] as UserPostResponseModel.ResultBean).setLike((items[position] as UserPostResponseModel.ResultBean).like + 1)
                (items[position] as UserPostResponseModel.ResultBean).setLike((items[position] as UserPostResponseModel.ResultBean).like)
            } else {
                (items[position] as UserPostResponseModel.ResultBean).setLike((items[position] as UserPostResponseModel.ResultBean).like - 1)
                (items[position] as UserPostResponseModel.ResultBean).setLike((items[position] as UserPostResponseModel.ResultBean).like)
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Removes the row at the position sent with the delete request; the dialog sends a delete only
     * for post rows, so the header at index 0 is not removed this way.
     */
    override fun onSuccess(deletePostModel: DeletePostModel, position: Int) {
        if (items.isNotEmpty() && items.size > position) {
            items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    private fun showPostAction(position: Int) {
        // The dialog view is reused, so detach it from any previous dialog first
        if (mDialogView.parent != null) {
            (mDialogView.parent as ViewGroup).removeView(mDialogView)
        }

        // A new dialog is made on each call, while its content view is the shared mDialogView.
        val mBottomSheetDialog = Dialog(context)
        mBottomSheetDialog.dismiss()
        mBottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mBottomSheetDialog.setContentView(mDialogView)
        mBottomSheetDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mBottomSheetDialog.setCancelable(true)
        mBottomSheetDialog.window!!.attributes.windowAnimations = R.style.DialogThemeData
        val action_delete = mDialogView.findViewById<Button>(R.id.action_delete)
        val action_edit_post = mDialogView.findViewById<Button>(R.id.action_edit_post)
        // Click listeners are set again on every call, replacing the previous ones, so each click
        // uses this call's dialog and position.
        action_delete.setOnClickListener {
            mBottomSheetDialog.dismiss()
            // Range and type are checked again at click time because items may have been rebuilt
            // while the dialog was open.
            if (items.isNotEmpty() && items.size > position && items[position] is UserPostResponseModel.ResultBean) {
                val resultBean: UserPostResponseModel.ResultBean = items[position] as UserPostResponseModel.ResultBean
                val map = HashMap<String, String>()
                map["post_id"] = resultBean.id!!
                presenter.doDeletePost(map, position)
            }
        }
        action_edit_post.setOnClickListener {
            mBottomSheetDialog.dismiss()
            if (items.isNotEmpty() && items.size > 0 && items[position] is UserPostResponseModel.ResultBean) {
                val resultBean: UserPostResponseModel.ResultBean = items[position] as UserPostResponseModel.ResultBean
                // The user-post bean is copied field by field into the home-post bean type that
                // PostAddFragment.instance takes; the comment and like counts become strings and
                // data_type is set to empty.
                val newResultBean = HomePostResponseModel.ResultBean()
                newResultBean.id = resultBean.id
                newResultBean.location = resultBean.location
                newResultBean.user_id = resultBean.user_id
                newResultBean.description = resultBean.description
                newResultBean.media = resultBean.media
                newResultBean.media_type = resultBean.media_type
                newResultBean.media_path = resultBean.media_path
                newResultBean.lat = resultBean.lat
                newResultBean.lng = resultBean.lng
                newResultBean.created_at = resultBean.created_at
                newResultBean.updated_at = resultBean.updated_at
                newResultBean.status = resultBean.status
                newResultBean.event_id = resultBean.event_id
                newResultBean.post_type = resultBean.post_type
                newResultBean.username = resultBean.username
                newResultBean.profile_pic = resultBean.profile_pic
                newResultBean.social_user = resultBean.social_user
                newResultBean.comment = resultBean.comment.toString()
                newResultBean.like = resultBean.like.toString()
                newResultBean.is_like = resultBean.is_like()
                newResultBean.event_title = resultBean.event_title
                newResultBean.data_type = ""
                newResultBean.width = resultBean.width
                newResultBean.height = resultBean.height
                Utility.fragmentReplace(activity as AppCompatActivity, PostAddFragment.instance(newResultBean), true)
            }

        }

        mBottomSheetDialog.show()
    }

    /**
     * Adapter callbacks, each given a row position, or a user bean for onMessage; most check that
     * the row has the expected type before acting.
     */
    private val sagListener: SagEvent = object : SagEvent {
        override fun onClickVideo(position: Int) {
            if (items.isNotEmpty() && items[position] is UserPostResponseModel.ResultBean) {
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("VIDEO_PATH", (items[position] as UserPostResponseModel.ResultBean).media_path + "")
                startActivity(intent)
            }
        }

        override fun onLike(position: Int) {
            if (items.isNotEmpty() && items[position] is UserPostResponseModel.ResultBean) {
                val post = items[position] as UserPostResponseModel.ResultBean
                val map = HashMap<String, String>()
                map["post_id"] = post.id!!
                // Toggles the like: sends "0" when is_like is "1", otherwise "1"; the reply comes
                // back through onSuccess(LikePostResponseModel, position).
                map["like"] = if (post.is_like().equals("1", true)) "0" else "1"
                presenter.doLikePost(map, position)
            }
        }


        override fun onComment(position: Int) {
            if (items.isNotEmpty() && items[position] is UserPostResponseModel.ResultBean) {
                val resultBean: UserPostResponseModel.ResultBean = items[position] as UserPostResponseModel.ResultBean
                Utility.fragmentReplace(activity as AppCompatActivity, PostDetailFragment.instance(resultBean.id!!), true)
            }
        }

        override fun onShare(position: Int) {
            if (items.isNotEmpty() && items[position] is UserPostResponseModel.ResultBean) {
                val resultBean: UserPostResponseModel.ResultBean = items[position] as UserPostResponseModel.ResultBean
                Utility.fragmentAddWithAnimation(activity as AppCompatActivity, ShareFragment.instance(resultBean.id!!, ShareFragment.Type.POST), true)
            }
        }

        override fun onCheckIn(position: Int) {
            // Acts only when the row is an EventResultBean, opening PostAddFragment with that
            // event's ID.
            if (items.isNotEmpty() && items[position] is HomePostResponseModel.EventResultBean) {
                val eventResultBean: HomePostResponseModel.EventResultBean = items[position] as HomePostResponseModel.EventResultBean
                Utility.fragmentAdd(activity as AppCompatActivity, PostAddFragment.instance(eventResultBean.id!!), true)
            }
        }

        override fun onAction(position: Int) {
            // The action dialog opens only for post rows, never for the header.
            if (items.isNotEmpty() && items[position] is UserPostResponseModel.ResultBean) {
                showPostAction(position)
            }
        }

        override fun onMessage(user: UserPostResponseModel.UserDataBean) {
            val intent = Intent(context, ChatActivity::class.java)
            // The user bean is passed to ChatActivity as a Serializable extra under
            // "user_message".
            intent.putExtra("user_message", user as Serializable)
            startActivity(intent)
        }

        override fun onEditProfile() {
            Utility.fragmentReplace(activity as AppCompatActivity, ProfileMyFragment(), true)
        }

        // The position is not used; the followers screen is chosen by user_id alone.
        override fun onFollowers(user_id: String, position: Int) {
            Utility.fragmentReplace(activity as AppCompatActivity, FollowerFragment.instance(user_id), true)
        }

        override fun onFollowings(user_id: String, position: Int) {
            Utility.fragmentReplace(activity as AppCompatActivity, FollowingFragment.instance(user_id), true)
        }

        override fun onFollowing(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is UserPostResponseModel.UserDataBean) {
                val user: UserPostResponseModel.UserDataBean = items[position] as UserPostResponseModel.UserDataBean
                val map = HashMap<String, String>()
                // The signed-in user is sent as follower_id and the shown profile as user_id.
                map["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                map["user_id"] = mUserID
                // Sends "0" when a follow exists or a request is pending, otherwise "1". Example:
                // is_requested "true" and is_follow "false" gives "0".
                map["follow"] = if (user.is_requested().equals("true", true) || user.is_follow().equals("true", true)) "0" else "1"
                // Position 0 is passed because the header bean is row 0, and the follow reply
                // updates that row.
                presenter.doFollower(map, 0)
            }
        }

        override fun onZoomImage(view: View, image_path: String, title: String, description: String) {

        }


    }
}
