// Stand-in for the Tencent map SDK's LocationSource: what feeds the map the user's position once it is activated.
package com.tencent.tencentmap.mapsdk.maps

import android.location.Location

interface LocationSource {
    fun activate(listener: OnLocationChangedListener?)
    fun deactivate()

    fun interface OnLocationChangedListener {
        fun onLocationChanged(location: Location)
    }
}
