// Stand-in for the Tencent map SDK's TencentMap (its native renderer cannot load on the JVM): a plain surface that draws
// the markers and the user's position around the camera's point, turns drags into camera moves and taps into marker or
// map clicks, and reports them to the listeners.
package com.tencent.tencentmap.mapsdk.maps

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Point
import android.location.Location
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener

class TencentMap internal constructor(context: Context) {
    interface OnMapPoiClickListener {
        fun onClicked(poi: MapPoi?)
    }

    interface OnCameraChangeListener {
        fun onCameraChange(position: CameraPosition?)
        fun onCameraChangeFinished(position: CameraPosition?)
    }

    fun interface OnMarkerClickListener {
        fun onMarkerClick(marker: Marker?): Boolean
    }

    fun interface OnMapClickListener {
        fun onMapClick(latLng: LatLng)
    }

    internal val surface = Surface(context)
    var cameraPosition = CameraPosition(LatLng(), 10f, 0f, 0f)
        private set
    val uiSettings = UiSettings()
    val projection = Projection(this)
    val mapWidth: Int get() = surface.width
    val mapHeight: Int get() = surface.height
    internal val markers = ArrayList<Marker>()
    private var markerCount = 0
    private val gestureListeners = ArrayList<TencentMapGestureListener>()
    private var poiClickListener: OnMapPoiClickListener? = null
    private var cameraChangeListener: OnCameraChangeListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var mapClickListener: OnMapClickListener? = null
    private var locationSource: LocationSource? = null
    private var locationActive = false
    private var myLocationStyle: MyLocationStyle? = null
    internal var myLocation: Location? = null
        private set

    /** With a location source set, enabling activates it once; disabling deactivates it. */
    var isMyLocationEnabled = false
        set(value) {
            field = value
            if (value) activate() else deactivate()
        }

    fun setLocationSource(source: LocationSource?) {
        if (source !== locationSource) deactivate()
        locationSource = source
        if (isMyLocationEnabled) activate()
    }

    private fun activate() {
        val source = locationSource ?: return
        if (locationActive) return
        locationActive = true
        source.activate(LocationSource.OnLocationChangedListener {
            myLocation = it
            redraw()
        })
    }

    internal fun deactivate() {
        if (!locationActive) return
        locationActive = false
        locationSource?.deactivate()
    }

    fun setMyLocationStyle(style: MyLocationStyle?) {
        myLocationStyle = style
        redraw()
    }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = update.position
        cameraChangeListener?.onCameraChange(cameraPosition)
        cameraChangeListener?.onCameraChangeFinished(cameraPosition)
        redraw()
    }

    /**
     * The camera jumps at once here, exactly as moveCamera does, where the SDK animates the move.
     */
    fun animateCamera(update: CameraUpdate) = moveCamera(update)

    fun addMarker(options: MarkerOptions): Marker {
        val marker = Marker(this, options, "marker_" + ++markerCount)
        markers.add(marker)
        redraw()
        return marker
    }

    internal fun removeMarker(marker: Marker) {
        markers.remove(marker)
        redraw()
    }

    fun addTencentMapGestureListener(listener: TencentMapGestureListener) {
        gestureListeners.add(listener)
    }

    /**
     * Only stored: no place is ever reported here, unlike the SDK, which calls this when a
     * labelled place on the map is tapped.
     */
    fun setOnMapPoiClickListener(listener: OnMapPoiClickListener?) {
        poiClickListener = listener
    }

    fun setOnCameraChangeListener(listener: OnCameraChangeListener?) {
        cameraChangeListener = listener
    }

    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) {
        markerClickListener = listener
    }

    fun setOnMapClickListener(listener: OnMapClickListener?) {
        mapClickListener = listener
    }

    internal fun redraw() = surface.invalidate()

    /** Where a marker is drawn: its fixing point, else its position on the screen. */
    private fun screenPoint(marker: Marker) = marker.fixingPoint?.let { android.graphics.PointF(it.x.toFloat(), it.y.toFloat()) }
        ?: marker.options.position?.let { projection.toScreen(it) }

    private fun tap(x: Float, y: Float) {
        gestureListeners.forEach { it.onSingleTap(x, y) }
        val reach = 24 * surface.resources.displayMetrics.density
        val hit = markers.sortedBy { it.options.zIndex }.lastOrNull { marker ->
            screenPoint(marker)?.let { Math.hypot((it.x - x).toDouble(), (it.y - y).toDouble()) <= reach } == true
        }
        if (hit != null) {
            if (markerClickListener?.onMarkerClick(hit) != true) hit.showInfoWindow()
        } else {
            mapClickListener?.onMapClick(projection.fromScreenLocation(Point(x.toInt(), y.toInt())))
        }
    }

    @SuppressLint("ViewConstructor")
    inner class Surface(context: Context) : View(context) {
        private val slop = ViewConfiguration.get(context).scaledTouchSlop
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 12 * resources.displayMetrics.scaledDensity }
        private val images = HashMap<BitmapDescriptor, Bitmap?>()
        private var downX = 0f
        private var downY = 0f
        private var lastX = 0f
        private var lastY = 0f
        private var scrolling = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x; downY = event.y; lastX = event.x; lastY = event.y; scrolling = false
                    gestureListeners.forEach { it.onDown(event.x, event.y) }
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!scrolling && Math.hypot((event.x - downX).toDouble(), (event.y - downY).toDouble()) > slop) scrolling = true
                    if (scrolling) {
                        gestureListeners.forEach { it.onScroll(lastX - event.x, lastY - event.y) }
                        // A drag rebuilds the camera with tilt and bearing 0, and onDraw ignores
                        // both anyway, so a tilted or rotated camera is flattened on the first
                        // pan, which the SDK's map does not do.
                        cameraPosition = CameraPosition(projection.move(event.x - lastX, event.y - lastY), cameraPosition.zoom, 0f, 0f)
                        lastX = event.x; lastY = event.y
                        cameraChangeListener?.onCameraChange(cameraPosition)
                        invalidate()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    gestureListeners.forEach { it.onUp(event.x, event.y) }
                    if (scrolling) {
                        cameraChangeListener?.onCameraChangeFinished(cameraPosition)
                        gestureListeners.forEach { it.onMapStable() }
                    } else {
                        tap(event.x, event.y)
                    }
                }
            }
            return true
        }

        private fun image(descriptor: BitmapDescriptor?) = descriptor?.let { images.getOrPut(it) { runCatching { it.bitmap(context) }.getOrNull() } }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.rgb(242, 239, 233))
            val density = resources.displayMetrics.density
            myLocation?.let { fix ->
                val point = projection.toScreen(LatLng(fix.latitude, fix.longitude))
                val icon = image(myLocationStyle?.icon)
                if (icon != null) canvas.drawBitmap(icon, point.x - icon.width / 2f, point.y - icon.height / 2f, null)
                else canvas.drawCircle(point.x, point.y, 6 * density, paint.apply { color = Color.rgb(30, 136, 229) })
            }
            for (marker in markers.sortedBy { it.options.zIndex }) {
                val point = screenPoint(marker) ?: continue
                val icon = image(marker.options.icon)
                if (icon != null) canvas.drawBitmap(icon, point.x - icon.width / 2f, point.y - icon.height, null)
                else canvas.drawCircle(point.x, point.y, 8 * density, paint.apply { color = Color.rgb(229, 57, 53) })
                val text = listOfNotNull(marker.options.title, marker.options.snippet).joinToString(" ")
                if (marker.infoWindowShown && text.isNotEmpty()) {
                    canvas.drawText(text, point.x - paint.measureText(text) / 2, point.y - (icon?.height ?: 0) - 4 * density,
                        paint.apply { color = Color.BLACK })
                }
            }
        }
    }
}
