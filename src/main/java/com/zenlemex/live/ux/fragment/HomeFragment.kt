/*
 * Runs the home feed screen. It fetches posts for the last saved coordinates through the presenter
 * and merges posts, events and a suggestion block into one mixed list that the adapter draws. Taps
 * in the feed come back through sagListener, which checks the entry and sends a presenter request
 * tagged with its list position. The onSuccess overloads then use that position to patch the same
 * list in place and redraw it. While the fragment is resumed, location updates write coordinates
 * to preferences, and the next fetch reads them.
 */
package com.zenlemex.live.ux.fragment

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.zenlemex.live.R
import com.zenlemex.live.adapter.HomePostAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DisableRecyclerView
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.services.AndroidLocationProvider
import com.zenlemex.live.ux.activity.PlayerActivity
import com.zenlemex.live.ux.model.AddFollowerResponseModel
import com.zenlemex.live.ux.model.DeletePostModel
import com.zenlemex.live.ux.model.EventInterestedResponseModel
import com.zenlemex.live.ux.model.HomePostResponseModel
import com.zenlemex.live.ux.model.LikePostResponseModel
import com.zenlemex.live.ux.model.SuggestionResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.zenlemex.live.ux.view.SagListener
import com.nexenio.bleindoorpositioning.location.Location
import com.nexenio.bleindoorpositioning.location.LocationListener
import com.nexenio.bleindoorpositioning.location.provider.LocationProvider

import java.util.Random

/**
 * Also acts as the pull-to-refresh listener, so a swipe on swipeRefreshLayout calls onRefresh and
 * reloads the whole feed.
 */
class HomeFragment : SagFragment(), SwipeRefreshLayout.OnRefreshListener {
    override fun showMessage(message: String) {

    }

    /**
     * The adapter gets this same list instance at construction, so every change here must be
     * followed by a notify call before it shows. It holds ResultBean, EventResultBean and
     * SuggestionResponseModel entries, so code must check an entry's type before casting it.
     */
    private val items: ArrayList<Any> = ArrayList()
    private lateinit var preference: Preference
    private lateinit var presenter: SagPresenter
    /**
     * Latest home response; broadcastCount and setAdapterData read it after onSuccess stores it.
     */
    private var homePostResponseModel: HomePostResponseModel? = null
    /**
     * The object built here is also inserted into items, so changing its userData in the follower
     * callback changes the block the adapter draws.
     */
    private var suggestionResponseModel: SuggestionResponseModel? = null
    private lateinit var adapter: HomePostAdapter

    /**
     * Inflated once per view creation and reused by every post-action dialog, which is why
     * showPostAction detaches it first.
     */
    private lateinit var mDialogView: View
    /**
     * A new dialog is built on each showPostAction; the button handlers dismiss it before acting.
     */
    private var dialog: Dialog? = null

    /**
     * Set in onAttach and cleared in onDetach; the toolbar click handlers unwrap it with !!, so
     * they expect the fragment to be attached.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var recyclerView: DisableRecyclerView

    /**
     * The order is required. init creates preference and presenter, which fetchData uses. initView
     * binds the views that initialize wires up. initialize creates the adapter, which the progress
     * callbacks touch once the fetch starts.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View? = inflater.inflate(R.layout.fragment_home, container, false)

        // Inflated without a parent so it can be handed to any later dialog as its content view.
        mDialogView = View.inflate(context, R.layout.dialog_post_layout, null)

        init()
        initView(view!!)
        initialize()
        fetchData()
        return view
    }


    /**
     * The presenter gets this fragment as its listener, so request results come back to the
     * onSuccess, onFailure and progress overrides below. The location provider is initialised
     * here, before onResume queries and registers with it.
     */
    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this as SagListener)
        AndroidLocationProvider.initialize(activity!!)
    }

    /**
     * The three toolbar buttons are looked up inside the included toolbar layout, not the root
     * view.
     */
    private fun initView(view: View) {
        val toolbarLayout: View = view.findViewById(R.id.toolbar_layout)
        actionBack = toolbarLayout.findViewById(R.id.action_back)
        actionIconBig = toolbarLayout.findViewById(R.id.action_icon_big)
        actionIconSmall = toolbarLayout.findViewById(R.id.action_icon_small)

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.recyclerView)
    }

    /**
     * Toolbar taps are passed to the host activity. The adapter receives the shared items list and
     * sagListener, so feed taps reach the handlers defined further down.
     */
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
        adapter = HomePostAdapter(activity!!, items, sagListener as com.zenlemex.live.interfaces.SagListener)
        swipeRefreshLayout.setOnRefreshListener(this)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(DividerItemDecoration(0, 15, 0, 0))
        recyclerView.adapter = adapter
    }

    /**
     * Falls back to fixed default coordinates when the location listener has not stored any yet.
     * The refresh spinner is cleared as soon as the request is issued, not when the response
     * arrives.
     */
    private fun fetchData() {
        val parma: HashMap<String, String> = HashMap()
        val latitude = preference.get(Constant.Pref.Location.LATITUDE, 26.9124f)
        val longitude = preference.get(Constant.Pref.Location.LOGITUDE, 75.7873f)
        parma["lat"] = latitude.toString()
        parma["lng"] = longitude.toString()

        presenter.fetchHomePost(parma)
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Does nothing before the first response arrives. Otherwise it sends an implicit broadcast
     * with action notification_count that carries the unread notification and message totals.
     */
    private fun broadcastCount() {
        if (this.homePostResponseModel == null) return
        val intent = Intent("notification_count")
        intent.putExtra("notification", this.homePostResponseModel!!.total_noti)
        intent.putExtra("message", this.homePostResponseModel!!.total_msg)
        context!!.sendBroadcast(intent)
    }

    /**
     * Stores the model first, because both broadcastCount and setAdapterData read the field, not
     * the argument.
     */
    override fun onSuccess(homePostResponseModel: HomePostResponseModel) {
        this.homePostResponseModel = homePostResponseModel
        this.broadcastCount()
        this.setAdapterData()
    }

    /**
     * Clears items first so a refresh replaces the feed rather than appending to it. A null model
     * or null status leaves an empty, redrawn feed. Entries are added only when status equals
     * "TRUE", ignoring case. The order is posts, then events spread among them, then the
     * suggestion block at index 3.
     */
    private fun setAdapterData() {
        this.items.clear()
        if (this.homePostResponseModel == null || homePostResponseModel!!.status == null) {
            adapter.notifyDataSetChanged()
            return
        }
        if (this.homePostResponseModel!!.status!!.equals("TRUE", true)) {
            if (this.homePostResponseModel!!.result != null && this.homePostResponseModel!!.result!!.isNotEmpty()) {
                this.items.addAll(this.homePostResponseModel!!.result!!)
            }
        }

        if (this.homePostResponseModel!!.status!!.equals("TRUE", true)) {
            if (this.homePostResponseModel!!.event_result != null && this.homePostResponseModel!!.event_result!!.isNotEmpty()) {
                // With no posts, the events are simply appended in server order.
                if (this.items.isEmpty()) {
                    this.items.addAll(this.homePostResponseModel!!.event_result!!)
                }else{
                    // Scatter the events at random positions between the posts
                    val max: Int = Math.max(this.items.size - 1, 1)

                    // max is computed once from the post count, so the range does not grow as
                    // events are inserted. With 5 posts, max is 4 and each event lands at index 0
                    // to 3, never after the last post. With 1 post, max is 1, so nextInt always
                    // returns 0 and every event goes in front of it.
                    for (item in this.homePostResponseModel!!.event_result!!){
                        this.items.add(Random().nextInt(max),item)
                    }
                }
            }
        }

        if (this.homePostResponseModel!!.status!!.equals("TRUE", true)) {
            if (this.homePostResponseModel!!.suggestion_list != null && this.homePostResponseModel!!.suggestion_list!!.isNotEmpty()) {
                // Rebuilt on every load from suggestion_list, copying the listed profile fields
                // into fresh UserDataBean objects.
                this.suggestionResponseModel = SuggestionResponseModel()
                val userDataBeanList: ArrayList<SuggestionResponseModel.UserDataBean> = ArrayList()

                for (item in this.homePostResponseModel!!.suggestion_list!!) {
                    val userDataBean: SuggestionResponseModel.UserDataBean = SuggestionResponseModel.UserDataBean()

                    userDataBean.id = item.id
                    userDataBean.name = item.name
                    userDataBean.username = item.username
                    userDataBean.email = item.email
                    userDataBean.profile_pic = item.profile_pic
                    userDataBean.privacy = item.privacy
                    userDataBean.follower_name = item.follower_name
                    userDataBeanList.add(userDataBean)
                }

                this.suggestionResponseModel!!.userData = userDataBeanList
                // The suggestion block is shown as the fourth feed entry
                if (this.items.size > 3) {
                    // Inserted only when the feed already has more than three entries. For
                    // example, 2 posts plus 1 event gives a size of 3, so no block is shown,
                    // although the model is still kept in suggestionResponseModel.
                    this.items.add(3, this.suggestionResponseModel!!)
                }
            }
        }
        this.adapter.notifyDataSetChanged()
    }

    /**
     * Replaces the suggestion entry at position_sub with a bean built from the server's user_data,
     * which carries the new is_requested and is_follow flags. The cast relies on userData being
     * the ArrayList built in setAdapterData. position is not used here, because the block is
     * reached through the field.
     */
    override fun onSuccess(addFollowerResponseModel: AddFollowerResponseModel, position: Int, position_sub: Int) {
        if (this.suggestionResponseModel != null && this.suggestionResponseModel!!.userData != null && this.suggestionResponseModel!!.userData!!.isNotEmpty()) {
            if (this.suggestionResponseModel!!.userData!!.size > position_sub) {
                var userDataBean: SuggestionResponseModel.UserDataBean = SuggestionResponseModel.UserDataBean()

                userDataBean.id = addFollowerResponseModel.user_data!!.id
                userDataBean.name = addFollowerResponseModel.user_data!!.name
                userDataBean.email = addFollowerResponseModel.user_data!!.email
                userDataBean.username = addFollowerResponseModel.user_data!!.username
                userDataBean.profile_pic = addFollowerResponseModel.user_data!!.profile_pic
                userDataBean.is_requested = addFollowerResponseModel.user_data!!.is_requested
                userDataBean.is_follow = addFollowerResponseModel.user_data!!.is_follow

                var userDataBeanList: ArrayList<SuggestionResponseModel.UserDataBean> = this.suggestionResponseModel!!.userData as ArrayList<SuggestionResponseModel.UserDataBean>

                userDataBeanList.set(position_sub, userDataBean)
                this.suggestionResponseModel!!.userData = userDataBeanList
                this.adapter.notifyDataSetChanged()
            }
        }
    }


    /**
     * A swipe re-runs the same fetch, which rebuilds the entire list.
     */
    override fun onRefresh() {
        fetchData()
    }

    /**
     * Drives both the adapter's own progress state and a dialog shown through Utility; the three
     * methods below undo both.
     */
    override fun showProgress() {
        this.adapter.setProgress(true);
        Utility.showProgressDialog(context!!, true);
    }

    override fun hideProgress() {
        this.adapter.setProgress(false);
        Utility.dismissProgressDialog();
    }

    /**
     * A network error and a failure are handled exactly like hideProgress, so the user sees
     * nothing beyond the progress ending, and the failure message is ignored.
     */
    override fun networkError() {
        this.adapter.setProgress(false);
        Utility.dismissProgressDialog();
    }

    override fun onFailure(message: String) {
        this.adapter.setProgress(false);
        Utility.dismissProgressDialog();
    }

    /**
     * Receives taps from the adapter together with the list position of the tapped entry. Most
     * handlers re-check the bounds and the entry type before casting, because items mixes three
     * kinds of entry.
     */
    private val sagListener: SagEvent = object : SagEvent {

        // Only a post whose event_interested is "1" sends a request, and its event_id must be
        // non-null. The position goes along so the result can update that entry.
        override fun onEventInterest(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
                if (resultBean.event_interested.equals("1", true)) {
                    val params: HashMap<String, String> = HashMap()
                    params["event_id"] = resultBean.event_id!!
                    presenter.doEventInterested(params, position)
                }
            }
        }

        // The id sent is taken from the suggestion entry, not from the user_id argument. follow is
        // "0" when the user is already requested or followed, and "1" otherwise. follower_id is
        // the logged-in user's id, or empty if none is stored.
        override fun onFollowers(user_id: String, position: Int, position_sub: Int) {

            if (items.isNotEmpty() && items.size > position && items[position] is SuggestionResponseModel) {
                val SuggestionResponseModel: SuggestionResponseModel = items[position] as SuggestionResponseModel
                if (SuggestionResponseModel.userData != null && SuggestionResponseModel.userData!!.isNotEmpty() && SuggestionResponseModel.userData!!.size > position_sub) {
                    val user: SuggestionResponseModel.UserDataBean = SuggestionResponseModel.userData!![position_sub]

                    val parma: HashMap<String, String> = HashMap()
                    parma["follower_id"] = preference.get(Constant.Pref.User.ID, "")
                    parma["user_id"] = user.id!!
                    parma["follow"] = if (user.is_requested.equals("true", true) || user.is_follow.equals("true", true)) "0" else "1"
                    presenter.doFollower(parma, position, position_sub)
                }
            }
        }

        // Replaces this screen with the full suggestion list.
        override fun onSuggestion() {
            Utility.fragmentReplace(activity as AppCompatActivity, SuggestionFragment(), true)
        }

        override fun onProfile(user_id: String) {
            Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(user_id), true)
        }

        // Only posts get the edit and delete dialog; taps on other entry types are ignored.
        override fun onAction(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.ResultBean) {
                showPostAction(position)
            }
        }

        // Sends the opposite of the current state: like is "0" when is_like is "1", otherwise "1".
        // The count changes only when the response arrives.
        override fun onLike(position: Int) {
            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean

                val params: HashMap<String, String> = HashMap()
                params["post_id"] = resultBean.id!!
                params["like"] = if (resultBean.is_like.equals("1", true)) "0" else "1"

                presenter.doLikePost(params, position)
            }
        }

        // Opens the list of users who liked the post, keyed by its non-null id.
        override fun onViewLikes(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
                Utility.fragmentReplace(activity as AppCompatActivity, PostLikesFragment.instance(resultBean.id!!), true)
            }
        }

        override fun onOpenProfile(position: Int) {
            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean

                Utility.fragmentReplace(activity as AppCompatActivity, ProfileUserFragment.instance(resultBean.user_id!!), true)
            }
        }

        // Tapping comments opens the post detail screen for that post id.
        override fun onComment(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean

                Utility.fragmentReplace(activity as AppCompatActivity, PostDetailFragment.instance(resultBean.id!!), true)
            }
        }

        override fun onShare(position: Int) {
            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
                Utility.fragmentAddWithAnimation(activity as AppCompatActivity, ShareFragment.instance(resultBean.id!!, ShareFragment.Type.POST), true)
            }
        }


        // Only event entries can be checked into. Every field passed to the post editor is
        // force-unwrapped, so an event missing any of them throws.
        override fun onCheckIn(position: Int) {
            if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.EventResultBean) {
                val eventResultBean: HomePostResponseModel.EventResultBean = items[position] as HomePostResponseModel.EventResultBean
                Utility.fragmentAdd(activity as AppCompatActivity, PostAddFragment.instance(eventResultBean.id!!, eventResultBean.title!!, eventResultBean.address!!, eventResultBean.lat!!, eventResultBean.lng!!, eventResultBean.start_date!!, eventResultBean.end_date!!), true)
            }
        }

        // The media path is sent as a string extra; Kotlin's toString on a null path yields the
        // text "null".
        override fun onClickVideo(position: Int) {
            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val intent: Intent = Intent(activity, PlayerActivity::class.java)
                intent.putExtra("VIDEO_PATH", (items[position] as HomePostResponseModel.ResultBean).media_path.toString())
                startActivity(intent)
            }
        }

        override fun onZoomImage(view: View, image_path: String, title: String, description: String) {
            Utility.transition(activity as AppCompatActivity, view, image_path, title, description)
        }

        // Reports that an event was viewed; no position is sent and this fragment does nothing
        // with the result.
        override fun onEventShowView(event_id: Int) {
            val params: HashMap<String, String> = HashMap()
            params["event_id"] = "" + event_id
            presenter.doEventView(params)
        }

        // Unlike onEventInterest, this sends at once, without checking the entry type. The result
        // updates the entry in the EventInterested onSuccess.
        override fun onClickIntersted(event_id: Int, position: Int) {
            val params: HashMap<String, String> = HashMap()
            params["event_id"] = "" + event_id
            presenter.doEventInterested(params, position)
        }
    }

    /**
     * The click handlers are replaced on every call and capture this call's position. The position
     * is looked up again when a button is pressed, because the list may have changed since the
     * dialog opened.
     */
    private fun showPostAction(position: Int) {
        // The dialog view is reused, so detach it from its previous parent first
        if (mDialogView.parent != null) {
            (mDialogView.parent as ViewGroup).removeView(mDialogView)
        }

        val actionDelete: Button = mDialogView.findViewById(R.id.action_delete)
        val actionEdit: Button = mDialogView.findViewById(R.id.action_edit_post)

        actionDelete.setOnClickListener {
            dialog!!.dismiss()

            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
                val params: HashMap<String, String> = HashMap()
                params["post_id"] = resultBean.id!!
                presenter.doDeletePost(params, position)
            }
        }

        actionEdit.setOnClickListener {
            dialog!!.dismiss()

            if (items.isNotEmpty() && items.size > 0 && items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean

                Utility.fragmentReplace(activity as AppCompatActivity, PostAddFragment.instance(resultBean), true)
            }
        }

        dialog = Dialog(context)
        dialog!!.dismiss()
        // Android requires window features to be requested before setContentView, so this must
        // stay ahead of it.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(mDialogView)
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.setCancelable(true)
        dialog!!.window!!.attributes.windowAnimations = R.style.DialogThemeData
        dialog!!.show()
    }

    /**
     * The host activity must implement OnFragmentInteractionListener, otherwise attaching fails
     * with a RuntimeException.
     */
    override fun onAttach(context: Context?) {
        super.onAttach(context)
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

    /**
     * Marks menu entry 0 as active. It asks for permission or for location to be enabled when
     * either is missing. The listener is registered and updates started only when both already
     * hold at resume time.
     */
    override fun onResume() {
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
        val hasLocationPermission: Boolean = AndroidLocationProvider.hasLocationPermission(context!!)
        val isLocationEnabled: Boolean = AndroidLocationProvider.isLocationEnabled(context!!)

        if (!hasLocationPermission) {
            AndroidLocationProvider.requestLocationPermission(activity!!)
        }
        if (!isLocationEnabled) {
            AndroidLocationProvider.requestLocationEnabling(activity!!)
        }

        if (hasLocationPermission && isLocationEnabled) {
            AndroidLocationProvider.registerLocationListener(locationListener)
            AndroidLocationProvider.startRequestingLocationUpdates()
            AndroidLocationProvider.requestLastKnownLocation()
        }
        super.onResume()
    }

    /**
     * Mirrors onResume, so no location updates are delivered while the fragment is paused.
     */
    override fun onPause() {
        AndroidLocationProvider.unregisterLocationListener(locationListener)
        AndroidLocationProvider.stopRequestingLocationUpdates()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the location permission request is handled, and only its first grant result is
        // inspected.
        if (requestCode == AndroidLocationProvider.REQUEST_CODE_LOCATION_PERMISSION) {
            // An empty grantResults array, as on a cancelled request, is treated the same as a
            // denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Location permission granted")
                AndroidLocationProvider.startRequestingLocationUpdates()
            } else {
                Log.d(TAG, "Location permission not granted. Wut?")
            }
        }
    }

    /**
     * Only saves coordinates, as floats under the keys fetchData reads. No refetch happens, so a
     * new position takes effect on the next refresh or view creation. Null locations are ignored.
     */
    private val locationListener = object : LocationListener {

        override fun onLocationUpdated(locationProvider: LocationProvider?, location: Location?) {
            if (location == null) {
                return
            }
            preference.set(Constant.Pref.Location.LATITUDE, location.latitude.toFloat())
            preference.set(Constant.Pref.Location.LOGITUDE, location.longitude.toFloat())
        }
    }

    /**
     * Removes whatever entry sits at the position captured when the delete was sent, after
     * checking only the bounds, then redraws the whole list.
     */
    override fun onSuccess(deletePostModel: DeletePostModel, position: Int) {
        if (items.isNotEmpty() && items.size > position) {
            items.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Takes is_like from the server but adjusts the count locally instead of refetching. For
     * example, with like "12", a response is_like of "1" gives "13" and any other value gives
     * "11".
     */
    override fun onSuccess(likePostResponseModel: LikePostResponseModel, position: Int) {
        if (items.isNotEmpty() && items.size > position && items[position] is HomePostResponseModel.ResultBean) {
            val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
            resultBean.is_like = likePostResponseModel.is_like
            if (likePostResponseModel.is_like.equals("1", true)) {
                resultBean.like = ((Utility.Math.toInt(resultBean.like) + 1).toString())
            } else {
                resultBean.like = ((Utility.Math.toInt(resultBean.like) - 1).toString())
            }

            adapter.notifyDataSetChanged()
        }
    }

    /**
     * A post is updated only if its event_interested is "1". An event entry is always updated and
     * shows the server message as a toast; a null message appears as "null".
     */
    override fun onSuccess(eventInterestedResponseModel: EventInterestedResponseModel, position: Int) {
        if (items.isNotEmpty() && items.size > position) {
            if (items[position] is HomePostResponseModel.ResultBean) {
                val resultBean: HomePostResponseModel.ResultBean = items[position] as HomePostResponseModel.ResultBean
                if (resultBean.event_interested.equals("1", true)) {
                    resultBean.is_interested = eventInterestedResponseModel.user_interested
                    adapter.notifyDataSetChanged()
                }
            }
            if (items[position] is HomePostResponseModel.EventResultBean) {
                val resultBean: HomePostResponseModel.EventResultBean = items[position] as HomePostResponseModel.EventResultBean
                resultBean.is_interested = eventInterestedResponseModel.user_interested
                Toast.makeText(context, "" + eventInterestedResponseModel.message, Toast.LENGTH_SHORT).show()
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        /**
         * Log tag used by the permission result logging.
         */
        val TAG: String = "HomeFragment"
    }
}
