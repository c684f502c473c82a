// Stand-in for the Tencent map SDK's UiSettings: the map's own controls.
package com.tencent.tencentmap.mapsdk.maps

class UiSettings internal constructor() {
    /**
     * Both settings are only stored: no location button or logo is ever drawn, unlike the SDK map.
     */
    var isMyLocationButtonEnabled = false
    var logoPosition = 0; private set

    fun setLogoPosition(position: Int) {
        logoPosition = position
    }
}
