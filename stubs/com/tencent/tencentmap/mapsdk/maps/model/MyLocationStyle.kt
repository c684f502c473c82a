// Stand-in for the Tencent map SDK's MyLocationStyle: how the user's own position is drawn.
package com.tencent.tencentmap.mapsdk.maps.model

class MyLocationStyle {
    var icon: BitmapDescriptor? = null; private set
    var myLocationType = 0; private set

    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun myLocationType(type: Int) = apply { myLocationType = type }
    /**
     * These three ignore their argument, whereas the SDK applies each to how the position is
     * drawn.
     */
    fun fillColor(color: Int) = this
    fun strokeWidth(width: Int) = this
    fun anchor(x: Float, y: Float) = this
}
