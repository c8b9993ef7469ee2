/*
 * Shows one marker on a Google map at coordinates passed in through fragment arguments. The
 * marker's title, address and date are packed into its snippet as JSON, and a custom info window
 * adapter displays them. Creation runs in a fixed order: instance builds the arguments, init reads
 * them, initView finds the views and the child map fragment, and initialize wires the buttons and
 * asks for the map asynchronously. Action-bar taps go to the host activity through
 * OnFragmentInteractionListener, and lifecycle events are passed on to the child map fragment.
 */
package com.zenlemex.live.ux.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenlemex.live.R
import com.zenlemex.live.common.Preference
import com.zenlemex.live.custom.MapInfoWindow
import com.zenlemex.live.interfaces.OnFragmentInteractionListener
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import org.json.JSONObject

class MapFragment : Fragment() {

    /** content **/
    private var mLatitude = 0.0
    private var mLongitude = 0.0
    private var mTitle: String = ""
    private var mAddress: String = ""
    private var mDate: String = ""

    companion object {
        /**
         * Calling toString() on a null String? gives the text "null", so all five keys are always
         * present in the bundle.
         */
        fun instance(latitude: Double, longitude: Double, title: String?, address: String?, date: String?): MapFragment {
            val fragment = MapFragment()
            val args = Bundle()
            args.putDouble("LATITUDE", latitude)
            args.putDouble("LONGITUDE", longitude)
            args.putString("TITLE", title.toString())
            args.putString("ADDRESS", address.toString())
            args.putString("DATE", date.toString())
            fragment.arguments = args
            return fragment
        }
    }

    /** components **/
    private lateinit var preference: Preference
    private lateinit var actionBack: ImageView
    private lateinit var actionIconBig: ImageView
    private lateinit var actionIconSmall: ImageView
    private var onFragmentInteractionListener: OnFragmentInteractionListener? = null
    private lateinit var mapFragment: SupportMapFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_map, container, false)
        init()
        initView(view)
        initialize()
        return view
    }

    private fun init() {
        preference = Preference.build(context!!)
        preference.checkSessionActive()

        // Each field is overwritten only when its key is present; otherwise the default is kept.
        if (arguments != null) {
            if (arguments!!.containsKey("LATITUDE")) {
                mLatitude = arguments!!.getDouble("LATITUDE")
            }

            if (arguments!!.containsKey("LONGITUDE")) {
                mLongitude = arguments!!.getDouble("LONGITUDE")
            }

            if (arguments!!.containsKey("TITLE")) {
                mTitle = arguments!!.getString("TITLE")
            }

            if (arguments!!.containsKey("ADDRESS")) {
                mAddress = arguments!!.getString("ADDRESS")
            }

            if (arguments!!.containsKey("DATE")) {
                mDate = arguments!!.getString("DATE")
            }

        }
    }

    private fun initView(view: View) {
        val actionBar = view.findViewById<View>(R.id.actionBar)
        actionBack = actionBar.findViewById(R.id.action_back)
        actionIconBig = actionBar.findViewById(R.id.action_icon_big)
        actionIconSmall = actionBar.findViewById(R.id.action_icon_small)
        // The map is a child fragment declared in the layout. The cast throws if R.id.mapView
        // holds anything other than a SupportMapFragment.
        mapFragment = childFragmentManager.findFragmentById(R.id.mapView) as SupportMapFragment
    }

    private fun initialize() {
        // The listener is set in onAttach and cleared in onDetach, and the !! throws if a tap
        // arrives while it is null.
        actionBack.setOnClickListener { onFragmentInteractionListener!!.onOpenMenu(true) }
        actionIconBig.setOnClickListener { onFragmentInteractionListener!!.onIconBig() }
        actionIconSmall.setOnClickListener { onFragmentInteractionListener!!.onIconSmall() }

        mapFragment.onResume()

        try {
            // Any exception here is printed and ignored, and map setup goes on.
            MapsInitializer.initialize(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The callback runs once the map is ready, which may be after onCreateView has returned.
        // It reads the fields that init has already filled.
        mapFragment.getMapAsync { googleMap ->
            //add marker here
            val markerData = LatLng(mLatitude, mLongitude)
            setMarker(googleMap, markerData)
        }

    }

    private fun setMarker(googleMap: GoogleMap, markerData: LatLng) {

        // The snippet ends up as a JSON object such as {"title":"…","address":"…","date":"…"},
        // with all three keys always present.
        val map = HashMap<String, String>()
        map["title"] = mTitle
        map["address"] = mAddress
        map["date"] = mDate

        val json = JSONObject(map)

        val marker = googleMap.addMarker(MarkerOptions()
                .position(markerData)
                .snippet(json.toString()))

        // The adapter is set on the whole map, so it applies to every marker shown there.
        googleMap.setInfoWindowAdapter(MapInfoWindow(context!!))

        marker.setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker))

        // The camera animates to the marker at zoom 15.
        val cameraPosition = CameraPosition.Builder().target(markerData).zoom(15f).build()
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    /**
     * Each of these lifecycle overrides calls the superclass first and then passes the same event
     * on to the child map fragment.
     */
    override fun onResume() {
        super.onResume()
        mapFragment.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapFragment.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mapFragment.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapFragment.onLowMemory()
    }

    /**
     * A host that does not implement the listener makes attach fail at once. A null context throws
     * at the !! before the message is built.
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
        // Clearing the field drops the reference to the activity once the fragment is detached.
        onFragmentInteractionListener = null
    }

}
