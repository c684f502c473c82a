// Stand-in for the Tencent location SDK's TencentLocationManager (the served SDK's native code cannot load on the
// JVM): fixes come from Android's LocationManager, places from Android's Geocoder.
package com.tencent.map.geolocation

import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper

class TencentLocationManager private constructor(private val context: Context) {
    var coordinateType = COORDINATE_TYPE_WGS84
    private val updates = HashMap<TencentLocationListener, LocationListener>()
    private val system get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Answers once with the latest fix Android has; 1 when the user has not agreed to the privacy terms. */
    fun requestSingleFreshLocation(request: TencentLocationRequest?, listener: TencentLocationListener, looper: Looper): Int {
        if (!agreed) return 1
        val last = try {
            system.allProviders.mapNotNull { system.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            return 1
        }
        Handler(looper).post {
            if (last != null) listener.onLocationChanged(Fix(last), TencentLocation.ERROR_OK, "")
            else listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location")
        }
        return 0
    }

    /** The latest fix, then every new one from Android's providers, until [removeUpdates]. */
    fun requestLocationUpdates(request: TencentLocationRequest?, listener: TencentLocationListener, looper: Looper?): Int {
        val target = looper ?: Looper.getMainLooper()
        val result = requestSingleFreshLocation(request, listener, target)
        if (result != 0) return result
        val forward = LocationListener { listener.onLocationChanged(Fix(it), TencentLocation.ERROR_OK, "") }
        removeUpdates(listener)
        updates[listener] = forward
        try {
            for (provider in system.getProviders(true)) system.requestLocationUpdates(provider, 1000L, 0f, forward, target)
        } catch (e: SecurityException) {
            return 1
        }
        return 0
    }

    fun removeUpdates(listener: TencentLocationListener?) {
        updates.remove(listener)?.let { system.removeUpdates(it) }
    }

    private inner class Fix(private val fix: Location) : TencentLocation {
        private val place by lazy {
            try {
                Geocoder(context).getFromLocation(fix.latitude, fix.longitude, 1)?.firstOrNull()
            } catch (e: Exception) {
                null
            }
        }
        override val provider: String? get() = fix.provider
        override val latitude get() = fix.latitude
        override val longitude get() = fix.longitude
        override val accuracy get() = fix.accuracy
        override val name: String? get() = place?.featureName
        override val address: String? get() = place?.getAddressLine(0)
        override val city: String? get() = place?.locality
    }

    companion object {
        const val COORDINATE_TYPE_WGS84 = 0
        const val COORDINATE_TYPE_GCJ02 = 1
        private var agreed = false

        @JvmStatic
        fun setUserAgreePrivacy(agree: Boolean) {
            agreed = agree
        }

        @JvmStatic
        fun getInstance(context: Context) = TencentLocationManager(context.applicationContext)
    }
}
