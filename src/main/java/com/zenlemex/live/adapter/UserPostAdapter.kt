/*
 * Renders a profile screen from one mixed list: a user header, check-in posts and promotional
 * events, or a single empty or no-internet placeholder when the list is empty. getItemViewType
 * picks a view type from each element's runtime class. For a header, it also compares the header's
 * id with the user ID stored in Preference, to tell the user's own profile from another user's.
 * onCreateViewHolder inflates the layout for that type. onBindViewHolder then checks both holder
 * and element class before calling the holder's bind, and afterwards fills in counts and
 * owner-only controls. The list and the isProgress flag are the shared state. Every click is
 * handed to SagListener as a position or a data object.
 */
package com.zenlemex.live.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.modal.EmptyViewHolder
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.UserPostResponseModel
import com.github.curioustechizen.ago.RelativeTimeTextView

import java.util.ArrayList

class UserPostAdapter(val activity: Activity, val list: ArrayList<Any>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When true and the list is empty, getItemCount returns 0, so no placeholder appears while
     * data is still loading.
     */
    private var isProgress = false
    /**
     * View-type codes passed between getItemViewType and onCreateViewHolder. POST has no case of
     * its own there and is served by the else branch.
     */
    private val SELF_HEADER = 99
    private val USER_HEADER = 100
    private val EMPTY = 101
    private val POST = 102
    private val EVENT = 103

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            EMPTY -> {
                // The placeholder layout is chosen once, when the holder is inflated, from the
                // network state at that moment.
                val layoutId = if (Utility.isNetworkAvailable(parent.context)) R.layout.item_empty_event else R.layout.item_no_internet
                val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
                return EmptyViewHolder(view)
            }
            SELF_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_self, parent, false)
                return ProfileSelfViewHolder(view)
            }
            USER_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_user, parent, false)
                return ProfileUserViewHolder(view)
            }
            EVENT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_event_promotional_layout, parent, false)
                return EventViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_post, parent, false)
                return PostViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch needs both a matching holder and a matching element class. When neither
        // matches, as for the EMPTY placeholder, the holder is left unbound.
        if (holder is PostViewHolder && list[position] is UserPostResponseModel.ResultBean) {
            val postViewHolder = holder
            val data: UserPostResponseModel.ResultBean = list[position] as UserPostResponseModel.ResultBean
            holder.bind(data, position, sagListener)
            // The stored user ID, defaulting to "", is compared case-insensitively with the post's
            // owner. The owner gets the action menu and the share button is hidden; anyone else
            // gets share and no menu.
            if (Preference.build(activity)[Constant.Pref.User.ID, ""].equals(data.user_id, ignoreCase = true)) {
                postViewHolder.actionAction.visibility = View.VISIBLE
                postViewHolder.actionShare.visibility = View.GONE
            } else {
                postViewHolder.actionAction.visibility = View.GONE
                postViewHolder.actionShare.visibility = View.VISIBLE
            }
        } else if (holder is ProfileSelfViewHolder && list[position] is UserPostResponseModel.UserDataBean) {
            val data: UserPostResponseModel.UserDataBean = list[position] as UserPostResponseModel.UserDataBean
            // Counts are derived from the list size minus the header row, so every other element
            // counts, events included. For example, a header plus four items gives size 5 and
            // shows "4 Check-in", "4 Location" and 4 posts.
            holder.countCheckIn.text = "${list.size - 1} Check-in"
            holder.countLocation.text = "${list.size - 1} Location"
            holder.countPost.text = (list.size - 1).toString()
            holder.bind(data, position, sagListener)
        } else if (holder is ProfileUserViewHolder && list[position] is UserPostResponseModel.UserDataBean) {
            val data: UserPostResponseModel.UserDataBean = list[position] as UserPostResponseModel.UserDataBean
            holder.countCheckIn.text = "${list.size - 1} Check-in"
            holder.countLocation.text = "${list.size - 1} Location"
            holder.bind(data, position, sagListener)
        } else if (holder is EventViewHolder && list[position] is HomePostResponseModel.EventResultBean) {
            val data: HomePostResponseModel.EventResultBean = list[position] as HomePostResponseModel.EventResultBean
            holder.bind(data, position, sagListener)
            // Set after bind, so a tap anywhere on the event card reports the position captured at
            // this bind.
            holder.itemView.setOnClickListener { sagListener.onCheckIn(position) }
        }
    }

    override fun getItemCount(): Int {
        // An empty list still yields one row, the placeholder, unless loading is in progress. For
        // example, size 0 with isProgress false gives 1, and with isProgress true gives 0.
        return if (list.size == 0) {
            if (isProgress) 0 else 1
        } else list.size
    }

    /**
     * A full refresh is needed because the item count can switch between 0 and 1 without the list
     * changing.
     */
    fun setProgress(isProgress: Boolean) {
        this.isProgress = isProgress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // An empty list only reaches here for position 0, the single placeholder row counted by
        // getItemCount.
        return if (list.size == 0) {
            EMPTY
        } else if (list[position] is UserPostResponseModel.UserDataBean) {
            val data: UserPostResponseModel.UserDataBean = list[position] as UserPostResponseModel.UserDataBean
            // The header's id is matched case-insensitively against the stored user ID. A match
            // selects the editable self header; anything else selects the follow/message header.
            if (data.id.equals(Preference.build(activity)[Constant.Pref.User.ID, ""], ignoreCase = true)) {
                SELF_HEADER
            } else {
                USER_HEADER
            }
        } else if (list[position] is HomePostResponseModel.EventResultBean) {
            EVENT
        } else {
            POST
        }
    }

    /**
     * Header for the signed-in user's own profile. countPost, countCheckIn and countLocation are
     * public because the adapter fills them from the list size; bind fills the rest from the
     * header data.
     */
    class ProfileSelfViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val headerView: LinearLayout = view.findViewById(R.id.header_view)
        private val userProfileImage: ImageView = view.findViewById(R.id.user_profile_image)
        private val userProfileName: TextView = view.findViewById(R.id.user_profile_name)
        private val actionViewPost: RelativeLayout = view.findViewById(R.id.action_view_post)
        private val actionViewFollowers: RelativeLayout = view.findViewById(R.id.action_view_followers)
        private val actionViewFollowing: RelativeLayout = view.findViewById(R.id.action_view_following)
        val countPost: TextView = view.findViewById(R.id.count_post)
        private val countFollower: TextView = view.findViewById(R.id.count_follower)
        private val countFollowing: TextView = view.findViewById(R.id.count_following)
        val countCheckIn: TextView = view.findViewById(R.id.count_check_in)
        val countLocation: TextView = view.findViewById(R.id.count_location)
        private val actionEdit: Button = view.findViewById(R.id.action_edit)

        /**
         * Loads the picture with a placeholder drawable and shows name and follow counts. It
         * routes edit, followers and following taps to the listener. The id is read when the tap
         * happens, not during bind.
         */
        fun bind(data: UserPostResponseModel.UserDataBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(userProfileImage, data.profile_pic, R.drawable.user_placeholder)
            userProfileName.text = data.name.toString()
            countFollower.text = data.followers.toString()
            countFollowing.text = data.following.toString()
            actionEdit.setOnClickListener { sagListener.onEditProfile() }
            actionViewFollowers.setOnClickListener { sagListener.onFollowers(data.id!!, position) }
            actionViewFollowing.setOnClickListener { sagListener.onFollowings(data.id!!, position) }
        }
    }

    /**
     * Header for another user's profile, with follow and message buttons and a private-account
     * notice. Check-in and location counts are public for the adapter to fill.
     */
    class ProfileUserViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val actionViewFollowers = view.findViewById<View>(R.id.action_view_followers) as RelativeLayout
        private val countFollower = view.findViewById<View>(R.id.count_follower) as TextView
        private val userProfileImage = view.findViewById<View>(R.id.user_profile_image) as ImageView
        private val actionViewFollowing = view.findViewById<View>(R.id.action_view_following) as RelativeLayout
        private val countFollowing = view.findViewById<View>(R.id.count_following) as TextView
        private val userProfileName = view.findViewById<View>(R.id.user_profile_name) as TextView
        private val userMySystem = view.findViewById<View>(R.id.user_my_system) as TextView
        private val actionFollow = view.findViewById<View>(R.id.action_follow) as Button
        private val actionMessage = view.findViewById<View>(R.id.action_message) as Button
        val countCheckIn = view.findViewById<View>(R.id.count_check_in) as TextView
        val countLocation = view.findViewById<View>(R.id.count_location) as TextView
        private val viewPrivateUser = view.findViewById<View>(R.id.viewPrivateUser) as LinearLayout

        fun bind(data: UserPostResponseModel.UserDataBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(userProfileImage, data.profile_pic, R.drawable.user_placeholder)
            userProfileName.text = data.username.toString()
            userMySystem.text = data.name.toString()
            countFollower.text = data.followers.toString()
            countFollowing.text = data.following.toString()
            // A pending request takes priority over an existing follow. Both flags are compared
            // case-insensitively with "true"; any other value, null included, falls through to the
            // plain follow label.
            if (data.is_requested.equals("true", ignoreCase = true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_requested)
            } else if (data.is_follow.equals("true", ignoreCase = true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
            } else {
                actionFollow.text = actionFollow.context.getString(R.string.label_follow)
            }
            // Message visibility rules. If chat_block is "false", a public profile shows the
            // message button, and a private profile shows it only when followed, otherwise showing
            // the private notice instead. For example, "false", "PRIVATE" and is_follow "false"
            // hide the message button and show the notice. Any other chat_block value hides both.
            if (data.chat_block.equals("FALSE", ignoreCase = true)) {
                if (data.privacy.equals("PRIVATE", ignoreCase = true)) {
                    if (data.is_follow.equals("TRUE", ignoreCase = true)) {
                        actionMessage.visibility = View.VISIBLE
                        viewPrivateUser.visibility = View.GONE
                        // The message listener is attached only in branches where the button is
                        // visible, and receives the whole header data rather than a position.
                        actionMessage.setOnClickListener { sagListener.onMessage(data) }
                    } else {
                        actionMessage.visibility = View.GONE
                        viewPrivateUser.visibility = View.VISIBLE
                    }
                } else {
                    actionMessage.visibility = View.VISIBLE
                    viewPrivateUser.visibility = View.GONE
                    actionMessage.setOnClickListener { sagListener.onMessage(data) }
                }
            } else {
                actionMessage.visibility = View.GONE
                viewPrivateUser.visibility = View.GONE
            }
            actionViewFollowers.setOnClickListener { sagListener.onFollowers(data.id!!, position) }
            actionViewFollowing.setOnClickListener { sagListener.onFollowings(data.id!!, position) }
            if (data.is_requested.equals("true", ignoreCase = true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_requested)
            } else if (data.is_follow.equals("true", ignoreCase = true)) {
                actionFollow.text = actionFollow.context.getString(R.string.label_unfollow)
            } else {
                actionFollow.text = actionFollow.context.getString(R.string.label_follow)
            }
            // Only the position is passed, so the listener must look up the user in its own copy
            // of the list.
            actionFollow.setOnClickListener { sagListener.onFollowing(position) }
        }
    }

    /**
     * One post card. actionShare and actionAction are public so the adapter can swap them by
     * ownership after bind.
     */
    class PostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val userPhoto: ImageView = view.findViewById(R.id.user_photo)
        private val iconThumb: ImageView = view.findViewById(R.id.icon_thumb)
        private val image: ImageView = view.findViewById(R.id.image)
        private val userName: TextView = view.findViewById(R.id.message)
        private val countLike: TextView = view.findViewById(R.id.count_like)
        private val countComment: TextView = view.findViewById(R.id.count_comment)
        private val description: TextView = view.findViewById(R.id.description)
        private val dateTime: RelativeTimeTextView = view.findViewById(R.id.date_time)
        private val actionLike: RelativeLayout = view.findViewById(R.id.action_like)
        private val actionComment: RelativeLayout = view.findViewById(R.id.action_comment)
        val actionShare: RelativeLayout = view.findViewById(R.id.action_share)
        val actionAction: ImageView = view.findViewById(R.id.action_action)
        private val layoutVideo: RelativeLayout = view.findViewById(R.id.layout_video)
        private val videoView: ImageView = view.findViewById(R.id.video_view_path)
        private val videoViewWrapper: FrameLayout = view.findViewById(R.id.videoViewWrapper)

        fun bind(data: UserPostResponseModel.ResultBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(userPhoto, data.profile_pic, R.drawable.user_placeholder)
            // The media type, matched case-insensitively, decides which media area shows. An image
            // gets a long-press zoom, a video gets a thumbnail frame, and any other value hides
            // both areas.
            if (data.media_type.equals(Constant.Post.Media.IMAGE, ignoreCase = true)) {
                Utility.Image.loadHomeImage(image, data.media_path)
                image.visibility = View.VISIBLE
                layoutVideo.visibility = View.GONE
                // Returning true consumes the long press, so it does not also count as a normal
                // click. Path, username and description are read only when the press happens.
                image.setOnLongClickListener {
                    sagListener.onZoomImage(it, data.media_path!!, data.username!!, data.description!!)
                    true
                }
            } else if (data.media_type.equals(Constant.Post.Media.VIDEO, ignoreCase = true)) {
                image.visibility = View.GONE
                layoutVideo.visibility = View.VISIBLE
                // Glide's frame() takes a time in microseconds, so the thumbnail is the frame 6000
                // µs into the video, loaded as a bitmap.
                val requestOptions: RequestOptions = RequestOptions().frame(6000)
                Glide.with(videoView.context)
                    .asBitmap().load(data.media_path).apply(requestOptions).into(videoView)
            } else {
                image.visibility = View.GONE
                layoutVideo.visibility = View.GONE
            }
            // Event posts show their event title, and every other type shows the description.
            // Unlike the media check, these comparisons are case-sensitive.
            if (data.post_type.equals(Constant.Post.Type.EVENT, false)) {
                description.text = Utility.Emoji.unescape(data.event_title)
            } else if (data.post_type.equals(Constant.Post.Type.SIPMLE, false)) {
                description.text = Utility.Emoji.unescape(data.description)
            } else {
                description.text = Utility.Emoji.unescape(data.description)
            }
            // Like and comment counts are inserted as-is, so a null value prints as "null".
            userName.text = "${data.username} Checked in @ ${data.location}"
            countLike.text = "${data.like} Like"
            countComment.text = "${data.comment} Comments"
            // created_at is parsed as a UTC "yyyy-MM-dd HH:mm:ss" string. Its epoch milliseconds
            // become the reference time the view renders as relative text.
            dateTime.setReferenceTime(Utility.Time.getDateUTC(data.created_at!!, "yyyy-MM-dd HH:mm:ss").time)
            // Only the exact string "1" selects the green thumb. Any other value, null included,
            // shows the black one.
            if (data.is_like.equals("1", false)) iconThumb.setImageResource(R.mipmap.ic_like_green) else iconThumb.setImageResource(R.mipmap.ic_like_black)
            // Each listener carries the position from this bind. The comment action, comment
            // count, photo and name all open comments, and both the video thumbnail and its
            // container open the video.
            actionLike.setOnClickListener { sagListener.onLike(position) }
            actionComment.setOnClickListener { sagListener.onComment(position) }
            countComment.setOnClickListener { sagListener.onComment(position) }
            userPhoto.setOnClickListener { sagListener.onComment(position) }
            userName.setOnClickListener { sagListener.onComment(position) }
            actionShare.setOnClickListener { sagListener.onShare(position) }
            videoView.setOnClickListener { sagListener.onClickVideo(position) }
            actionAction.setOnClickListener { sagListener.onAction(position) }
            layoutVideo.setOnClickListener { sagListener.onClickVideo(position) }
        }
    }

    /**
     * Promotional event card. The check action is always hidden here; the adapter makes the whole
     * card the check-in target.
     */
    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val eventImage: ImageView = view.findViewById(R.id.event_image)
        private val userImage: ImageView = view.findViewById(R.id.user_image)
        private val actionCheck: ImageView = view.findViewById(R.id.action_check)
        private val eventDate: TextView = view.findViewById(R.id.event_date)
        private val eventJoin: TextView = view.findViewById(R.id.event_join)
        private val eventDescription: TextView = view.findViewById(R.id.event_description)
        fun bind(data: HomePostResponseModel.EventResultBean, position: Int, sagListener: SagListener) {
            actionCheck.visibility = View.GONE
            Utility.Image.loadHomeImage(eventImage, data.image)
            Utility.Image.loadImage(userImage, data.profile_pic, R.drawable.user_placeholder)
            eventDescription.text = Utility.Emoji.unescape(data.title)
            // Start and end dates are reformatted from "yyyy-MM-dd" to "MMM dd, yyyy" in UTC and
            // joined with a spaced dash.
            val startDate: String? = Utility.Time.getTimeUTC(data.start_date, "yyyy-MM-dd", "MMM dd, yyyy")
            val endDate: String? = Utility.Time.getTimeUTC(data.end_date, "yyyy-MM-dd", "MMM dd, yyyy")
            eventDate.text = "$startDate  -  $endDate"
            eventJoin.text = "${data.total_checkin} People Going"
            // The "People Going" line is hidden only when the count is exactly "0". For example,
            // "12" shows "12 People Going".
            if (data.total_checkin.equals("0", ignoreCase = true)) {
                eventJoin.visibility = View.GONE
            } else {
                eventJoin.visibility = View.VISIBLE
            }
        }
    }
}
