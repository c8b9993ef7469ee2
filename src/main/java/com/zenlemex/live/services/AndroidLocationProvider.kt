/*
 * A singleton that bridges the platform LocationManager to the positioning library's
 * LocationProvider interface. initialize stores the manager; startRequestingLocationUpdates
 * subscribes platformListener to the enabled providers; each fix is converted to the library's
 * Location and passed to every registered listener. Calls must follow this order: initialize
 * first, permission granted, then start or requestLastKnownLocation. Before initialize, both
 * return without doing anything. The permission and settings helpers need no initialization and
 * take their own context.
 */
package com.zenlemex.live.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import com.nexenio.bleindoorpositioning.location.Location
import com.nexenio.bleindoorpositioning.location.LocationListener
import com.nexenio.bleindoorpositioning.location.provider.LocationProvider

/**
 * The device's location from the platform's location service, handed to registered listeners.
 */
object AndroidLocationProvider : LocationProvider {
    /** The fragments check this code in onRequestPermissionsResult. */
    const val REQUEST_CODE_LOCATION_PERMISSION = 1
    /**
     * Updates come at most every 10 seconds and only after 10 metres of movement.
     */
    private const val MIN_TIME = 10_000L
    private const val MIN_DISTANCE = 10f

    private var locationManager: LocationManager? = null
    /**
     * Keeps registration order and ignores a listener added twice.
     */
    private val listeners = LinkedHashSet<LocationListener>()

    /**
     * One shared platform listener, so stopRequestingLocationUpdates can remove every subscription
     * in a single call.
     */
    private val platformListener = object : android.location.LocationListener {
        override fun onLocationChanged(location: android.location.Location) = onLocation(location)
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
    }

    fun initialize(activity: Activity) {
        // Taking the application context avoids holding on to the activity passed in.
        locationManager = activity.applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun hasLocationPermission(context: Context): Boolean =
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun isLocationEnabled(context: Context): Boolean {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Either GPS or network location counts as enabled.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    fun requestLocationPermission(activity: Activity) {
        // The answer arrives in the activity's onRequestPermissionsResult with
        // REQUEST_CODE_LOCATION_PERMISSION.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), REQUEST_CODE_LOCATION_PERMISSION)
    }

    fun requestLocationEnabling(activity: Activity) {
        // This only opens system settings; the app is not told the outcome, so callers check
        // isLocationEnabled again later.
        activity.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    fun registerLocationListener(listener: LocationListener) {
        listeners.add(listener)
    }

    fun unregisterLocationListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    @SuppressLint("MissingPermission")
    fun startRequestingLocationUpdates() {
        // Does nothing if initialize has not run.
        val manager = locationManager ?: return
        // Only providers enabled at this moment are subscribed; one enabled later needs another
        // call.
        for (provider in manager.getProviders(true)) {
            // The lint check is suppressed, so callers must hold the location permission, or the
            // platform throws SecurityException.
            manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, platformListener)
        }
    }

    fun stopRequestingLocationUpdates() {
        locationManager?.removeUpdates(platformListener)
    }

    /** Hands the newest fix any enabled provider holds to the listeners. */
    @SuppressLint("MissingPermission")
    fun requestLastKnownLocation() {
        val manager = locationManager ?: return
        // Takes the cached fix with the latest time across enabled providers; if none has a fix,
        // no listener is called.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { onLocation(it) }
    }

    private fun onLocation(location: android.location.Location) {
        // Only latitude and longitude are carried over to the library's Location.
        val fix = Location(location.latitude, location.longitude)
        // Iterating over a copy lets a listener unregister itself during the callback without a
        // concurrent-modification error.
        for (listener in listeners.toList()) listener.onLocationUpdated(this, fix)
    }
}
