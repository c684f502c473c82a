/*
 * Builds a driving-route URI in each map app's own scheme and starts it as a VIEW intent pinned to
 * that app's package. Names are percent-encoded with Uri.encode, and coordinates go in as plain
 * Double text. Check the matching install method first: with the package set and the app absent,
 * startActivity throws ActivityNotFoundException.
 */
package app.order.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri

/**
 * Opens driving directions in an installed map app. A start of (0.0, 0.0) means "from where the
 * user is": the map app then starts from its own current location.
 */
object MapNavigator {
    private const val TENCENT_MAP = "com.tencent.map"
    private const val AMAP = "com.autonavi.minimap"
    private const val BAIDU_MAP = "com.baidu.BaiduMap"

    fun isTencentMapInstalled(context: Context): Boolean = isInstalled(context, TENCENT_MAP)

    fun isAmapInstalled(context: Context): Boolean = isInstalled(context, AMAP)

    fun isBaiduMapInstalled(context: Context): Boolean = isInstalled(context, BAIDU_MAP)

    fun openTencentNavigation(context: Context, fromLat: Double, fromLng: Double, fromName: String, toLat: Double, toLng: Double, toName: String?) {
        // With no start, fromcoord=CurrentLocation lets the app fill in the start itself; a null
        // toName becomes an empty name.
        val from = if (hasStart(fromLat, fromLng)) "from=${Uri.encode(fromName)}&fromcoord=$fromLat,$fromLng" else "fromcoord=CurrentLocation"
        open(context, TENCENT_MAP, "qqmap://map/routeplan?type=drive&$from&to=${Uri.encode(toName ?: "")}&tocoord=$toLat,$toLng&referer=${context.packageName}")
    }

    fun openAmapNavigation(context: Context, fromLat: Double, fromLng: Double, fromName: String, toLat: Double, toLng: Double, toName: String?) {
        // A start of (31.2, 121.4) named "A B" gives "&slat=31.2&slon=121.4&sname=A%20B".
        val from = if (hasStart(fromLat, fromLng)) "&slat=$fromLat&slon=$fromLng&sname=${Uri.encode(fromName)}" else ""
        open(context, AMAP, "amapuri://route/plan/?sourceApplication=${context.packageName}$from&dlat=$toLat&dlon=$toLng&dname=${Uri.encode(toName ?: "")}&dev=0&t=0")
    }

    fun openBaiduNavigation(context: Context, fromLat: Double, fromLng: Double, fromName: String, toLat: Double, toLng: Double, toName: String?) {
        // The whole "latlng:…|name:…" value is encoded, so ':' and '|' are escaped too;
        // coord_type=gcj02 declares both points in GCJ-02, so callers pass coordinates in that
        // system.
        val from = if (hasStart(fromLat, fromLng)) "origin=${Uri.encode("latlng:$fromLat,$fromLng|name:$fromName")}&" else ""
        open(context, BAIDU_MAP, "baidumap://map/direction?${from}destination=${Uri.encode("latlng:$toLat,$toLng|name:${toName ?: ""}")}&coord_type=gcj02&mode=driving&src=${context.packageName}")
    }

    /**
     * Only exactly (0.0, 0.0) means no start; (0.0, 5.0) still counts as a start.
     */
    private fun hasStart(lat: Double, lng: Double) = lat != 0.0 || lng != 0.0

    /**
     * From Android 11 on, this lookup sees another app only if the manifest declares it visible;
     * otherwise it returns false.
     */
    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    private fun open(context: Context, packageName: String, uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName)
        // A non-Activity context, such as the application one, needs NEW_TASK, or startActivity
        // throws.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
