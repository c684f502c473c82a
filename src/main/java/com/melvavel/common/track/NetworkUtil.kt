/*
 * Reads network facts for tracking. The connection kind is mapped from the connectivity service's
 * network type and mobile subtype. The address is the first usable IPv4 address found among the
 * network interfaces. Neither method returns null.
 */
package com.melvavel.common.track

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * Network facts sent with the tracking events.
 */
object NetworkUtil {
    /**
     * The kind of the active network: "WiFi", "2G", "3G", "4G", "5G", "UNKNOWN", or "NONE" when
     * nothing is connected.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Both a missing network and one that is not yet connected count as NONE.
        if (info == null || !info.isConnected) return "NONE"
        if (info.type == ConnectivityManager.TYPE_WIFI) return "WiFi"
        // Any network that is neither wifi nor mobile, such as ethernet, is UNKNOWN.
        if (info.type != ConnectivityManager.TYPE_MOBILE) return "UNKNOWN"
        return when (info.subtype) {
            // For example, subtype EDGE gives 2G and subtype HSPAP gives 3G.
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> "2G"
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> "3G"
            // IWLAN is counted as 4G here.
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "UNKNOWN"
        }
    }

    /**
     * The device's own IPv4 address on its network (the first interface that is up and not
     * loopback), or "" when it has none.
     */
    @JvmStatic
    fun getNetExtraNetIpAddress(): String {
        // A null enumeration, which means no interfaces are listed, gives "". A SocketException
        // from the call reaches the caller.
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return ""
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                // Returns the first match in enumeration order, so with several active interfaces
                // the result depends on that order. IPv6 addresses are skipped.
                if (address is Inet4Address && !address.isLoopbackAddress) return address.hostAddress ?: ""
            }
        }
        return ""
    }
}
