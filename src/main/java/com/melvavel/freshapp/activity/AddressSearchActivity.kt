/*
 * Lets the user pick an address by combining a map, the device location and keyword suggestions
 * from the map search service, then posts the chosen entry on the EventBus. After the location
 * check passes, initAll wires the map, camera, location source, POI clicks and result list. The
 * first location fix, a POI tap, a finished drag or a result returned from SearchShowActivity each
 * end in requestSuggestions. That method hands results to searchHandler, which fills the list and
 * restores a previously chosen entry. The city from the first fix, the selected entry and the
 * settings-return flag are shared across these callbacks.
 */
package com.melvavel.freshapp.activity

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.location.Location
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.jaeger.library.StatusBarUtil
import com.melvavel.common.event.AddressBeanEvent
import com.melvavel.common.utils.PermissionDialog
import com.melvavel.common.utils.PermissionPageUtil
import com.melvavel.common.utils.TencentLocationUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.MapAdapter
import com.mitetra.base.base.BaseActivity
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.param.SuggestionParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject
import com.tencent.lbssearch.`object`.result.SuggestionResultObject.SuggestionData
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.UiSettings
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MapPoi
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener
import org.greenrobot.eventbus.EventBus

/**
 * Acts as the map's location source and the location manager's listener as well as the click
 * target for the title bar, POIs and the confirm button, so these callbacks all meet in one
 * object.
 */
class AddressSearchActivity : BaseActivity(), LocationSource, TencentLocationListener, TencentMap.OnMapPoiClickListener, CommonTitleView.OnTitleClickListener, View.OnClickListener {

    /**
     * Set only from the first successful location fix; later suggestion requests from POI taps and
     * drags are scoped to it.
     */
    var city: String? = null
    private lateinit var addressList: RecyclerView
    private lateinit var progressBar: ProgressBar
    private lateinit var iconView: ImageView
    /**
     * Entry id returned by SearchShowActivity; searchHandler uses it to pre-select the matching
     * suggestion.
     */
    private var addressId: String? = null
    private lateinit var titleView: CommonTitleView

    //地图相关
    private var map: TencentMap? = null
    private var mapFragment: SupportMapFragment? = null
    private var uiSettings: UiSettings? = null

    //地图定位相关
    private var locationListener: LocationSource.OnLocationChangedListener? = null
    private var locationManager: TencentLocationManager? = null
    private var locationRequest: TencentLocationRequest? = null
    private var myLocationStyle: MyLocationStyle? = null
    /**
     * At most one marker is kept; showMarker removes this one before adding the next.
     */
    private var marker: Marker?=null
    private lateinit var containerLayout: FrameLayout
    private lateinit var searchLayout: RelativeLayout
    private lateinit var confirmView: TextView
    /**
     * Set by any scroll gesture and cleared in onUp, so only a lift that ends a drag triggers
     * reverse geocoding.
     */
    private var mapDragging = false
    /**
     * Starting camera target; onLocationChanged overwrites its coordinates in place, so later
     * moveCamera calls centre on the last fix.
     */
    private var defaultLatLng = LatLng(39.984066, 116.307548)
    private val mapAdapter = MapAdapter(R.layout.adapter_map_item, null)
    /**
     * Entry sent on confirm; it stays null until a list tap or an id match in searchHandler sets
     * it.
     */
    var selectedData: SuggestionData? = null
    /**
     * Ensures only the first fix triggers a suggestion search, so periodic updates do not keep
     * refreshing the list.
     */
    private var firstLocation = true
    /**
     * Set before leaving for system settings or the permission page, so onResume knows to re-run
     * the permission check and setup.
     */
    private var returnFromSettings = false
    override fun attachLayoutRes(): Int {
        return R.layout.address_search_activity
    }

    override fun initView() {
        titleView = findViewById(R.id.title)
        containerLayout = findViewById(R.id.flContainer)
        addressList = findViewById(R.id.addressRv)
        progressBar = findViewById(R.id.progressBar)
        searchLayout = findViewById(R.id.search_rl_address)
        confirmView = findViewById(R.id.confirm_tv)
        mapFragment =
            supportFragmentManager.findFragmentById(R.id.map_frag) as SupportMapFragment
        with(titleView) {
            setmTitle("地址选择")
            setmOnTitleClickListener(this@AddressSearchActivity)
        }
        confirmView.setOnClickListener(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.c3))
        StatusBarUtil.setLightMode(this)
        searchLayout.setOnClickListener {
            startActivityForResult(
                Intent(
                    this,
                    SearchShowActivity::class.java
                ), 1
            )
        }

        // The map and location setup run only from this callback, after the location service and
        // permission checks succeed.
        checkLocationPermission {
            initAll()
        }

    }

    override fun start() {

    }

    override fun onLeftIv() {
        finish()
    }


    override fun onRightIv() {
    }

    /**
     * Called by the map once initLocation has set this activity as its location source. It stores
     * the map's listener and starts periodic updates on the calling thread's looper.
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener?) {
        locationListener = onLocationChangedListener
        locationManager?.let {
            val error = it.requestLocationUpdates(
                locationRequest,
                this,
                Looper.myLooper()
            )
            // requestLocationUpdates returns a status code; codes 1 to 3 are reported in a toast
            // and any other code is ignored.
            when (error) {
                1 -> Toast.makeText(
                    this,
                    "设备缺少使用腾讯定位服务需要的基本条件",
                    Toast.LENGTH_SHORT
                ).show()
                2 -> Toast.makeText(
                    this,
                    "manifest 中配置的 key 不正确",
                    Toast.LENGTH_SHORT
                ).show()
                3 -> Toast.makeText(
                    this,
                    "自动加载libtencentloc.so失败",
                    Toast.LENGTH_SHORT
                ).show()
                else -> {}
            }
        }
    }

    /**
     * Stops updates and clears the manager and request, so a later activate does nothing until
     * initLocation runs again.
     */
    override fun deactivate() {
        locationManager?.removeUpdates(this)
        locationManager = null
        locationRequest = null
        locationListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops pending search result messages so that a queued result is not delivered to the
        // list after destruction.
        searchHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Ignores fixes with an error, a missing fix or no map listener yet. Otherwise it forwards the
     * position to the map's blue dot and records it as the camera default.
     */
    override fun onLocationChanged(tencentLocation: TencentLocation?, error: Int, s: String?) {
        if (error == TencentLocation.ERROR_OK && locationListener != null && tencentLocation != null) {
            val location = Location(tencentLocation.provider).apply {
                latitude = tencentLocation.latitude
                longitude = tencentLocation.longitude
                accuracy = tencentLocation.accuracy
            }
            locationListener?.onLocationChanged(location)
            defaultLatLng.setLatitude(tencentLocation.latitude)
            defaultLatLng.setLongitude(tencentLocation.longitude)
            // When a style exists but is not type 2, it is switched to type 2 and reapplied to the
            // map.
            if (myLocationStyle == null || myLocationStyle!!.myLocationType != 2) {
                myLocationStyle = myLocationStyle?.myLocationType(2)
                map?.setMyLocationStyle(myLocationStyle)
            }
            // Only the first fix runs a search, using the fix's place name and city, biased to its
            // coordinates.
            if (firstLocation) {
                firstLocation = false
                city = tencentLocation.city
                requestSuggestions(
                    tencentLocation.name,
                    tencentLocation.city,
                    LatLng(tencentLocation.latitude, tencentLocation.longitude)
                )
            }
        }
    }

    override fun onStatusUpdate(s: String?, i: Int, s1: String?) {

    }


    /**
     * Shared entry point for all suggestion searches. A null or empty name returns at once.
     * Results reach the list through searchHandler, and with showMarker true the camera jumps to
     * the first hit.
     */
    private fun requestSuggestions(
        name: String?,
        cityName: String?,
        latLng: LatLng? = null,
        showMarker: Boolean = true
    ) {
        if (name.isNullOrEmpty())
            return
        val tencentSearch = TencentSearch(this@AddressSearchActivity)

        // When latLng is given, results are biased towards it; regionFix(true) is passed as well.
        val suggestionParam = SuggestionParam(name, cityName).apply {
            if (latLng != null) {
                location(latLng)
            }
            regionFix(true)
        }
        tencentSearch.suggestion(suggestionParam,
            object : HttpResponseListener<BaseObject> {
                override fun onSuccess(p0: Int, response: BaseObject?) {
                    if (response == null)
                        return
                    val suggestionResultObject = response as SuggestionResultObject
                    if (suggestionResultObject.data == null)
                        return
                    // The list update is delayed 350 ms and routed through searchHandler; the
                    // progress bar is hidden in the same step.
                    progressBar.postDelayed(Runnable {
                        progressBar.visibility = View.GONE
                        val message = Message().apply {
                            what = MSG_SEARCH_RESULT
                            obj = response
                        }
                        searchHandler.sendMessage(message)
                    }, 350)
                    // Reverse geocoding passes false here, because after a drag the camera already
                    // shows the right spot and must not jump to the first hit.
                    if (showMarker && suggestionResultObject.data.isNotEmpty()) {
                        val first = suggestionResultObject.data[0]
                        val currentLatLng = first.latLng
                        val currentName = first.title
                        moveCameraToMarker(currentLatLng, currentName)
                    }
                }

                // On failure only the spinner is hidden, and the list keeps its previous contents.
                override fun onFailure(p0: Int, p1: String?, p2: Throwable?) {
                    progressBar.visibility = View.GONE
                }
            })
    }

    //判断定位权限
    private fun checkLocationPermission(reqLocation: (() -> Unit)? = null) {
        // If location services are off, it only shows a dialog offering the system location
        // settings, and reqLocation is not run in this pass.
        if (!TencentLocationUtils.isLocationServiceEnable(this)) {
            PermissionDialog.newBuilder()
                .setTitle("权限提示")
                .setContent("请打开启访问我的位置服务，获取精准定位")
                .setRightText("去开启")
                .build()?.let {
                it.setOnConfirmClickListener {
                    returnFromSettings = true
                    startActivity(
                        Intent(
                            Settings.ACTION_LOCATION_SOURCE_SETTINGS
                        )
                    )
                }?.setOnCancelClickListener {}?.show(supportFragmentManager, "location_dialog")
            }
        } else {
            // requestEach emits one result per permission, so this block runs once for each of the
            // two location permissions.
            RxPermissions(this@AddressSearchActivity).requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).subscribe {
                // On grant it runs the setup callback, shows the content view and enables the
                // confirm button. On denial it hides confirm and shows an empty state whose button
                // opens the app's permission page.
                if (it.granted) {
                    reqLocation?.invoke()
                    findViewById<MultipleStatusView>(com.mitetra.app.R.id.multipleStatusView).showContent()
                    confirmView.visibility = View.VISIBLE
                } else {
                    confirmView.visibility = View.GONE
                    val multipleStatusView = findViewById<MultipleStatusView>(com.mitetra.app.R.id.multipleStatusView)
                    multipleStatusView.showEmpty()
                    multipleStatusView.findViewById<TextView>(R.id.to_get_location).setOnClickListener {
                        returnFromSettings = true
                        PermissionPageUtil.gotoPermission(this@AddressSearchActivity)
                    }
                }
            }
        }
    }

    companion object {
        private const val MSG_SEARCH_RESULT = 10000
    }


    /**
     * Runs on the looper of the thread that builds the activity. It replaces the list contents
     * with each result and hides the list when the result is empty.
     */
    private val searchHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                MSG_SEARCH_RESULT -> {
                    val resultObject = msg.obj as SuggestionResultObject
                    mapAdapter.setList(resultObject.data)
                    if (resultObject.data.isEmpty()) {
                        addressList.visibility = View.GONE
                    } else {
                        addressList.visibility = View.VISIBLE
                        // Every entry whose id equals addressId is marked, so with duplicates the
                        // last match becomes current and selected.
                        resultObject.data.forEachIndexed { index, data ->
                            if (data.id ==addressId){
                                mapAdapter.setCurrentIndex(index)
                                selectedData = data
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Decodes a resource and scales it to 55 by 55 pixels without keeping the aspect ratio. For
     * example, a 110 by 220 source gets scales 0.5 and 0.25.
     */
    private fun resizeBitmap(resourceId: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, resourceId)
        val w = bitmap.width
        val h = bitmap.height
        val newWidth = 55f
        val newHeight = 55f
        val scaleWidth = (newWidth / w).toFloat()
        val scaleHeight = (newHeight / h).toFloat()
        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
    }

    //逆地址解析
    private fun reverseGeocode(latLng: LatLng?) {
        val tencentSearch = TencentSearch(this)
        // Requests nearby POIs within a 50 m radius using policy 2. The first POI's address then
        // becomes the suggestion keyword.
        val geo2AddressParam = Geo2AddressParam(latLng)
            .getPoi(true)
            .setPoiOptions(Geo2AddressParam.PoiOptions().setRadius(50).setPolicy(2))

        tencentSearch.geo2address(
            geo2AddressParam,
            object : HttpResponseListener<BaseObject?> {
                override fun onSuccess(
                    p0: Int,
                    baseObject: BaseObject?
                ) {
                    if (baseObject == null) {
                        return
                    }
                    val result = baseObject as Geo2AddressResultObject
                    // Only the first POI is used; an empty or missing list ends the flow with no
                    // suggestion search.
                    if (result.result.pois != null && result.result.pois.isNotEmpty()) {
                        val poi = result.result.pois[0]
                        poi?.let {
                            // The city argument is taken from the city field, so suggestions
                            // after a drag are scoped to the located city.
                            requestSuggestions(it.address, city, latLng, false)
                        }
                    }
                }

                override fun onFailure(
                    p0: Int,
                    p1: String,
                    p2: Throwable
                ) {
                }
            })
    }

    /**
     * A list tap makes that entry the selection, highlights it and centres the map on it with a
     * marker.
     */
    private fun setupRecycler() {
        with(addressList) {
            layoutManager = LinearLayoutManager(this@AddressSearchActivity)
            adapter = mapAdapter
        }
        mapAdapter.setOnItemClickListener { adapter, view, position ->
            val currentData = adapter.getItem(position) as SuggestionData
            selectedData = currentData
            mapAdapter.setCurrentIndex(position)
            moveCameraToMarker(currentData.latLng, currentData.title)
        }
    }

    /**
     * Builds a camera at defaultLatLng with zoom 17 and zero tilt and bearing. The move is
     * animated only when withAnimation is true.
     */
    private fun moveCamera(withAnimation: Boolean = false) {
        val newCameraPosition = CameraPosition(
            defaultLatLng, 17f, 0f,
            0f
        )
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
        if (withAnimation) {
            map?.animateCamera(cameraUpdate)
        } else {
            map?.moveCamera(cameraUpdate)
        }

    }

    /**
     * Must run after initMap, because it attaches this activity as the map's location source,
     * which leads the map to call activate.
     */
    private fun initLocation() {
        //初始化定位
        locationManager = TencentLocationManager.getInstance(this)
        //设置坐标系为 gcj-02
        locationManager?.coordinateType = TencentLocationManager.COORDINATE_TYPE_GCJ02
        locationRequest = TencentLocationRequest.create()
        // Requests a fix every 3000 ms; onLocationChanged acts on each one, but only the first
        // triggers a search.
        locationRequest?.setInterval(3000L)

        map?.setLocationSource(this) //设置定位监听
        map?.isMyLocationEnabled = true
        initMyLocationStyle()

        map?.setMyLocationStyle(myLocationStyle)
    }

    /**
     * Takes the map from the fragment and enables the location layer. A plain map tap hides both
     * the spinner and the result list.
     */
    private fun initMap() {
        map = mapFragment?.map
        map?.isMyLocationEnabled = true
        uiSettings = map?.uiSettings
        uiSettings?.setLogoPosition(2)
        map?.setOnMapClickListener {
            progressBar.visibility = View.GONE
            addressList.visibility = View.GONE
        }
        map?.addTencentMapGestureListener(object : TencentMapGestureListener {

            override fun onDown(p0: Float, p1: Float): Boolean {
                Log.d("TencentMap", "onDown: ")
                return false
            }

            override fun onLongPress(p0: Float, p1: Float): Boolean {
                Log.d("TencentMap", "onLongPress: ")
                return false
            }

            override fun onMapStable() {
                Log.d("TencentMap", "onMapStable: ")
            }

            // Every scroll marks a drag; returning false leaves the gesture to the map's own
            // handling.
            override fun onScroll(p0: Float, p1: Float): Boolean {
                mapDragging = true
                return false
            }

            // After a drag, the pixel at the map's centre is converted to coordinates and reverse
            // geocoded.
            override fun onUp(p0: Float, p1: Float): Boolean {
                if (mapDragging) {
                    mapDragging = false
                    map?.let { tencentMap ->
                        val cameraPoint = Point(tencentMap.mapWidth / 2, tencentMap.mapHeight / 2)
                        reverseGeocode(
                            tencentMap.projection?.fromScreenLocation(cameraPoint)
                        )
                    }
                }
                return false
            }

            override fun onDoubleTap(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onFling(p0: Float, p1: Float): Boolean {
                return false
            }

            override fun onSingleTap(p0: Float, p1: Float): Boolean {
                return false
            }
        })
    }


    /**
     * Routes POI taps to onClicked.
     */
    private fun setupPoiListener() {
        map?.setOnMapPoiClickListener(this)
    }

    /**
     * Order matters: the map must exist before the camera, location source and POI listener use
     * it. It may run again after returning from settings.
     */
    private fun initAll() {
        initMap()
        moveCamera()
        initLocation()
        setupPoiListener()
        setupRecycler()
    }

    /**
     * Centres the map on latLng at zoom 17 without animation, then places the marker there; name
     * is passed on but showMarker does not use it.
     */
    private fun moveCameraToMarker(latLng: LatLng, name: String) {

        val update =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    latLng,
                    17f,
                    0f,
                    0f
                )
            )
        map?.moveCamera(update)
        showMarker(latLng, name)
    }

    //地址选择

    override fun onClicked(mapPoi: MapPoi?) {
        showMarker(mapPoi?.position, mapPoi?.name)
        progressBar.visibility = View.VISIBLE
        mapPoi?.let {
            requestSuggestions(
                it.name, city, LatLng(
                    it.position.latitude, it.position.longitude
                )
            )
        }
    }

    /**
     * Posts the current selection, which can be null, and closes the screen.
     */
    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.confirm_tv -> {
                EventBus.getDefault().post(AddressBeanEvent(selectedData))
                finish()
            }
        }
    }

    /**
     * Builds the location style with a custom icon and a stroke width of 3; initLocation applies
     * it to the map.
     */
    private fun initMyLocationStyle() {
        //自定义定位蓝点图标
        myLocationStyle = MyLocationStyle()
        var descriptor: BitmapDescriptor? =
            BitmapDescriptorFactory.fromResource(R.mipmap.location_icon)
// 设置小蓝点的图标
        myLocationStyle?.icon(descriptor)
// 设置蓝色圆圈边宽度
        myLocationStyle?.apply {
            strokeWidth(3)
        }
    }

    /**
     * Replaces the previous marker with one at objects and pins it to the centre pixel of the map
     * view, then opens its info window.
     */
    private fun showMarker(
        objects: LatLng?,
        name: String?
    ) {
        marker?.remove()
        val position = MarkerOptions().position(objects)
        marker = map?.addMarker(position)
        map?.let { tencentMap ->
            marker?.setFixingPoint(tencentMap.mapWidth / 2, tencentMap.mapHeight / 2)
        }
        marker?.showInfoWindow()
    }

    /**
     * requestCode and resultCode are not checked. With no data, addressId becomes null and the
     * search exits early because the name is null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        addressId = data?.getStringExtra("address_id")
        requestSuggestions(
            data?.getStringExtra("address"),
            data?.getStringExtra("city"),
            data?.getParcelableExtra<LatLng>("address_search"),
        )
    }

    /**
     * Re-runs the location check and full setup only after a trip to settings started from this
     * screen.
     */
    override fun onResume() {
        super.onResume()
        if (returnFromSettings) {
            returnFromSettings = false
            checkLocationPermission {
                initAll()
            }

        }
    }
}
