// Stand-in for the Tencent map SDK's TencentMapGestureListener: the user's touches on the map.
package com.tencent.tencentmap.mapsdk.maps.model

interface TencentMapGestureListener {
    fun onDown(x: Float, y: Float): Boolean
    fun onUp(x: Float, y: Float): Boolean
    fun onScroll(distanceX: Float, distanceY: Float): Boolean
    fun onFling(velocityX: Float, velocityY: Float): Boolean
    fun onSingleTap(x: Float, y: Float): Boolean
    fun onDoubleTap(x: Float, y: Float): Boolean
    fun onLongPress(x: Float, y: Float): Boolean
    fun onMapStable()
}
