// Stand-in for the Tencent map SDK's CameraPosition: the point the map is centred on, its zoom, tilt and bearing.
package com.tencent.tencentmap.mapsdk.maps.model

class CameraPosition(val target: LatLng, val zoom: Float, val tilt: Float, val bearing: Float)
