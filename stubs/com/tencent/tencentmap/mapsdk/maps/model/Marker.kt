// Stand-in for the Tencent map SDK's Marker: one marker on a map, removable, with an info window for its title.
package com.tencent.tencentmap.mapsdk.maps.model

import com.tencent.tencentmap.mapsdk.maps.TencentMap

class Marker internal constructor(private val map: TencentMap, val options: MarkerOptions, val id: String) {
    /** Screen point the marker stays on while the map moves under it, or null to follow its position. */
    var fixingPoint: android.graphics.Point? = null; private set
    var infoWindowShown = false; private set

    fun remove() = map.removeMarker(this)

    fun showInfoWindow() {
        infoWindowShown = true
        map.redraw()
    }

    fun setFixingPoint(x: Int, y: Int) {
        fixingPoint = android.graphics.Point(x, y)
        map.redraw()
    }
}
