/*
 * Shows events near the user's stored coordinates in a RecyclerView and lets the user search them
 * by title, mark interest in one, check in, or open its details or interested users. onCreateView
 * runs init, initView, initialize and then fetchEventData in that order, and the presenter answers
 * through the onSuccess overloads and the progress and failure callbacks. Those callbacks refill
 * the shared items list that the adapter displays, then scroll to the event whose id came in the
 * arguments. While the fragment is resumed, location updates write latitude and longitude into
 * Preference, and every later list or search request reads them from there.
 */
package com.zenlemex.live.ux.fragment

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import com.zenlemex.live.R
import com.zenlemex.live.adapter.EventAdapter
import com.zenlemex.live.common.Constant
import com.zenlemex.live.common.Preference
import com.zenlemex.live.common.Utility
import com.zenlemex.live.custom.DividerItemDecoration
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.zenlemex.live.interfaces.SagEvent
import com.zenlemex.live.services.AndroidLocationProvider
import com.zenlemex.live.ux.model.EventInterestedResponseModel
import com.zenlemex.live.ux.model.EventListResponseModel
import com.zenlemex.live.ux.presenter.SagPresenter
import com.zenlemex.live.ux.presenterImpl.SagPresenterImpl
import com.zenlemex.live.ux.view.SagFragment
import com.nexenio.bleindoorpositioning.location.Location
import com.nexenio.bleindoorpositioning.location.LocationListener
import com.nexenio.bleindoorpositioning.location.provider.LocationProvider
import java.util.ArrayList
import java.util.HashMap

/**
 * use the [EventListFragment.instance] factory method to
 * create an instance of this fragment.

 */
class EventListFragment : SagFragment() {
    private lateinit var presenter: SagPresenter
    private lateinit var adapter: EventAdapter
    /**
     * Owned by the adapter as well as the fragment: the list is cleared and refilled in place, so
     * the adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private val items = ArrayList<EventListResponseModel.DataBean>()
    /**
     * Last list response from the presenter; interestedEvent looks up event ids in it by position.
     */
    private var eventResponseModel: EventListResponseModel? = null

    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private lateinit var action_eventlist: ImageView
    private lateinit var searchView: SearchView
    private lateinit var recyclerView: RecyclerView
    /**
     * Event id to scroll to after each list load; null when the fragment was created without that
     * argument.
     */
    private var focusEventID: String? = null

    private lateinit var preference: Preference
    /**
     * Set in onAttach and cleared in onDetach, so it is only non-null while the fragment is
     * attached.
     */
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_event_list, container, false)
        // init must run first because initialize and fetchEventData use the presenter and
        // preference that it creates.
        init()
        initView(view)
        initialize()
        fetchEventData()
        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()
        presenter = SagPresenterImpl(context!!, this)

        // Without arguments, or without the key, focusEventID stays null and setEventOnFocus does
        // nothing.
        if (arguments != null) {
            if (arguments!!.containsKey(FOCUS_EVENT_ID)) {
                focusEventID = arguments!!.getString(FOCUS_EVENT_ID)
            }
        }
        AndroidLocationProvider.initialize(activity as Activity)
    }

    private fun initView(view: View) {
        // The toolbar buttons are looked up inside the included header view, not directly in the
        // fragment root.
        val header = view.findViewById<View>(R.id.tool_bar) as View
        actionBack = header.findViewById(R.id.action_back) as ImageView
        actionIconBig = header.findViewById(R.id.action_icon_big) as ImageView
        actionIconSmall = header.findViewById(R.id.action_icon_small) as ImageView
        action_eventlist = header.findViewById(R.id.action_eventlist) as ImageView
        recyclerView = view.findViewById(R.id.recyclerView)
        searchView = view.findViewById(R.id.searchView) as SearchView
    }

    private fun initialize() {
        actionBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onFragmentInteractionListener!!.onOpenMenu(true)
            }
        })

        actionIconBig.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onFragmentInteractionListener!!.onIconBig()
            }
        })

        actionIconSmall.setOnClickListener {
            Utility.fragmentAdd(activity as AppCompatActivity, EventNewFragment(), true)
        }
        action_eventlist.setOnClickListener {
            Utility.fragmentReplace(activity as AppCompatActivity, EventListMyFragment(), true)
        }
        // The adapter gets the same items instance that setAdapterData later fills, plus
        // sagListener for row actions.
        adapter = EventAdapter(items, sagListener)
        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.addItemDecoration(DividerItemDecoration(0, 20, 0, 0))
        recyclerView.adapter = adapter

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // A null query sends nothing; any other submitted text goes through doSearch,
            // including whitespace.
            override fun onQueryTextSubmit(query: String?): Boolean {
                if (query != null) {
                    doSearch(query)
                }
                // Returning false leaves the submit to SearchView's default handling as well.
                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                return false
            }
        })
        searchView.setOnClickListener {
            // Tapping the collapsed search icon expands it into an editable field.
            searchView.setIconified(false)
        }

    }

    private fun fetchEventData() {
        val map = HashMap<String, String>()
        // If no location has been stored yet, the fixed default coordinates are sent instead.
        val lat = preference.get(Constant.Pref.Location.LATITUDE, 26.9124f)
        val lng = preference.get(Constant.Pref.Location.LOGITUDE, 75.7873f)
        map.put("lat", lat.toString())
        map.put("lng", lng.toString())
        // The result arrives asynchronously through onSuccess(EventListResponseModel), or through
        // onFailure or networkError.
        presenter.fetchEventList(map)
    }

    /**
     * Row callbacks from EventAdapter. Each navigation handler first checks the position against
     * items, so a stale position after a refresh does nothing rather than throwing.
     */
    private val sagListener = object : SagEvent {
        override fun onCheckIn(position: Int) {
            if (!items.isEmpty() && items.size > position) {
                val dataBean = items[position]
                Utility.fragmentAdd(activity as AppCompatActivity,
                        PostAddFragment.instance(dataBean.id!!, dataBean.title!!,
                                dataBean.address!!, dataBean.lat!!, dataBean.lng!!,
                                dataBean.start_date!!, dataBean.end_date!!), true)
            }
        }

        override fun onEventInterest(position: Int) {
            if (!items.isEmpty() && items.size > position) {
                val dataBean = items[position]
                Utility.fragmentAdd(activity as AppCompatActivity,
                        CheckInUserFragment.instance(dataBean.id!!), true)
            }
        }

        // Marking interest goes to the server first; the row only changes when the reply reaches
        // the two-argument onSuccess.
        override fun onAction(position: Int) {
            interestedEvent(position)
        }

        override fun onEventDescription(position: Int) {
            if (!items.isEmpty() && items.size > position) {
                val dataBean = items[position]
                Utility.fragmentAdd(activity as AppCompatActivity,
                        EventDetailsFragment.instance(dataBean.id!!), true)
            }
        }

    }

    private fun interestedEvent(position: Int) {
        val map = HashMap<String, String>()
        // The id comes from eventResponseModel's data rather than from items, and both hold the
        // same entries after a successful load.
        map.put("event_id", eventResponseModel!!.data!![position].id!!)
        presenter.doEventInterested(map, position)
    }

    /**
     * The position passed to doEventInterested comes back here, so the server's answer updates
     * that same row.
     */
    override fun onSuccess(eventInterestedResponseModel: EventInterestedResponseModel, position: Int) {
        if (!items.isEmpty() && items.size > position) {
            if (items[position] is EventListResponseModel.DataBean) {
                val eventData = items[position]
                // Only the interest flag of the existing row is replaced; the rest of the row
                // keeps its loaded values.
                eventData.user_intrested = eventInterestedResponseModel.user_interested
                Toast.makeText(context, "" + eventInterestedResponseModel.message, Toast.LENGTH_SHORT).show()
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Each list response, whether from the first load or from a search, replaces the whole list.
     */
    override fun onSuccess(eventResponseModel: EventListResponseModel) {
        this.eventResponseModel = eventResponseModel
        setAdapterData()
    }

    private fun setAdapterData() {
        // Clearing before the null check means a null response leaves an empty list.
        items.clear()
        if (eventResponseModel == null) return

        // Rows are shown only when status equals "TRUE" in any letter case; any other status
        // leaves the list empty but still refreshes the adapter.
        if (eventResponseModel!!.status!!.equals("TRUE", ignoreCase = true)) {
            if (eventResponseModel!!.data != null && !eventResponseModel!!.data!!.isEmpty()) {
                items.addAll(eventResponseModel!!.data!!)
            }
        }
        adapter.notifyDataSetChanged()
        // The scroll is attempted after every load, so a search result that contains the focused
        // event also scrolls to it.
        setEventOnFocus()
    }

    private fun setEventOnFocus() {
        // An id that is empty or reads "NULL" in any case is treated like no id at all.
        if (focusEventID != null && focusEventID!!.isNotEmpty() && !focusEventID!!.equals("NULL", ignoreCase = true)) {
            // With an empty list the range 0..-1 is empty and nothing happens; the first
            // case-insensitive id match wins.
            for (i in 0..(items.size - 1)) {
                if (items[i].id.equals(focusEventID, ignoreCase = true)) {
                    recyclerView.scrollToPosition(i)
                    break
                }
            }
        }
    }

    override fun networkError() {
        // Both progress indicators, the adapter's and the dialog, are turned off together on every
        // end state.
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun onFailure(message: String) {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    override fun showProgress() {
        adapter.setProgress(true)
        Utility.showProgressDialog(context!!, true)
    }

    override fun hideProgress() {
        adapter.setProgress(false)
        Utility.dismissProgressDialog()
    }

    /**
     * Presenter messages are not shown anywhere in this fragment.
     */
    override fun showMessage(message: String) {
    }

    /**
     * The hosting activity has to implement OnFragmentInteractionListener; attaching to any other
     * context throws.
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
        // Cleared so the fragment holds no reference to the detached activity.
        onFragmentInteractionListener = null
    }


    companion object {
        val TAG = "EventListFragment"
        private const val FOCUS_EVENT_ID = "FOCUS_EVENT_ID"
        /**
         * Use this factory method to create a new instance of this fragment
         *
         * @return A new instance of fragment EventListFragment.
         */
        fun instance(focus_event_id: String): EventListFragment {
            // The focus id is passed through the arguments Bundle so that init can read it back
            // under FOCUS_EVENT_ID.
            val fragment = EventListFragment()
            val args = Bundle()
            args.putString(FOCUS_EVENT_ID, focus_event_id)
            fragment.arguments = args

            return fragment
        }
    }

    override fun onResume() {
        // Tells the host to mark menu entry 0 as active every time this list comes to the
        // foreground.
        if (onFragmentInteractionListener != null) {
            onFragmentInteractionListener!!.onActiveMenu(0, true)
        }
        // While in foreground, listen to location updates.
        val hasLocationPermission = AndroidLocationProvider.hasLocationPermission(context!!)
        val locationEnabled = AndroidLocationProvider.isLocationEnabled(context!!)

        // Permission and location-enabling requests are made independently, so both prompts can
        // appear in one resume.
        if (!hasLocationPermission) {
            // Show the permission request screen.
            AndroidLocationProvider.requestLocationPermission(activity as Activity)
        }

        if (!locationEnabled) {
            AndroidLocationProvider.requestLocationEnabling(activity as Activity)
        }

        // The listener is registered only when both checks pass; otherwise Preference keeps its
        // last stored coordinates.
        if (hasLocationPermission && locationEnabled) {
            AndroidLocationProvider.registerLocationListener(locationListener)
            AndroidLocationProvider.startRequestingLocationUpdates()
            AndroidLocationProvider.requestLastKnownLocation()
        }
        super.onResume()
    }

    override fun onPause() {
        // Pairs with the registration in onResume so updates are only received while the fragment
        // is in the foreground.
        AndroidLocationProvider.unregisterLocationListener(locationListener)
        AndroidLocationProvider.stopRequestingLocationUpdates()
        super.onPause()
    }

    private val locationListener = object : LocationListener {
        override fun onLocationUpdated(locationProvider: LocationProvider?, location: Location?) {
            // A null location leaves the stored coordinates unchanged.
            if (location == null) {
                return
            }
            // Coordinates are stored as Float, so each request later sends them with Float
            // precision.
            preference.set(Constant.Pref.Location.LATITUDE, location.latitude.toFloat())
            preference.set(Constant.Pref.Location.LOGITUDE, location.longitude.toFloat())
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            // Only the location permission request is handled; results for other codes are ignored.
            AndroidLocationProvider.REQUEST_CODE_LOCATION_PERMISSION -> {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted.
                    Log.d(TAG, "Location permission granted")
                    // Only restarts location updates; the listener itself is registered in
                    // onResume.
                    AndroidLocationProvider.startRequestingLocationUpdates()
                } else {
                    // Permission denied.
                    Log.d(TAG, "Location permission not granted. Wut?")
                }
            }
        }
    }

    /**
     * Builds the same lat and lng parameters as fetchEventData and adds the search text as
     * "title".
     */
    private fun doSearch(search: String) {
        val map = HashMap<String, String>()
        val lat = preference.get(Constant.Pref.Location.LATITUDE, 26.9124f)
        val lng = preference.get(Constant.Pref.Location.LOGITUDE, 75.7873f)
        map.put("lat", lat.toString())
        map.put("lng", lng.toString())
        // Blank text such as "  " adds no title, so the request returns the plain list near the
        // stored location; otherwise the untrimmed query is sent.
        if (search.trim().toString().isNotEmpty()) {
            map.put("title", search)
        }
        presenter.fetchEventList(map)
    }

}
