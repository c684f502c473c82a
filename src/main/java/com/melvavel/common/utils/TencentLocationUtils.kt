package com.melvavel.common.utils

import android.content.Context
import android.location.LocationManager

/**
 * Checks the providers of the system's location manager.
 */
object TencentLocationUtils {
    /**
     * True when the device's location service is on, by satellite or by network.
     */
    fun isLocationServiceEnable(context: Context?): Boolean {
        // A null context or a missing location service gives false.
        val manager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager? ?: return false
        // One enabled provider is enough.
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }
}
