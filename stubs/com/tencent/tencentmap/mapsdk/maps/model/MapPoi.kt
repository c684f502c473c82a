// Stand-in for the Tencent map SDK's MapPoi: a named place the user tapped on the map.
package com.tencent.tencentmap.mapsdk.maps.model

class MapPoi(val name: String?, val position: LatLng)
