/*
 * Shows one post and its comments in a RecyclerView, and turns row taps into navigation or
 * presenter requests. The post comes either serialized under the "data" argument or from a details
 * request by post id. Either way, items ends up holding the post, then its comments, then one
 * NewPostCommentModel entry. Row events reach sagListener, which checks the row at the given
 * position, builds a string map and calls the presenter, passing the position along. Replies come
 * back through the onSuccess overloads, which edit items in place and then notify the adapter.
 */
package com.zenlemex.live.ux.fragment

import android.app.Dialog
import android.content.Context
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
import com.zenlemex.live.adapter.PostDetailAdapter
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.modal.NewPostCommentModel
import com.zenlemex.live.ux.model.CommentAddResponseModel
import com.zenlemex.live.ux.model.CommentDeleteResponseModel
import com.zenlemex.live.ux.model.DeletePostModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.LikePostResponseModel
import com.zenlemex.live.ux.model.PostDetailsResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment

class PostDetailFragment : SagFragment() {

    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: PostDetailAdapter
    /**
     * Rows in display order: the post at index 0, its comments, then one NewPostCommentModel;
     * every position argument in this class indexes into this list.
     */
    private val items = ArrayList<Any>()
    /**
     * Set true only when the post came from the "data" argument; initialize reads it so a rebuilt
     * view, where init runs after initialize, gets its comment rows back.
     */
    private var boolean_flag: Boolean = false
    /**
     * Set from the "data" argument or from the first details result; setData and onCommentDetails
     * read it, so they must not run before either has happened.
     */
    private lateinit var post: PostDetailsResponseModel.ResultBean
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    /**
     * One inflated layout shared by the comment dialog and the post dialog; it is inflated again
     * on each onCreateView.
     */
    private lateinit var mDialogView: View

    companion object {
        /**
         * Only POST_ID is stored, so init takes the request path and the list stays empty until
         * the details reply arrives.
         */
        fun instance(post_id: String): PostDetailFragment {
            val fragment = PostDetailFragment()
            val arg = Bundle()
            arg.putString("POST_ID", post_id)
            fragment.arguments = arg
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_post_detail, container, false)
        mDialogView = View.inflate(context, R.layout.dialog_post_layout, null)
        // initView must run first because initialize binds listeners to those views and builds the
        // adapter, and the adapter must exist before init, which may call setData and notify it.
        initView(view)
        initialize()
        init()
        return view
    }

    override fun showMessage(message: String) {

    }

    private fun init()
    {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)
        val arg = arguments
        if(arg!=null)
            // A serialized post skips the network request and fills the list right away.
            if(arg.containsKey("data")){
                post=arg.getSerializable("data") as PostDetailsResponseModel.ResultBean
                // A view made again has run setData in initialize already; the list starts over.
                items.clear()
                items.add(post)
                boolean_flag = true
                setData()
                return
            }
        if(arg!=null) {
            // With only an id, nothing is shown until onSuccess with a PostDetailsResponseModel
            // adds the post.
            if (arg.containsKey("POST_ID")) {
                val map = HashMap<String, String>()
                map["post_id"] = arg.getString("POST_ID")
                presenter.doPostDetails(map)
                boolean_flag = false
            }
        }
    }

    override fun onSuccess(postDetailsModel: PostDetailsResponseModel) {
        //set data in post
        if(postDetailsModel.result!=null)
        {
            // Only the first result is used; it is appended to the list that initialize emptied,
            // so it lands at index 0 ahead of the comments setData adds.
            post=postDetailsModel.result!![0]
            items.add(post)
            setData()
        }
    }

    private fun initView(view: View) {
        val actionLayout = view.findViewById<View>(R.id.actionLayout)
        actionBack = actionLayout.findViewById(R.id.action_back)
        actionIconBig = actionLayout.findViewById(R.id.action_icon_big)
        actionIconSmall = actionLayout.findViewById(R.id.action_icon_small)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    private fun initialize() {
        items.clear()
        actionBack.setOnClickListener {
            onFragmentInteractionListener!!.onOpenMenu(true)
        }
        actionIconBig.setOnClickListener {
            onFragmentInteractionListener!!.onIconBig()
        }
        actionIconSmall.setOnClickListener {
            onFragmentInteractionListener!!.onIconSmall()
        }
        // The adapter gets items and sagListener; rows change only by editing items in place and
        // then calling notifyDataSetChanged.
        adapter = PostDetailAdapter(items, sagListener,activity!!)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 1, 0, 0))
        recyclerView.adapter = adapter
        // On a first creation init has not run yet, so this is false; it is true only on a rebuilt
        // view whose earlier init read the "data" argument.
        if (boolean_flag)
            setData()
    }

    private fun setData() {
        // Comments follow the post in the server's order, and the NewPostCommentModel is appended
        // last even when comments is null; adding a comment later relies on it being the final
        // row.
        if (post.comments != null) {
            for (i in 0..post.comments!!.size - 1)
                items.add(post.comments!![i])
        }
        items.add(NewPostCommentModel())
        adapter.notifyDataSetChanged()
    }

    private val sagListener = object : SagEvent {
        override fun onCheckIn(position: Int) {
            // The position is not read; every check-in tap opens a new PostAddFragment.
            Utility.fragmentAdd(activity as AppCompatActivity, PostAddFragment(), true)
        }
        override fun onCommentDetails(comment: String)
        {
            val map = HashMap<String, String>()
            map["post_id"] = post.id!!
            //For Unicode
            map["comment"] = Utility.Emoji.escape(comment).replace("\\u", "\\\\u", true)
            presenter.doCommentAdd(map)
        }
        override fun onLike(position: Int) {
            // The size and type checks drop taps on positions that no longer hold the post, as can
            // happen after rows are added or removed.
            if(items.isNotEmpty()&& items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean) {
                    val data = items[position] as PostDetailsResponseModel.ResultBean
                    //call api
                    val map = HashMap<String, String>()
                    map["post_id"] = data.id!!
                    // The request asks for the opposite state: is_like "1" sends "0", and any
                    // other value sends "1".
                    map["like"] = if (data.is_like.equals("1",true)) "0" else "1"
                    // position travels with the request so the reply can update the same row.
                    presenter.doLikePost(map,position)
                }
        }

        override fun onShare(position: Int) {
            if(items.isNotEmpty()&& items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean) {
                    val data = items[position] as PostDetailsResponseModel.ResultBean
                    Utility.fragmentAddWithAnimation(activity as AppCompatActivity, ShareFragment.instance(data.id!!,ShareFragment.Type.POST), true)
                }
        }

        override fun onAction(position: Int) {
            if(items.isNotEmpty()&& items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean)
                    // Only the post row opens the post dialog; comment rows reach their dialog
                    // through onCommentDelete.
                    showPostAction(position)
        }

        override fun onOpenProfile(position: Int) {
            if(items.isNotEmpty() && items.size>position)
            {
                 // Post rows open the author's profile and comment rows open the commenter's; the
                 // NewPostCommentModel row does nothing.
                 if(items[position] is PostDetailsResponseModel.ResultBean)
                {
                    val post=items[position] as PostDetailsResponseModel.ResultBean
                    Utility.fragmentReplace(activity as AppCompatActivity,
                            ProfileUserFragment.instance(post.user_id!!), true)
                }else if(items[position] is PostDetailsResponseModel.ResultBean.CommentsBean)
                 {
                     val comment=items[position] as PostDetailsResponseModel.ResultBean.CommentsBean
                     Utility.fragmentReplace(activity as AppCompatActivity,
                             ProfileUserFragment.instance(comment.comment_user_id!!), true)
                 }
            }
        }

        override fun onCommentDelete(position: Int) {
            if(items.isNotEmpty() && items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean.CommentsBean) {
                    val data = items[position] as PostDetailsResponseModel.ResultBean.CommentsBean
                    // The comment's id and author go to the dialog so its buttons can delete that
                    // comment or open that profile.
                    showCommentAction(data.id.toString(),position,data.comment_user_id!!)
                }
        }

        override fun onZoomImage(view: View, image_path: String, title: String, description: String) {
            Utility.transition(activity as AppCompatActivity,view,image_path,title,description)
        }
    }

    override fun showProgress() {
        // Progress shows both in the adapter and as a dialog; hideProgress, networkError and
        // onFailure each clear both.
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!,true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Errors only clear progress; items and the like state stay as they were, and nothing is shown
     * to the user.
     */
    override fun networkError() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement the listener or attaching throws; the back and icon
        // clicks use it with !!, so they rely on it staying set until onDetach.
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
        onFragmentInteractionListener?.onActiveMenu(0,true)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onSuccess(deletePostModel: DeletePostModel,position:Int) {
        // The status must equal "TRUE" exactly; on success the screen leaves through
        // Utility.onBackPress instead of editing items.
        if(deletePostModel.status=="TRUE")
        {
            Utility.onBackPress(activity as AppCompatActivity)
        }
    }

    override fun onSuccess(likePostResponseModel: LikePostResponseModel,position:Int) {
        //Update like state
        if(items.isNotEmpty()&& items.size>position)
        {
            if(items[position] is PostDetailsResponseModel.ResultBean) {
                val data = items[position] as PostDetailsResponseModel.ResultBean
                data.is_like = likePostResponseModel.is_like
                if(likePostResponseModel.is_like.equals("1",true))
                    data.like=data.like+1
                else
                    data.like=data.like-1
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSuccess(commentDeleteResponseModel: CommentDeleteResponseModel,position:Int) {
        if(commentDeleteResponseModel.status=="TRUE") {
            // position was taken when the dialog opened, so this removes whatever row sits there
            // now; with [post, c1, c2, NewPostCommentModel] and position 2, c2 is removed.
            items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onSuccess(commentAddResponseModel: CommentAddResponseModel) {
        //add new comment
        if(commentAddResponseModel.status=="TRUE")
        {
            val data=PostDetailsResponseModel.ResultBean.CommentsBean()
            // Only the last comment in the reply is copied into a new CommentsBean, so comments
            // must be non-null and non-empty.
            data.comment_user_id=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].comment_user_id
            data.comment=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].comment
            data.user_name=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].user_name
            data.id=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].id
            data.user_image=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].user_image
            data.created_at=commentAddResponseModel.comments!![commentAddResponseModel.comments!!.size-1].created_at
            if(items.size>0) {
                // The new comment goes just before the trailing NewPostCommentModel, so [post, c1,
                // end] becomes [post, c1, new, end]; if items is empty nothing is added.
                if (items[items.size - 1] is NewPostCommentModel)
                    items.add(items.size - 1, data)
                else
                    items.add(data)
            }

            adapter.notifyDataSetChanged()
            // Scrolls to the final row, which keeps the comment just added in view.
            recyclerView.scrollToPosition(items.size-1)
        }
    }

    private fun showCommentAction(commentId: String, position: Int, commentUserid: String) {
        val dialog = Dialog(context)
        // mDialogView may still belong to an earlier dialog's window, and a view can have only one
        // parent, so it is detached before setContentView.
        if (mDialogView.parent != null)
        {
            (mDialogView.parent as ViewGroup).removeView(mDialogView)
        }
        val delete = mDialogView.findViewById(R.id.action_delete) as Button
        val edit = mDialogView.findViewById(R.id.action_edit_post) as Button
        // Both labels and the edit button's visibility are set on every call because
        // showPostAction rewrites the same buttons.
        delete.text="Delete Comment"
        edit.visibility=View.VISIBLE
        edit.text="Profile View"
        edit.setOnClickListener {
            dialog.dismiss()
            Utility.fragmentReplace(activity as AppCompatActivity,
                    ProfileUserFragment.instance(commentUserid), true)
        }
        delete.setOnClickListener {
            dialog.dismiss()
            val map = HashMap<String, String>()
            map["id"] = commentId
            // position returns unchanged in the CommentDeleteResponseModel reply, which removes
            // that row.
            presenter.doDeleteComment(map,position)
        }
        dialog.dismiss()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(mDialogView)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.window!!.attributes.windowAnimations = R.style.DialogThemeData
        dialog.show()
    }

    private fun showPostAction(position: Int) {
        // dialog is a var that is replaced below; the click lambdas capture the variable, not the
        // first value, so they dismiss the Dialog that is actually shown.
        var dialog = Dialog(context)
        if (mDialogView.parent != null)
        {
            (mDialogView.parent as ViewGroup).removeView(mDialogView)
        }
        val delete = mDialogView.findViewById(R.id.action_delete) as Button
        val edit = mDialogView.findViewById(R.id.action_edit_post) as Button
        // The shared layout may still carry the comment dialog's labels.
        delete.text = "Delete"
        edit.text = "Edit"
        delete.setOnClickListener {
            dialog.dismiss()
             if(items.isNotEmpty()&& items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean) {
                    val data = items[position] as PostDetailsResponseModel.ResultBean
                    val map = HashMap<String, String>()
                    map["post_id"] = data.id!!
                    presenter.doDeletePost(map,position)
                }
        }
        edit.setOnClickListener {
            dialog.dismiss()
            if(items.isNotEmpty()&& items.size>position)
                if(items[position] is PostDetailsResponseModel.ResultBean) {
                    val data = items[position] as PostDetailsResponseModel.ResultBean
                    // The edit screen takes a HomePostResponseModel, so each post field is copied
                    // across, and like is turned into a String there.
                    val homePost=HomePostResponseModel.ResultBean()
                    homePost.id=data.id
                    homePost.location=data.location
                    homePost.user_id=data.user_id
                    homePost.description=data.description
                    homePost.media=data.media
                    homePost.media_type=data.media_type
                    homePost.media_path=data.media_path
                    homePost.lat=data.lat
                    homePost.lng=data.lng
                    homePost.created_at=data.created_at
                    homePost.updated_at=data.updated_at
                    homePost.status=data.status
                    homePost.event_id=data.event_id
                    homePost.post_type=data.post_type
                    homePost.username=data.username
                    homePost.profile_pic=data.profile_pic
                    homePost.social_user=data.social_user
                    homePost.like= data.like.toString()
                    homePost.is_like = data.is_like
                    homePost.width=data.width
                    homePost.height=data.height
                    homePost.id=data.id
                    Utility.fragmentReplace(activity as AppCompatActivity,
                            PostAddFragment.instance(homePost), true)
                }
        }
        dialog = Dialog(context)
        dialog.dismiss()
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(mDialogView)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(true)
        dialog.window!!.attributes.windowAnimations = R.style.DialogThemeData
        dialog.show()
    }

}
