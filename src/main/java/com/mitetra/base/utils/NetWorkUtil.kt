/*
 * Reports connectivity through the application context's ConnectivityManager.
 */
package com.mitetra.base.utils

import android.content.Context
import android.net.ConnectivityManager
import com.mitetra.base.MkhApplication

object NetWorkUtil {

    /** Whether the device has a connected network. */
    @JvmStatic
    fun isConnected(): Boolean {
        val connectivityManager =
            MkhApplication.getContext2().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which compares as false.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
