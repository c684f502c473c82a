// Stand-in for the Tencent map SDK's Projection: converts between screen points on the map and coordinates, around the
// camera's point (256 pixels span the world's 360 degrees at zoom 0, each zoom level doubling that).
package com.tencent.tencentmap.mapsdk.maps

import android.graphics.Point
import android.graphics.PointF
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

class Projection internal constructor(private val map: TencentMap) {
    /**
     * Degrees scale linearly with pixels on both axes here, with none of the Mercator stretching
     * toward the poles that the SDK's map applies.
     */
    private val pixelsPerDegree get() = 256 * Math.pow(2.0, map.cameraPosition.zoom.toDouble()) / 360

    fun fromScreenLocation(point: Point): LatLng {
        val target = map.cameraPosition.target
        return LatLng(target.latitude - (point.y - map.mapHeight / 2.0) / pixelsPerDegree,
            target.longitude + (point.x - map.mapWidth / 2.0) / pixelsPerDegree)
    }

    internal fun toScreen(latLng: LatLng): PointF {
        val target = map.cameraPosition.target
        return PointF((map.mapWidth / 2.0 + (latLng.longitude - target.longitude) * pixelsPerDegree).toFloat(),
            (map.mapHeight / 2.0 - (latLng.latitude - target.latitude) * pixelsPerDegree).toFloat())
    }

    internal fun move(dx: Float, dy: Float): LatLng {
        val target = map.cameraPosition.target
        return LatLng(target.latitude + dy / pixelsPerDegree, target.longitude - dx / pixelsPerDegree)
    }
}
