/*
 * Gives Google Maps a custom info window for a marker. The window is inflated from
 * item_info_window and filled from a JSON object stored in the marker's snippet. Of the keys
 * "title", "address" and "date", only those present overwrite their text views; the rest keep
 * their layout defaults. getInfoContents returns null, because getInfoWindow always supplies the
 * whole window.
 */
package com.zenlemex.live.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.zenlemex.live.R
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker

import org.json.JSONObject

class MapInfoWindow(private val context: Context) : GoogleMap.InfoWindowAdapter {

    @SuppressLint("InflateParams")
    override fun getInfoWindow(marker: Marker?): View {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The null parent is why the InflateParams lint warning is suppressed; the map draws the
        // returned view itself.
        val view = inflater.inflate(R.layout.item_info_window, null)

        val title = view.findViewById<View>(R.id.title) as TextView
        val address = view.findViewById<View>(R.id.address) as TextView
        val date = view.findViewById<View>(R.id.date) as TextView

        if (marker != null) {
            try {
                // A null or non-JSON snippet makes this throw. The error is printed and the view
                // is still returned, so a plain-text snippet leaves all three views unchanged.
                val jsonObject = JSONObject(marker.snippet)
                if (jsonObject.has("title")) {
                    title.text = jsonObject.getString("title")
                }

                if (jsonObject.has("address")) {
                    address.text = jsonObject.getString("address")
                }

                if (jsonObject.has("date")) {
                    date.text = jsonObject.getString("date")
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return view
    }

    override fun getInfoContents(marker: Marker?): View? = null
}
