// Stand-in for the Tencent map SDK's MarkerOptions: where a marker goes and how it is drawn.
package com.tencent.tencentmap.mapsdk.maps.model

class MarkerOptions(var position: LatLng? = null) {
    var icon: BitmapDescriptor? = null; private set
    var title: String? = null; private set
    var snippet: String? = null; private set
    var zIndex = 0f; private set

    fun position(latLng: LatLng?) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor?) = apply { icon = descriptor }
    fun title(text: String?) = apply { title = text }
    fun snippet(text: String?) = apply { snippet = text }
    fun zIndex(value: Float) = apply { zIndex = value }
    /**
     * These three ignore their argument, unlike the SDK, which keeps each setting for the marker.
     */
    fun infoWindowEnable(enable: Boolean) = this
    fun flat(flat: Boolean) = this
    fun clockwise(clockwise: Boolean) = this
}
