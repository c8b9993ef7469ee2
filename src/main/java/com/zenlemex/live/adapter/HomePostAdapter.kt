/*
 * Feeds a vertical RecyclerView from one mixed list of feed posts, promoted events and
 * user-suggestion blocks, with one holder class per row type plus a placeholder row for an empty
 * list. getItemViewType classifies each element by its runtime class, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder checks both holder and element type before calling the
 * holder's bind. Each bind wires taps to SagListener callbacks, passing the row position so the
 * listener can find the item in its own copy of the data. The loading flag set through setProgress
 * and the Preference built at holder creation are the only adapter state shared between these
 * steps.
 */
package com.zenlemex.live.adapter

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlemex.live.R
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.SagListener
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.SuggestionResponseModel
import com.github.curioustechizen.ago.RelativeTimeTextView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import tcking.github.com.giraffeplayer.GiraffePlayer

/**
 * The list is read by index on every count, type and bind call, so it may hold any object; its
 * element class alone decides the row type.
 */
class HomePostAdapter(
        val activity: Activity, val list:
        ArrayList<Any>, private val sagListener: SagListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * True while data is loading; with an empty list it makes the adapter report zero rows instead
     * of the single placeholder row.
     */
    private var isProgress = false
    /**
     * These four distinct codes link getItemViewType to onCreateViewHolder; their values only need
     * to differ from each other.
     */
    private val EMPTY = 101
    private val POST = 102
    private val EVENT = 103
    private val SUGGESTION = 104

    /**
     * Assigned in onCreateViewHolder and read in onBindViewHolder, which works because
     * RecyclerView always creates a holder before binding it.
     */
    private lateinit var preference: Preference

    internal var player: GiraffePlayer? = null


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        preference = Preference.build(viewGroup.context)
        if (viewType == EMPTY) {
            val layoutInflater = LayoutInflater.from(viewGroup.context)
            // Connectivity is checked when the placeholder row is created, choosing between the
            // empty-feed layout and the offline layout.
            val layout = if (Utility.isNetworkAvailable(viewGroup.context)) {
                R.layout.item_empty_event
            } else {
                R.layout.item_no_internet
            }
            val view = layoutInflater.inflate(layout, viewGroup, false)
            return EmptyViewHolder(view)
        }
        if (viewType == EVENT) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_event_promotional_layout, viewGroup, false)
            return EventViewHolder(view)
        }
        if (viewType == SUGGESTION) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_home_suggest, viewGroup, false)
            return SuggestionViewHolder(view)
        }
        // Every type other than EMPTY, EVENT and SUGGESTION, that is POST, falls through to the
        // post layout.
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.item_home_post, viewGroup, false)
        return PostViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {

        // Both the holder class and the element class must match; if either does not, this branch
        // binds nothing.
        if (viewHolder is PostViewHolder && list[i] is HomePostResponseModel.ResultBean) {
            val bean = list[i] as HomePostResponseModel.ResultBean
            viewHolder.bind(bean, i, sagListener)
            // Ownership test: the stored user ID string is compared with user_id rendered as text,
            // so a stored "42" matches a user_id of 42 and shows the owner's action menu instead
            // of share; with no stored ID the default "" is used.
            if (preference[Constant.Pref.User.ID, ""] == "${bean.user_id}") {
                viewHolder.actionAction.visibility = View.VISIBLE
                viewHolder.actionShare.visibility = View.GONE
            } else {
                viewHolder.actionAction.visibility = View.GONE
                viewHolder.actionShare.visibility = View.VISIBLE
            }
        } else if (viewHolder is EventViewHolder && list[i] is HomePostResponseModel.EventResultBean) {
            val bean = list[i] as HomePostResponseModel.EventResultBean
            viewHolder.bind(bean, i, sagListener)
            // The listener is set again on every bind, so a recycled row always reports the
            // position it was last bound to.
            viewHolder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    sagListener.onCheckIn(i)
                }
            })
        } else if (viewHolder is EmptyViewHolder) {
            // The placeholder row takes no element, so it is bound whatever the list holds.
            viewHolder.Emptybind(i, sagListener)
        } else if (viewHolder is SuggestionViewHolder && list[i] is SuggestionResponseModel) {
            val bean = list[i] as SuggestionResponseModel
            viewHolder.bind(bean, i, sagListener)
        }
    }

    override fun getItemCount(): Int {
        // Example: an empty list while loading gives 0 rows (nothing shown); an empty list after
        // loading gives 1 row, the placeholder at position 0.
        if (list.size == 0) {
            return if (isProgress) 0 else 1
        }
        return list.size
    }

    fun setProgress(progress: Boolean) {
        // notifyDataSetChanged makes RecyclerView query getItemCount again, so the row count
        // switches between 0 and 1 for an empty list.
        isProgress = progress
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // With an empty list the only position requested is 0, the placeholder, so the list is
        // never indexed here.
        if (list.size == 0) {
            return EMPTY
        }
        return if (list[position] is HomePostResponseModel.EventResultBean) {
            EVENT
        } else if (list[position] is SuggestionResponseModel) {
            SUGGESTION
        } else {
            POST
        }
    }

    /**
     * actionShare, actionAction and actionCheckIn are public because the adapter sets share and
     * action visibility from the owner check after bind.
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
        val actionCheckIn: ImageView = view.findViewById(R.id.action_check_in)
        private val layoutVideo: RelativeLayout = view.findViewById(R.id.layout_video)
        private val videoView: ImageView = view.findViewById(R.id.video_view_path)
        private val user_event_image: ImageView = view.findViewById(R.id.user_event_image)
        private val videoViewWrapper: FrameLayout = view.findViewById(R.id.videoViewWrapper)
        private val image_relative_id: ImageView = view.findViewById(R.id.image_relative_id)


        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)
        private val mAdView: AdView = view.findViewById<AdView>(R.id.adView)


        fun bind(data: HomePostResponseModel.ResultBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(userPhoto, data.profile_pic, R.drawable.user_placeholder)
            // Media type is matched case-insensitively; any other value hides both image and video
            // areas.
            if (data.media_type.equals(Constant.Post.Media.IMAGE, true)) {
                Utility.Image.loadImage(image, data.media_path, progressBar)
                image.visibility = View.VISIBLE
                image_relative_id.visibility = View.VISIBLE
                layoutVideo.visibility = View.GONE
                Utility.Image.loadHomeImage(image_relative_id, data.media_path)
                image.setOnLongClickListener {
                    // The long press needs media_path, username and description non-null; the !!
                    // operators throw otherwise.
                    sagListener.onZoomImage(it, data.media_path!!, data.username!!, data.description!!)
                    true
                }
            } else if (data.media_type.equals(Constant.Post.Media.VIDEO, true)) {
                image.visibility = View.GONE
                image_relative_id.visibility = View.GONE
                layoutVideo.visibility = View.VISIBLE
                // Only the thumbnail is loaded here; taps on it or its layout go to onClickVideo.
                Utility.Image.loadImage(videoView, data.tumb_img, progressBar)
            } else {
                image.visibility = View.GONE
                image_relative_id.visibility = View.GONE
                layoutVideo.visibility = View.GONE
            }


            // A banner ad is shown on every fifth item
            if (position % 5 == 0) {
                // Positions 0, 5, 10 and so on show and load a banner; positions 1 to 4 hide it.
                // The else branch is needed because a reused holder may still show a banner.
                mAdView.visibility = View.VISIBLE
                bannerview(mAdView)
            } else {
                mAdView.visibility = View.GONE
            }


            // Reset before the type checks because a recycled holder may still show the check-in
            // button from an earlier event post.
            actionCheckIn.visibility = View.GONE
            if (data.post_type == Constant.Post.Type.EVENT) {
                description.text = Utility.Emoji.unescape(data.event_title).toString()
                // The button appears only when event_interested is "1"; is_interested "1" chooses
                // the checked icon, any other value the unchecked one.
                if (data.event_interested.equals("1", true)) {
                    actionCheckIn.visibility = View.VISIBLE
                    actionCheckIn.setImageResource(if (data.is_interested.equals("1", true))
                        R.mipmap.ic_checkin_button else R.mipmap.ic_uncheck_button)
                    actionCheckIn.setOnClickListener { sagListener.onEventInterest(position) }
                }
                // Event posts show the event title as description and an extra image from
                // event_user_pic; the other branches hide that image.
                userName.text = "${data.username} going to event ${data.event_name}"
                user_event_image.visibility = View.VISIBLE
                Utility.Image.loadImage(user_event_image, data.event_user_pic, R.drawable.user_placeholder);

            } else if (data.post_type == Constant.Post.Type.SIPMLE) {
                user_event_image.visibility = View.GONE
                description.text = Utility.Emoji.unescape(data.description).toString()
                userName.text = "${data.username} Checked in @ ${data.location}"
            } else {
                user_event_image.visibility = View.GONE
                description.text = Utility.Emoji.unescape(data.description).toString()
                userName.text = "${data.username} Checked in @ ${data.location}"
            }

            countLike.text = "${data.like} Like"
            countComment.text = "${data.comment} Comments"
            // created_at must be non-null; it is parsed with this pattern and its time value
            // becomes the reference the relative-time view counts from.
            dateTime.setReferenceTime(Utility.Time.getDateUTC(data.created_at!!, "yyyy-MM-dd HH:mm:ss").time)
            // Only the exact string "1" counts as liked; any other value, null included, gives the
            // black icon.
            if (data.is_like == "1") {
                iconThumb.setImageResource(R.mipmap.ic_like_green)
            } else {
                iconThumb.setImageResource(R.mipmap.ic_like_black)
            }
            // Each listener passes only the bound position, so the callback must look the item up
            // itself.
            actionLike.setOnClickListener { sagListener.onLike(position) }
            countLike.setOnClickListener { sagListener.onViewLikes(position) }
            actionComment.setOnClickListener { sagListener.onComment(position) }
            countComment.setOnClickListener { sagListener.onComment(position) }
            userPhoto.setOnClickListener { sagListener.onOpenProfile(position) }
            userName.setOnClickListener { sagListener.onOpenProfile(position) }
            actionShare.setOnClickListener { sagListener.onShare(position) }
            videoView.setOnClickListener { sagListener.onClickVideo(position) }
            actionAction.setOnClickListener { sagListener.onAction(position) }
            layoutVideo.setOnClickListener { sagListener.onClickVideo(position) }
        }

        /**
         * Builds a request registering two test devices, attaches an empty AdListener and loads a
         * new ad on each qualifying bind.
         */
        private fun bannerview(mAdView: AdView) {
            val adRequest = AdRequest.Builder()
                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .addTestDevice("C08814DA08415DC30AACF0FE1DE40FBF")
                    .build()
            mAdView.setAdListener(object : AdListener() {})
            mAdView.loadAd(adRequest)
        }

    }


    /**
     * Binds a promoted event row: image, organiser photo, date range, attendee count and an
     * interest toggle.
     */
    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val eventImage: ImageView = view.findViewById(R.id.event_image)
        private val userImage: ImageView = view.findViewById(R.id.user_image)
        private val actionCheck: ImageView = view.findViewById(R.id.action_check)
        private val eventDate: TextView = view.findViewById(R.id.event_date)
        private val eventJoin: TextView = view.findViewById(R.id.event_join)
        private val eventDescription: TextView = view.findViewById(R.id.event_description)
        private val progressBar: ProgressBar = view.findViewById(R.id.progress_bar)

        fun bind(data: HomePostResponseModel.EventResultBean, position: Int, sagListener: SagListener) {
            Utility.Image.loadImage(eventImage, data.image, progressBar)
            Utility.Image.loadImage(userImage, data.profile_pic, R.drawable.user_placeholder)
            // Only "0" gives the unchecked icon; every other value shows the custom checkbox
            // drawable.
            if (data.is_interested == "0") {
                actionCheck.setImageResource(R.mipmap.ic_uncheck_button)
            } else {
                actionCheck.setImageResource(R.drawable.custom_checkbox)
            }
            // Requires id to be non-null integer text, otherwise the tap throws; the same applies
            // to the view report below.
            actionCheck.setOnClickListener { sagListener.onClickIntersted(data.id!!.toInt(), position) }
            eventImage.setOnClickListener { sagListener.onCheckIn(position) }

            eventDescription.text = Utility.Emoji.unescape(data.title)
            // Both dates are converted from the yyyy-MM-dd form to the three-letter month, day,
            // year form and joined with a dash.
            val startDate = Utility.Time.getTimeUTC(data.start_date, "yyyy-MM-dd", "MMM dd, yyyy")
            val endDate = Utility.Time.getTimeUTC(data.end_date, "yyyy-MM-dd", "MMM dd, yyyy")
            eventDate.text = "$startDate  -  $endDate"
            eventJoin.text = "${data.total_checkin} People Going"

            // Called on every bind, so the event is reported again each time the row scrolls back
            // into view.
            sagListener.onEventShowView(data.id!!.toInt())

            // A count of "0" hides the attendee text that was set just above.
            if (data.total_checkin.equals("0", true)) {
                eventJoin.visibility = View.GONE
            } else {
                eventJoin.visibility = View.VISIBLE
            }

        }



    }

    /**
     * Placeholder row whose only control sends an invitation to install the app.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val invite_friend_id: TextView = view.findViewById(R.id.invite_friend_id)


        fun Emptybind(position: Int, sagListener: SagListener) {
            invite_friend_id.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Builds a plain-text ACTION_SEND intent limited to one target package by
                    // setPackage, with a subject and the store links as body, and starts it from
                    // the view's context.
                    val sendIntent = Intent()
                    sendIntent.action = Intent.ACTION_SEND
                    sendIntent.type = "text/plain"
                    sendIntent.setPackage("com.whatsapp")
                    val txt = "Please download and follow me:\n\n" +
                            "On android \nhttps://play.google.com/store/apps/details?id=com.zenlemex.live\n\n" +
                            "On IOS\nhttps://itunes.apple.com/za/app/checkin/id1406258498?mt=8";

                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and get updated  at Checkin !!");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, "$txt")
                    invite_friend_id.context.startActivity(sendIntent)
                }
            })


        }


    }

    /**
     * Shows a horizontal strip of suggested users inside one feed row, plus a see-all link.
     */
    class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        private val actionAll: TextView = view.findViewById(R.id.action_all)

        fun bind(items: SuggestionResponseModel, position: Int, sagListener: SagListener) {

            // userData is copied into a new list; when it is null the strip gets an empty list.
            val list: ArrayList<SuggestionResponseModel.UserDataBean> = arrayListOf()
            if (items.userData != null) {
                list.addAll(items.userData!!)
            }
            // A new inner adapter is made on every bind and given this row's position, so its
            // callbacks can name the feed row they came from.
            val adapter = SuggestionAdapter(list, sagListener)
            adapter.setPosition(position)

            // The layout manager is replaced on each bind and scrolls horizontally, left to right.
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.addItemDecoration(DividerItemDecoration(0, 0, 0, 0))
            recyclerView.adapter = adapter

            // The see-all link carries no position; onSuggestion gets no arguments.
            actionAll.setOnClickListener { sagListener.onSuggestion() }
        }
    }

}
