// Stand-in for the Tencent map SDK's CameraUpdate: a camera move for TencentMap.moveCamera / animateCamera.
package com.tencent.tencentmap.mapsdk.maps

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition

class CameraUpdate internal constructor(val position: CameraPosition)
