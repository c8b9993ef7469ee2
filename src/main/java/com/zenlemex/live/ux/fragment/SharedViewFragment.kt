/*
 * Shows a list of posts passed in through the fragment arguments and turns taps on each row into
 * playback, like, comment, share or a post action dialog. onCreateView reads the list and builds
 * the presenter, binds the header views, then wires the adapter. The adapter holds the same items
 * list, so the presenter's onSuccess callbacks change that list in place and then refresh the
 * adapter. Like and delete requests send the row position to the presenter, and each onSuccess
 * callback checks the position it receives against the list size before using it. Header icons
 * forward to the host activity, which onAttach requires to implement
 * OnFragmentInteractionListener.
 */
package com.zenlemex.live.ux.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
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
import com.zenlemex.live.adapter.HomePostAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.ux.activity.PlayerActivity
import com.zenlemex.live.ux.model.DeletePostModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.LikePostResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class SharedViewFragment : SagFragment() {

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: HomePostAdapter
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    private var dialog_feed: Dialog? = null
    private lateinit var mDialogView: View
    private var dialog: Dialog? = null
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    /**
     * Holds rows of any type. Every handler checks for ResultBean before acting, so rows of other
     * types are ignored.
     */
    private var items:ArrayList<Any> = ArrayList<Any>()
    private val sagListener = object : SagEvent {
        // Sends the row's media_path to PlayerActivity under the VIDEO_PATH extra. The string
        // template turns a null path into the text "null".
        override fun onClickVideo(position: Int) {
            if (items[position] is HomePostResponseModel.ResultBean) {
                val item = items[position] as HomePostResponseModel.ResultBean
                val intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("VIDEO_PATH", "${item.media_path}")
                startActivity(intent)
            }
        }
        override fun onLike(position: Int) {
            // Guards against a position past the end, since the list can shrink after a delete.
            if (!items.isNullOrEmpty() && items.size > position) {
                if (items[position] is HomePostResponseModel.ResultBean) {
                    val item = items[position] as HomePostResponseModel.ResultBean
                    val map = HashMap<String, String>()
                    // The post id must be non-null here, or the !! throws.
                    map.put("post_id", item .id!!)
                    // Sends the opposite of the current state. An is_like of "1" (any case) sends
                    // "0", and any other value sends "1". The server's answer arrives in
                    // onSuccess(LikePostResponseModel, position).
                    map.put("like", if (item .is_like.equals("1",true)) "0" else "1")
                    presenter.doLikePost(map,position)
                }
            }
        }

        override fun onComment(position: Int) {
            if (!items.isNullOrEmpty() && items.size > position) {
                if (items[position] is HomePostResponseModel.ResultBean) {
                    val item = items[position] as HomePostResponseModel.ResultBean
                    Utility.fragmentReplace(activity as AppCompatActivity, PostDetailFragment.instance(item .id!!), true)
                }
            }
        }

        override fun onShare(position: Int) {
            if (!items.isNullOrEmpty() && items.size > position) {
                if (items[position] is HomePostResponseModel.ResultBean) {
                    val item = items[position] as HomePostResponseModel.ResultBean
                    Utility.fragmentAddWithAnimation(activity as AppCompatActivity, ShareFragment.instance(item .id!!, ShareFragment.Type.POST), true)
                }
            }
        }

        override fun onAction(position: Int) {
            if (!items.isNullOrEmpty() && items.size > position) {
                // Only opens the dialog. Delete and edit re-check the row when their buttons are
                // pressed.
                showPostAction(position)
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The order matters: init fills items and the presenter, initView binds the views, and
        // initialize needs both. mDialogView is inflated once here and reused by every
        // showPostAction call.
        val RootView = inflater.inflate(R.layout.fragment_shared_view, container, false)
        mDialogView = View.inflate(context, R.layout.dialog_post_layout, null)
        init()
        initView(RootView)
        initialize()
        return RootView
    }

    private fun init() {
        // Needs the fragment to be attached, because context!! throws before onAttach or after
        // onDetach.
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        if (arguments != null) {
            if (arguments!!.containsKey("data")) {
                // The instance factory stores an ArrayList of ResultBean under "data". If the key
                // is missing, items stays an empty list.
                items = arguments!!.getSerializable("data") as ArrayList<Any>
            }
        }
    }

    private fun initView(RootView: View) {
        val headerView = RootView.findViewById<View>(R.id.header_icon_view)
        actionBack = headerView.findViewById(R.id.action_back)
        actionIconBig = headerView.findViewById(R.id.action_icon_big)
        actionIconSmall = headerView.findViewById(R.id.action_icon_small)
        recyclerView = RootView.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        actionBack.setOnClickListener {
            // The listener is set in onAttach and cleared in onDetach, so these clicks assume the
            // fragment is attached.
            onFragmentInteractionListener!!.onOpenMenu(true)
        }
        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }
        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }
        // Passes the items reference itself, so removals and edits made here show up in the
        // adapter after a notify call.
        adapter = HomePostAdapter(activity as Activity, items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 2, 0, 0))
        recyclerView.adapter = adapter
    }

    override fun showProgress() {
        // Turns on both the adapter's progress flag and the shared progress dialog. hideProgress,
        // networkError and onFailure each turn both off.
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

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

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Fails fast when the host cannot take header and menu callbacks.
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
        // Runs on every resume, so the host menu state is set again each time the fragment comes
        // back to the foreground.
        onFragmentInteractionListener?.onActiveMenu(0, true)
    }

    companion object {
        /**
         * Packs the list into a Bundle so it can be read back in init.
         */
        fun instance(list: ArrayList<HomePostResponseModel.ResultBean>): SharedViewFragment {
            val fragment = SharedViewFragment()
            val b = Bundle()
            b.putSerializable("data", list)
            fragment.arguments = b
            return fragment
        }
    }

    private fun showPostAction(position: Int) {
        // A View can have only one parent. The reused dialog view must be detached from the
        // previous dialog before setContentView, or Android throws an IllegalStateException.
        if (mDialogView.parent != null) {
            val viewGroup = mDialogView.parent as ViewGroup
            viewGroup.removeView(mDialogView)
        }
        val actionDelete = mDialogView.findViewById<View>(R.id.action_delete) as Button
        val actionEdit = mDialogView.findViewById<View>(R.id.action_edit_post) as Button
        // The listeners are replaced on each call, so they capture the current position. They
        // check the bounds again because the list may change while the dialog is open.
        actionDelete.setOnClickListener {
            dialog!!.dismiss()
            if (!items.isNullOrEmpty() && items.size > position) {
                if (items[position] is HomePostResponseModel.ResultBean) {
                    val item = items[position] as HomePostResponseModel.ResultBean
                    val map = HashMap<String, String>()
                    map.put("post_id", item .id!!)
                    presenter.doDeletePost(map,position)
                }
            }
        }
        actionEdit.setOnClickListener {
            dialog!!.dismiss()
            if (!items.isNullOrEmpty() && items.size > position) {
                if (items[position] is HomePostResponseModel.ResultBean) {
                    val item = items[position] as HomePostResponseModel.ResultBean
                    Utility.fragmentReplace(activity as AppCompatActivity, PostAddFragment.instance(item ), true)
                }
            }
        }
        // A new Dialog is built on each call. The old Dialog object is dropped, but its content
        // view was detached above.
        dialog = Dialog(context)
        if (dialog != null || dialog!!.isShowing)
            dialog!!.dismiss()
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(mDialogView)
        // A color of 0 is fully transparent, so only the dialog layout's own background is drawn.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        dialog!!.setCancelable(true)
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogThemeData
        dialog!!.show()
    }

    /**
     * Removing a row moves every later row up by one. For example, deleting position 2 of 5 makes
     * the old row 3 the new row 2, and the whole list is refreshed.
     */
    override fun onSuccess(deletePostModel: DeletePostModel, position: Int) {
        if (!items.isNullOrEmpty() && items.size > position) {
            items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int) {
        if (!items.isNullOrEmpty() && items.size > position) {
            if (items[position] is HomePostResponseModel.ResultBean) {
                val item = items[position] as HomePostResponseModel.ResultBean
                item.is_like = likePostResponseModel.is_like
                // Changes the shown count by one in the direction the server reports. For example,
                // a like count of "7" becomes "8" when is_like is "1", and "6" otherwise.
                if (likePostResponseModel.is_like.equals("1",true)) item.like = "${Utility.Math.toInt(item.like) + 1}" else item.like = "${Utility.Math.toInt(item.like) - 1}"
            }
            // Refreshes whenever the position is in range, even if the row was not a ResultBean.
            adapter.notifyDataSetChanged()
        }
    }
}
