/*
 * Stand-in for Google Play services location (play-services-location): the fused location client
 * needs the device's Play services, which no host here has. This one answers from the platform's
 * LocationManager: the newest last known location of its enabled providers, and updates as those
 * providers report them until the callback is removed. Only the members LocationProvider calls.
 */
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

object LocationServices {
    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)
}

/** The host's providers take one interval between updates: the fastest interval and priority are accepted as given. */
class LocationRequest {
    internal var interval = 0L

    fun setInterval(millis: Long) = apply { interval = millis }

    fun setFastestInterval(millis: Long) = this

    fun setPriority(priority: Int) = this

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
    }
}

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult) {}
}

class LocationResult(val locations: List<Location>)

@SuppressLint("MissingPermission") // callers check the location permission first
class FusedLocationProviderClient internal constructor(context: Context) {
    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = ConcurrentHashMap<LocationCallback, List<LocationListener>>()

    fun getLastLocation(): Task<Location?> = Tasks.forResult(
        locationManager.getProviders(true).mapNotNull(locationManager::getLastKnownLocation).maxByOrNull { it.time })

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void?> {
        // The passive provider repeats what the others report, so it is left out.
        listeners[callback] = locationManager.getProviders(true).filter { it != LocationManager.PASSIVE_PROVIDER }.map { provider ->
            LocationListener { callback.onLocationResult(LocationResult(listOf(it))) }.also {
                locationManager.requestLocationUpdates(provider, request.interval, 0f, it, looper ?: Looper.getMainLooper())
            }
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback): Task<Void?> {
        listeners.remove(callback)?.forEach(locationManager::removeUpdates)
        return Tasks.forResult(null)
    }
}
