/*
 * Shows a post detail screen as a RecyclerView list built from one mixed list: a post item,
 * comment items and a NewPostCommentModel row for the comment form. getItemViewType picks a view
 * type from each item's runtime class, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder casts the item and fills that holder. Taps on likes, profiles, comments, shares
 * and the form are not handled here; each one is passed to SagListener, usually with the row
 * position. The isProgress flag, changed through setProgress, decides together with the list size
 * whether an empty-state row is shown.
 */
package com.zenlemex.live.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.modal.NewPostCommentModel
import com.zenlemex.live.ux.model.PostDetailsResponseModel
import com.github.curioustechizen.ago.RelativeTimeTextView

/**
 * The list is read live on every count, type and bind call, so callers that change it must notify
 * the adapter themselves.
 */
class PostDetailAdapter(val list: ArrayList<Any>, private val sagListener: SagListener, val activity: Activity)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only by getItemCount, so an empty list shows no placeholder while loading.
     */
    private var isProgress: Boolean = false
    private val EMPTY = 101
    private val POST = 102
    private val COMMENT = 103
    private val ADD_COMMENT = 104

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        if (viewType == EMPTY) {
            val inflater = LayoutInflater.from(parent.context)
            // Network state is checked only when this holder is inflated, so the chosen layout
            // stays with the holder for as long as RecyclerView reuses it.
            val layout = if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty else R.layout.item_no_internet
            val view = inflater.inflate(layout, parent, false)
            return EmptyViewHolder(view)
        }
        if (viewType == POST) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_post, parent, false)
            return PostViewHolder(view)
        }
        if (viewType == COMMENT) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_layout, parent, false)
            return CommentViewHolder(view)
        }
        // Any view type not matched above falls through to the comment form, which includes
        // ADD_COMMENT.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_form_layout, parent, false)
        return CommentPostView(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is PostViewHolder) {
            if (list[position] is PostDetailsResponseModel.ResultBean) {
                holder.bind(list[position] as PostDetailsResponseModel.ResultBean, position, this.sagListener, this.activity)

                // This runs after holder.bind, which has already hidden countComment, so the label
                // shown here is the final one. For example, a list of 5 items reads "Comments 3",
                // and a list of 2 or fewer hides the label.
                if (list.size > 2) {
                    holder.countComment.text = "Comments " + (list.size - 2)
                    holder.countComment.visibility = View.VISIBLE
                } else
                    holder.countComment.visibility = View.GONE

            } else {
                // A row whose item does not match the holder's type is hidden rather than bound.
                holder.itemView.visibility = View.GONE
            }
        } else if (holder is CommentViewHolder) {
            if (list[position] is PostDetailsResponseModel.ResultBean.CommentsBean) {
                holder.bind(list[position] as PostDetailsResponseModel.ResultBean.CommentsBean, position, this.sagListener, this.activity)
            } else {
                holder.itemView.visibility = View.GONE
            }
        } else if (holder is CommentPostView) {
            if (list[position] is NewPostCommentModel) {
                holder.bind(this.sagListener, this.activity)
            } else {
                holder.itemView.visibility = View.GONE
            }
        }
    }

    // With no data a single empty row is shown, unless loading is in progress
    override fun getItemCount(): Int {
        // For example, an empty list with isProgress false gives a count of 1, and getItemViewType
        // maps that single row to EMPTY.
        return if (list.size == 0) if (isProgress) 0 else 1 else list.size
    }

    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        // A full refresh is needed because the empty-row decision in getItemCount can change the
        // row count.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // When the list is empty, position is not used, because the only row is the placeholder.
        return if (list.size == 0)
            EMPTY
        else if (list[position] is PostDetailsResponseModel.ResultBean) {
            POST
        } else if (list[position] is PostDetailsResponseModel.ResultBean.CommentsBean) {
            COMMENT
        } else {
            // Every item that is neither a post nor a comment gets the form type, not only
            // NewPostCommentModel.
            ADD_COMMENT
        }
    }

    /**
     * Holders are recycled, so bind resets the visibility of the image, video and play button on
     * every call, and it replaces every listener.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val userPhoto = view.findViewById(R.id.user_photo) as ImageView
        private val iconThumb = view.findViewById(R.id.icon_thumb) as ImageView
        private val image = view.findViewById(R.id.image) as ImageView
        private val userName = view.findViewById(R.id.message) as TextView
        private val countLike = view.findViewById(R.id.count_like) as TextView
        val countComment = view.findViewById(R.id.count_comment) as TextView
        private val description = view.findViewById(R.id.description) as TextView
        private val dateTime = view.findViewById(R.id.date_time) as RelativeTimeTextView
        private val actionLike = view.findViewById(R.id.action_like) as RelativeLayout
        private val actionComment = view.findViewById(R.id.action_comment) as RelativeLayout
        private val actionShare = view.findViewById(R.id.action_share) as RelativeLayout
        private val actionAction = view.findViewById(R.id.action_action) as ImageView

        /**
         * These views are public and are changed by the click and completion listeners below after
         * bind returns.
         */
        val play_button = view.findViewById(R.id.play_button) as ImageView
        val progressBar = view.findViewById(R.id.progress_bar) as ProgressBar
        val video_view = view.findViewById(R.id.video_view) as VideoView
        var mediaController: MediaController? = null

        @SuppressLint("SetTextI18n")
        fun bind(data: PostDetailsResponseModel.ResultBean, position: Int, sagListener: SagListener, activity: Activity) {

            // Both comment entry points start hidden, and onBindViewHolder later decides whether
            // countComment appears.
            actionComment.visibility = View.GONE
            countComment.visibility = View.GONE
            Utility.Image.loadImage(userPhoto, data.profile_pic, R.drawable.user_placeholder)

            if (data.media_type.equals(Constant.Post.Media.IMAGE, ignoreCase = true)) {
                image.visibility = View.VISIBLE
                video_view.visibility = View.GONE
                play_button.visibility = View.GONE
                Utility.Image.loadHomeImage(image, data.media_path)
                image.setOnLongClickListener { view ->
                    run {
                        // The !! operators throw a NullPointerException on long press if
                        // media_path, username or description is null.
                        sagListener.onZoomImage(view, data.media_path!!, data.username!!, data.description!!)
                    }
                    // Returning true consumes the long press, so no click also fires.
                    true
                }
            } else if (data.media_type.equals(Constant.Post.Media.VIDEO, ignoreCase = true)) {
                image.visibility = View.VISIBLE
                video_view.visibility = View.GONE
                play_button.visibility = View.VISIBLE
                // Glide's frame option is in microseconds, so the thumbnail is the video frame at
                // 6000 µs.
                val options = RequestOptions().frame(6000)

                Glide.with(image.context).asBitmap().load(data.media_path).apply(options).into(image)

                // Tapping the thumbnail swaps it for the video view, loads the path, creates a new
                // MediaController on each tap, and shows the progress bar until the video is
                // prepared.
                image.setOnClickListener {
                    image.visibility = View.GONE
                    video_view.visibility = View.VISIBLE
                    play_button.visibility = View.GONE
                    video_view.setVideoPath(data.media_path)
                    mediaController = MediaController(activity)
                    mediaController!!.setAnchorView(video_view)
                    video_view.setMediaController(mediaController)
                    progressBar.visibility = View.VISIBLE
                    video_view.requestFocus()
                    video_view.setOnPreparedListener { mp ->
                        progressBar.visibility = View.GONE
                        // Playback starts only after the video is prepared. Starting earlier would
                        // have no video ready to play.
                        video_view.start()
                    }
                }

                // When playback ends, the thumbnail and play button come back, so a further tap
                // plays the video again.
                video_view.setOnCompletionListener { mp ->
                    image.visibility = View.VISIBLE
                    video_view.visibility = View.GONE
                    play_button.visibility = View.VISIBLE
                }

            } else {
                image.visibility = View.GONE
                video_view.visibility = View.GONE
                play_button.visibility = View.GONE
            }

            userPhoto.setOnClickListener { sagListener.onOpenProfile(position) }
            userName.text = data.username + " Checked in @ " + data.location
            // For example, 0 likes shows " Like" and 3 likes shows "3 Like".
            countLike.text = (if (data.like > 0) data.like else "").toString() + " Like"
            if (data.post_type == Constant.Post.Type.EVENT) {
                description.text = Utility.Emoji.unescape(data.description)
            } else if (data.post_type == Constant.Post.Type.SIPMLE) {
                description.text = Utility.Emoji.unescape(data.description)
            } else {
                description.text = Utility.Emoji.unescape(data.description)
            }
            // created_at is parsed as UTC with the given pattern, and the view shows the time
            // relative to it. The !! throws if created_at is null.
            dateTime.setReferenceTime(Utility.Time.getDateUTC(data.created_at!!, "yyyy-MM-dd HH:mm:ss").time)
            // is_like is compared as the string "1", and any other value shows the black icon.
            if (data.is_like == "1") {
                iconThumb.setImageResource(R.mipmap.ic_like_green)
            } else {
                iconThumb.setImageResource(R.mipmap.ic_like_black)
            }
            // Each listener captures the position passed at bind time.
            actionLike.setOnClickListener { sagListener.onLike(position) }
            actionComment.setOnClickListener { sagListener.onComment(position) }
            countComment.setOnClickListener { sagListener.onComment(position) }
            actionShare.setOnClickListener { sagListener.onShare(position) }
            actionAction.setOnClickListener { sagListener.onAction(position) }
        }
    }

    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name = view.findViewById(R.id.name) as TextView
        private val details = view.findViewById(R.id.details) as TextView
        private val image = view.findViewById(R.id.image) as ImageView
        private val comment = view.findViewById(R.id.comment) as View
        private val dateTime = view.findViewById(R.id.date_time) as TextView
        /**
         * The position passed in is the adapter row, so it counts the post row and is not an index
         * into the comments alone.
         */
        fun bind(data: PostDetailsResponseModel.ResultBean.CommentsBean, position: Int, sagListener: SagListener, activity: Activity) {
            name.text = data.user_name
            details.text = Utility.Emoji.unescape(data.comment).toString()
            name.text = data.user_name
            Utility.Image.loadImage(image, data.user_image, R.drawable.user_placeholder)
            // The timestamp is read as UTC with PATTERN_1 and shown as text in PATTERN, with no
            // relative-time view here.
            dateTime.text = Utility.Time.getTimeUTC(data.created_at!!, Utility.PATTERN_1, Utility.PATTERN)
            // Tapping the comment view reports this row to onCommentDelete.
            comment.setOnClickListener { sagListener.onCommentDelete(position) }
            image.setOnClickListener { sagListener.onOpenProfile(position) }
        }
    }

    /**
     * The form holder keeps no item data. Its text lives only in the EditText, so a recycled
     * holder keeps whatever it last held until the text is sent.
     */
    class CommentPostView(view: View) : RecyclerView.ViewHolder(view) {

        val postComment = view.findViewById(R.id.post_comment) as Button
        val commentBox = view.findViewById(R.id.comment_box) as EditText

        fun bind(sagListener: SagListener, activity: Activity) {

            postComment.setOnClickListener {
                // The check is only for non-empty text, so whitespace-only input is still sent.
                if (commentBox.text.isNotEmpty()) {
                    sagListener.onCommentDetails(commentBox.text.toString())
                    // The box is cleared only after the text has been handed to the listener.
                    commentBox.setText("")
                } else {
                    Toast.makeText(postComment.context, "please require comment!", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
