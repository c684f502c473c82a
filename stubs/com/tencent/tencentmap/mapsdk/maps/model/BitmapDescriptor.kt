// Stand-in for the Tencent map SDK's BitmapDescriptor: a marker image, from a resource or a bitmap.
package com.tencent.tencentmap.mapsdk.maps.model

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapDescriptor internal constructor(private val resId: Int, private val bitmap: Bitmap?) {
    fun bitmap(context: Context): Bitmap? = bitmap ?: BitmapFactory.decodeResource(context.resources, resId)
}
