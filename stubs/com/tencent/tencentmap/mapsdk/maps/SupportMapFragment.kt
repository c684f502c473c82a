// Stand-in for the Tencent map SDK's SupportMapFragment (its native map view cannot load on the JVM): hosts the
// plain map surface of a TencentMap.
package com.tencent.tencentmap.mapsdk.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

class SupportMapFragment : Fragment() {
    private var tencentMap: TencentMap? = null

    val map: TencentMap
        get() = tencentMap ?: TencentMap(requireContext()).also { tencentMap = it }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val surface = map.surface
        (surface.parent as? ViewGroup)?.removeView(surface)
        return surface
    }

    override fun onDestroy() {
        super.onDestroy()
        tencentMap?.deactivate()
    }
}
