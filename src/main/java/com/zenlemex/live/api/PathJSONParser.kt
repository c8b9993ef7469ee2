/*
 * Turns a directions reply into drawable paths. parse walks every route, its legs and their steps,
 * decodes each step's encoded polyline with decodePoly and appends the points in order, so all
 * legs of one route end up in a single list. Each point is a map whose "lat" and "lng" keys hold
 * the coordinates as strings.
 */
package com.zenlemex.live.api

import com.google.android.gms.maps.model.LatLng

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PathJSONParser {
    /**
     * Receives a JSONObject and returns a list of lists containing latitude and longitude
     */
    fun parse(jObject: JSONObject): List<List<HashMap<String, String>>> {
        val routes = ArrayList<List<HashMap<String, String>>>()
        var jRoutes: JSONArray
        var jLegs: JSONArray
        var jSteps: JSONArray
        try {
            jRoutes = jObject.getJSONArray("routes")

            /** Traversing all routes  */
            for (i in 0 until jRoutes.length()) {
                jLegs = (jRoutes.get(i) as JSONObject).getJSONArray("legs")
                val path = ArrayList<HashMap<String, String>>()

                /** Traversing all legs  */
                for (j in 0 until jLegs.length()) {
                    jSteps = (jLegs.get(j) as JSONObject).getJSONArray("steps")

                    /** Traversing all steps  */
                    for (k in 0 until jSteps.length()) {

                        val polyline = (jSteps.get(k) as JSONObject).get("polyline") as JSONObject
                        val encodedString = polyline.get("points") as String

                        /** Using Decode Poly  */
                        val list = decodePoly(encodedString)

                        /** Traversing all points  */
                        for (l in list.indices) {
                            val hm = HashMap<String, String>()
                            hm["lat"] = list[l].latitude.toString()
                            hm["lng"] = list[l].longitude.toString()
                            path.add(hm)
                        }
                    }
                }
                // A route is added only after all its legs finish, so if parsing throws partway
                // through, the unfinished route is dropped and only the routes completed before it
                // are returned.
                routes.add(path)
            }
        } catch (e: JSONException) {
            e.printStackTrace()

        } catch (e: Exception) {

        }
        return routes
    }

    /**
     * Decodes an encoded polyline string into a list of points
     */
    private fun decodePoly(encoded: String): List<LatLng> {
        val poly = ArrayList<LatLng>()
        var index = 0
        val len = encoded.length
        var lat = 0
        var lng = 0
        while (index < len) {
            var shift = 0
            var result = 0
            do {
                // Each value is read as 5-bit chunks, low chunk first: a character minus 63 gives
                // the chunk in its lower 5 bits, and the 0x20 bit is set while more chunks follow.
                // The low bit then marks a negative value: 'A' gives 2, which shifts to delta +1,
                // and '@' gives 1, which inverts to delta -1, so "A@" decodes to one point
                // (0.00001, -0.00001).
                val b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlat = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            // Values are offsets from the previous point, so lat and lng hold running totals in
            // units of 1/100000 degree.
            lat += dlat
            shift = 0
            result = 0
            do {
                val b = encoded[index++].toInt() - 63
                result = result or (b and 0x1f shl shift)
                shift += 5
            } while (b >= 0x20)
            val dlng = if (result and 1 != 0) (result shr 1).inv() else result shr 1
            lng += dlng
            val p = LatLng(lat / 1E5, lng / 1E5)
            poly.add(p)
        }
        return poly
    }
}
