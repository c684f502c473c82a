// Stand-in for the Tencent location SDK's TencentLocationManager (the served SDK's native code cannot load on the
// JVM): fixes come from Android's LocationManager, each named by the nearest place the map search stand-in knows.
package com.tencent.map.geolocation

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.httpresponse.Poi
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class TencentLocationManager private constructor(private val context: Context) {
    /**
     * Only stored: fixes keep the coordinates Android gives and are never converted, whereas the
     * SDK returns GCJ-02 coordinates when this is COORDINATE_TYPE_GCJ02.
     */
    var coordinateType = COORDINATE_TYPE_WGS84
    private val updates = HashMap<TencentLocationListener, LocationListener>()
    private val system get() = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Answers once with the latest fix Android has; 1 when the user has not agreed to the privacy terms. */
    fun requestSingleFreshLocation(request: TencentLocationRequest?, listener: TencentLocationListener, looper: Looper): Int {
        if (!agreed) return 1
        // The newest last-known fix across all providers is used instead of a fresh one as in the
        // SDK, so the answer can be old or come from a provider that is off.
        val last = try {
            system.allProviders.mapNotNull { system.getLastKnownLocation(it) }.maxByOrNull { it.time }
        } catch (e: SecurityException) {
            return 1
        }
        if (last != null) deliver(last, listener, looper) { true }
        else Handler(looper).post { listener.onLocationChanged(null, TencentLocation.ERROR_UNKNOWN, "no location") }
        return 0
    }

    /** The latest fix, then every new one from Android's providers, until [removeUpdates]. */
    fun requestLocationUpdates(request: TencentLocationRequest?, listener: TencentLocationListener, looper: Looper?): Int {
        val target = looper ?: Looper.getMainLooper()
        val result = requestSingleFreshLocation(request, listener, target)
        if (result != 0) return result
        lateinit var forward: LocationListener
        forward = LocationListener { deliver(it, listener, target) { updates[listener] === forward } }
        removeUpdates(listener)
        updates[listener] = forward
        try {
            for (provider in system.getProviders(true)) system.requestLocationUpdates(provider, request?.intervalMillis ?: 1000L, 0f, forward, target)
        } catch (e: SecurityException) {
            return 1
        }
        return 0
    }

    fun removeUpdates(listener: TencentLocationListener?) {
        updates.remove(listener)?.let { system.removeUpdates(it) }
    }

    /** Looks up the place nearest the fix, then hands the named fix to the listener on its looper while [wanted]. */
    private fun deliver(fix: Location, listener: TencentLocationListener, looper: Looper, wanted: () -> Boolean) {
        TencentSearch(context).geo2address(Geo2AddressParam(LatLng(fix.latitude, fix.longitude)), object : HttpResponseListener<BaseObject> {
            override fun onSuccess(statusCode: Int, result: BaseObject?) = post((result as? Geo2AddressResultObject)?.result?.pois?.firstOrNull())

            override fun onFailure(statusCode: Int, message: String?, throwable: Throwable?) = post(null)

            fun post(place: Poi?) {
                Handler(looper).post { if (wanted()) listener.onLocationChanged(Fix(fix, place), TencentLocation.ERROR_OK, "") }
            }
        })
    }

    private class Fix(private val fix: Location, private val place: Poi?) : TencentLocation {
        override val provider: String? get() = fix.provider
        override val latitude get() = fix.latitude
        override val longitude get() = fix.longitude
        override val accuracy get() = fix.accuracy
        override val name: String? get() = place?.title
        override val address: String? get() = place?.address
        override val city: String? get() = place?.city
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
        fun getInstance(context: Context?) = TencentLocationManager(context!!.applicationContext)
    }
}
