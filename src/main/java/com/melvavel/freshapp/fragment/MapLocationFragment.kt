/*
 * Lets the user choose a store on a Tencent map: it gets the device position, asks the presenter
 * for nearby stores, and shows them as map markers, in a list, and in a separate panel for the
 * user's own store. Positions come from the first location fix, the refresh button, dragging the
 * map (the centre is read when the finger lifts) and EventBus events. Each position is
 * reverse-geocoded to fill the address labels and passed to the presenter. The view callback
 * showNearbyDetail fills the own-store panel first and then the list. Map setup waits until
 * location services and permissions are confirmed, and on confirm the chosen store is either sent
 * to the presenter or saved locally before the host activity closes.
 */
package com.melvavel.freshapp.fragment

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.Point
import android.location.Location
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.NearBean
import com.melvavel.common.event.GetLocationEvent
import com.melvavel.common.event.GetLocationEvent2
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.DialogUtil
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.PermissionDialog
import com.melvavel.common.utils.PermissionPageUtil
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.utils.TencentLocationUtils
import com.melvavel.common.view.MyRelative
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.LocationSearchActivity
import com.melvavel.freshapp.adapter.LocationSelectAdapter
import com.melvavel.freshapp.presenter.MapPresenter
import com.mitetra.base.base.BaseMvpFragment
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.httpresponse.Poi
import com.tencent.lbssearch.`object`.param.Geo2AddressParam
import com.tencent.lbssearch.`object`.result.Geo2AddressResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.SupportMapFragment
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

import app.shop.contract.NearbyStoreContract.NearbyStorePresenter
import app.shop.contract.NearbyStoreContract.NearbyStoreView
import com.tbruyelle.rxpermissions3.RxPermissions
import app.info.PreferenceHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Acts as the MVP view for nearby stores and as the map's LocationSource, so the map drives
 * location updates through activate and deactivate. It also listens for location fixes, POI clicks
 * and camera changes.
 */
class MapLocationFragment : BaseMvpFragment<NearbyStoreView, NearbyStorePresenter>(), View.OnClickListener, NearbyStoreView,
  LocationSource, TencentLocationListener,
  com.tencent.tencentmap.mapsdk.maps.TencentMap.OnMapPoiClickListener,
  com.tencent.tencentmap.mapsdk.maps.TencentMap.OnCameraChangeListener {

  private lateinit var mContentLl: LinearLayout
  private lateinit var mJuli: TextView
  private lateinit var mMultipleStatusView: MultipleStatusView
  private lateinit var mCurrentLocation: TextView
  private lateinit var mAddress: TextView
  private lateinit var mSearchRl: RelativeLayout
  private lateinit var mMyShopName: TextView
  private lateinit var mMyShopAddress: TextView
  private lateinit var mSelectStatus: ImageView
  /**
   * The map container, shown or hidden by the permission result in requestLocationPermission.
   */
  private lateinit var mMyMapRl: MyRelative
  var locationAdapter: LocationSelectAdapter? = null
  private lateinit var mMyShopRl: RelativeLayout
  private lateinit var mGetNew: TextView
  private lateinit var mSearchLayout: RelativeLayout
  private lateinit var mLocationRv: RecyclerView
  private lateinit var mConfirm: RelativeLayout
  /**
   * The store shown in the own-store panel; picked when mSelectStatus is selected.
   */
  var myShop: NearBean? = null
  /**
   * The store picked from the list, a marker or a search event; used when mSelectStatus is not
   * selected.
   */
  var selectedShop: NearBean? = null
  /**
   * Camera target for setupMap until the first fix arrives; onLocationChanged then overwrites its
   * coordinates in place.
   */
  private var latLng: LatLng = LatLng(39.984066, 116.307548)
  /**
   * When true, the next showNearbyDetail skips showNearbyStore, so a refresh or map drag does not
   * replace the own-store panel; showNearbyDetail resets it.
   */
  var fromGetNew = false
  var locating = false
  private var locationMarker: Marker? = null
  /**
   * Last coordinates from a location fix or a map drag.
   */
  var latitude = 0.0
  var longitude = 0.0

  /**
   * Kept index-aligned with nearStores: storeMarkers[i] is the marker for nearStores[i], because
   * showNearStores builds both from the same list in the same order.
   */
  private val storeMarkers: ArrayList<Marker> = arrayListOf()
  private var nearStores: ArrayList<NearBean> = arrayListOf()

  companion object{
    fun newInstance():MapLocationFragment{
      return MapLocationFragment()
    }
  }

  /**
   * Built on first access from the current activity; it stays null if the fragment has no activity
   * at that moment.
   */
  private val waitDialog by lazy {
    activity?.let { DialogUtil.getWaitDialog(it,"加载中") }
  }

  override fun initView(view: View) {
    super.initView(view)
    mSearchLayout = view.findViewById(R.id.search_rl)
    mLocationRv = view.findViewById(R.id.location_rv)
    mConfirm = view.findViewById(R.id.confirm_button)
    mMultipleStatusView = view.findViewById(R.id.multipleStatusView)
    mSearchRl = view.findViewById(R.id.search_rl_two) as RelativeLayout
    mCurrentLocation = view.findViewById<View>(R.id.current_address) as TextView
    mGetNew = view.findViewById(R.id.get_new) as TextView
    mAddress = view.findViewById<View>(R.id.address) as TextView
    mMyShopName = view.findViewById<View>(R.id.shop_name) as TextView
    mJuli = view.findViewById(R.id.juli) as TextView
    mMyShopAddress = view.findViewById<View>(R.id.addrress_txt) as TextView
    mMyShopRl = view.findViewById<View>(R.id.my_shop_rl) as RelativeLayout
    mSelectStatus = view.findViewById(R.id.status) as ImageView
    mContentLl = view.findViewById(R.id.content_rl) as LinearLayout
    mMyMapRl = view.findViewById(R.id.my_map_rl) as MyRelative
    mConfirm.setOnClickListener(this)
    mSearchRl.setOnClickListener(this)
    mSelectStatus.setOnClickListener(this)
    mGetNew.setOnClickListener(this)

    // Map setup runs only inside the permission callback, so map stays null until permission is
    // granted.
    mapFragment = childFragmentManager.findFragmentById(R.id.map_frag) as SupportMapFragment

    activity?.let { requestLocationPermission(this@MapLocationFragment, it){
      setupMap()
      setupMapListeners()
    } }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.search_rl_two -> {
        val intent = Intent(activity, LocationSearchActivity::class.java)
        startActivity(intent)
      }
      // Logged in: the store to send is picked by the own-store toggle, and a null shop or shopId
      // sends nothing. Not logged in: onLocationFailed saves the choice locally and closes the
      // screen.
      R.id.confirm_button -> {
        if (LoginStatusUtils.inStance.isLogin()) {
          val selectShop = if (mSelectStatus.isSelected) {
            myShop
          } else {
            selectedShop
          }
          selectShop?.shopId?.let { presenter?.selectStore(it) }
        } else {
          onLocationFailed()
        }
      }
      // Only selects, never deselects: picking the own store clears any list choice and resets the
      // list highlight to none (-1). Tapping it again while selected does nothing.
      R.id.status -> {
        if (!mSelectStatus.isSelected) {
          selectedShop = null
          mSelectStatus.isSelected = true
          locationAdapter?.setIndex(-1)
        }
      }
      // Asks for one fresh fix on the main looper; the result comes back through
      // onLocationChanged. fromGetNew keeps the own-store panel as it is when the stores are
      // reloaded.
      R.id.get_new -> {
        fromGetNew = true
        locationManager?.requestSingleFreshLocation(null, this@MapLocationFragment, Looper.getMainLooper())
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun lazyLoad() {

  }

  override fun getLayoutId(): Int {
    return R.layout.map_location_fragment
  }

  /**
   * Delivered on the main thread by EventBus. It turns a search result into the selected store,
   * using empty strings for the fields the event item does not carry. It then reverse-geocodes and
   * reloads around that point, and moves the camera there at zoom 15. map is dereferenced with !!,
   * so this assumes setupMap has already run.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLocation(event: GetLocationEvent) {
    selectedShop = null
    selectedShop = NearBean(
      event.item.address,
      event.item.area,
      event.item.bookingDeliverFlag,
      "",
      event.item.city,
      "",
      event.item.deliveryFlag,
      event.item.distance,
      event.item.enabled,
      "",
      "",
      event.item.id,
      event.item.isShow,
      event.item.latitude,
      event.item.ldcDeliveryFlag,
      event.item.ldcEnabled,
      event.item.longitude,
      event.item.mtdEnabled,
      "",
      "",
      event.item.orgCode,
      event.item.orgGid,
      event.item.province,
      "",
      event.item.regionId,
      event.item.shopCode,
      event.item.shopName,
      "",
      "",
      ""
    )
    // Note the argument order: requestLocation takes longitude first, while LatLng takes latitude
    // first.
    val latLng = LatLng()
    latLng.latitude = event.item.latitude
    latLng.longitude = event.item.longitude
    reverseGeocode(latLng)
    presenter?.requestLocation(event.item.longitude, event.item.latitude)
    val currentLocation = LatLng(event.item.latitude, event.item.longitude)
    map!!.moveCamera(
      CameraUpdateFactory.newCameraPosition(
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition(
          currentLocation,
          15f,
          0f,
          0f
        )
      )
    )

    // Keeps at most one search-position marker on the map by removing the previous one before
    // adding the new one.
    if (locationMarker != null) {
      locationMarker?.remove();
    }

    locationMarker = map?.addMarker(
      MarkerOptions(currentLocation)
        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_current))
        .flat(true)
        .clockwise(false)
    )
  }

  /**
   * Same flow as onLocation for a picked point. It only clears the selection, so showNearStores
   * keeps no list highlight unless a shop is chosen later.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun onLocation2(event: GetLocationEvent2) {
    selectedShop = null
    reverseGeocode(event.data.latLng)
    presenter?.requestLocation(event.data.latLng.longitude, event.data.latLng.latitude)

    val currentLocation = LatLng(event.data.latLng.latitude, event.data.latLng.longitude)

    map!!.moveCamera(
      CameraUpdateFactory.newCameraPosition(
        com.tencent.tencentmap.mapsdk.maps.model.CameraPosition(
          currentLocation,
          15f,
          0f,
          0f
        )
      )
    )

    if (locationMarker != null) {
      locationMarker?.remove();
    }

    locationMarker = map?.addMarker(
      MarkerOptions(currentLocation)
        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_current))
        .flat(true)
        .clockwise(false)
    )
  }

  override fun useEventBus(): Boolean {
    return true
  }

  override fun setRefreshing(refreshing: Boolean) {
    this.refreshEnabled = refreshing
  }

  /**
   * Publishes the chosen store through LiveData, stores its shopId and shopcode in preferences,
   * saves its info, then finishes the activity. If the toggle is selected and myShop is null, null
   * is posted and shopId is stored as the text "null". With no choice at all, nothing is saved but
   * the activity still finishes.
   */
  override fun onLocationFailed() {
    if (mSelectStatus.isSelected) {
      LiveDataManager.mNearBean.postValue(myShop)
      myShop?.let { ShopInfoUtils.saveShopInfo(it) }
      PreferenceHelper.getInstance().putString("shopId", myShop?.shopId.toString())
      PreferenceHelper.getInstance().putString("shopcode", myShop?.shopCode)
    } else if (selectedShop != null) {
      LiveDataManager.mNearBean.postValue(selectedShop)
      PreferenceHelper.getInstance().putString("shopId", selectedShop?.shopId.toString())
      PreferenceHelper.getInstance().putString("shopcode", selectedShop?.shopCode)
      selectedShop?.let { ShopInfoUtils.saveShopInfo(it) }
    }
    activity?.finish()
  }

  override fun showLoading(msg: Int?) {

  }

  override fun hideLoading() {

  }

  override fun createPresenter(): NearbyStorePresenter {
    return MapPresenter()
  }

  /**
   * Logged in: every entry whose name and code both match myShop is removed from the list, so the
   * own store is not listed twice. For example, with myShop B, [A, B, C] becomes [A, C]. The list
   * is changed in place.
   */
  override fun showNearStores(shops: ArrayList<NearBean>?) {
    if (shops != null && shops.isNotEmpty() && LoginStatusUtils.inStance.isLogin()) {
      val iterator = shops.iterator()
      while (iterator.hasNext()) {
        val item = iterator.next()
        if (item.shopName == myShop?.shopName && item.shopCode == myShop?.shopCode) {
          iterator.remove()
        }
      }
    }


    // A null or empty list falls through to the empty branch below.
    if (shops != null && shops.isNotEmpty()) {
      // Not logged in: the first store becomes myShop in the panel and the rest are listed. For
      // example, [A, B, C] gives myShop A and a list of [B, C].
      var newShops = shops
      if (!LoginStatusUtils.inStance.isLogin()) {
        mMyShopRl.visibility = View.VISIBLE
        mMyShopName.text = "${shops[0].shopCode}/${shops[0].shopName}"
        mJuli.text = "距您：${shops[0].distance}千米"
        val address = StringBuilder()
        // The address joins only the non-null parts, in the order province, city, area, street,
        // with no separator.
        shops[0].province?.let { address.append(shops[0].province) }
        shops[0].city?.let { address.append(shops[0].city) }
        shops[0].area?.let { address.append(shops[0].area) }
        shops[0].address?.let { address.append(shops[0].address) }
        mMyShopAddress.text = address.toString()
        mSelectStatus.isSelected = true
        myShop = shops[0]
        if (shops.size > 0) {
          val subList = shops.subList(1, shops.size)
          newShops = ArrayList(subList)
        } else {
          newShops = arrayListOf()
        }
      }
      nearStores = newShops
      //初始化组控件
      mContentLl.visibility = View.VISIBLE
      mConfirm.visibility = View.VISIBLE
      mSearchLayout.visibility = View.VISIBLE
      mMultipleStatusView.showContent()
      // Store markers are rebuilt from scratch on each result, so markers from a previous load
      // never remain.
      storeMarkers.forEach { it.remove() }
      storeMarkers.clear()
      for (item in newShops) {
        val shopLocation = LatLng(item.latitude, item.longitude)
        val marker = map?.addMarker(

          MarkerOptions(shopLocation)
            .infoWindowEnable(true)
            .title(item.shopName)
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.location_company))
            .flat(true)
            .clockwise(false)

        )
        marker?.let {
          storeMarkers.add(it)
        }
      }


      // The adapter, layout manager, divider and selection listener are set up once; later results
      // only replace the list.
      if (locationAdapter != null) {
        locationAdapter?.setList(newShops)
      } else {
        locationAdapter = LocationSelectAdapter(newShops)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mLocationRv.adapter = locationAdapter
        mLocationRv.layoutManager = layoutManager
        val createItemDecoration = createItemDecoration()
        if (createItemDecoration != null) {
          mLocationRv.addItemDecoration(createItemDecoration)
        }
        // Choosing a list row unselects the own-store toggle, so confirm sends this row's store.
        locationAdapter?.setItemSelectListener {
          mSelectStatus.isSelected = false
          selectedShop = it
        }
      }
      // Clears the highlight, then restores it on the row whose shopCode matches the current
      // selection. If several rows match, the last one wins, and selectedShop is replaced by the
      // fresh list object.
      locationAdapter?.setIndex(-1)
      if (selectedShop != null) {
        for (i in 0 until newShops.size) {
          LogUtils.i("selectNearVean", "${selectedShop?.shopCode}====${newShops[i].shopCode}")
          if (selectedShop?.shopCode == newShops[i].shopCode) {
            locationAdapter?.setIndex(i)
            selectedShop = newShops[i]
            mSelectStatus.isSelected = false
          }
        }
      }
    } else {
      // An empty result clears the list and the selection. The whole content area is replaced by
      // the empty view only when there is no own store to show.
      locationAdapter?.setList(null)
      selectedShop = null

      if (myShop == null) {
        mContentLl.visibility = View.GONE
        mConfirm.visibility = View.GONE
        mSearchLayout.visibility = View.GONE
        mMultipleStatusView.showEmpty()
      }
    }
  }

  /**
   * Fills the own-store panel, preferring the given shop over the first default shop. A shop whose
   * name or code is null, empty or the text "null" hides the panel and leaves the selection
   * unchanged. Either path that shows a store also selects it and turns the toggle on.
   */
  override fun showNearbyStore(shop: NearBean?, defaultShops: List<NearBean>?) {
    if (shop == null&&(defaultShops == null||defaultShops.isEmpty())) {
      //两个数据都为空
      mMyShopRl.visibility = View.GONE
    } else if (shop != null) {
      if (shop.shopName == null || shop.shopName == "null" || shop.shopName == "" || shop.shopCode == null || shop.shopCode == "null" || shop.shopCode == "") {
        mMyShopRl.visibility = View.GONE
      } else {
        mMyShopRl.visibility = View.VISIBLE
        mMyShopName.text = "${shop.shopCode}/${shop.shopName}"
        mJuli.text = "距您：${shop.distance}千米"
        val address = StringBuilder()
        shop.province?.let { address.append(shop.province) }
        shop.city?.let { address.append(shop.city) }
        shop.area?.let { address.append(shop.area) }
        shop.address?.let { address.append(shop.address) }
        mMyShopAddress.text = address.toString()
        mSelectStatus.isSelected = true
        selectedShop = shop
        myShop = shop
      }
    } else if (defaultShops != null && defaultShops.isNotEmpty()) {
      //只有默认值
      val defaultShop = defaultShops[0]
      mMyShopRl.visibility = View.VISIBLE
      mMyShopName.text = "${defaultShop.shopCode}/${defaultShop.shopName}"
      mJuli.text = "距您：${defaultShop.distance}千米"
      // Unlike the shop path, only the street address is shown here.
      mMyShopAddress.text = defaultShop.address
      mSelectStatus.isSelected = true
      myShop = defaultShop
      selectedShop = defaultShop
    }
  }

  /**
   * Shows the empty view only when both the shop and the list are missing. Otherwise it fills the
   * panel, unless a refresh or drag set fromGetNew, and then the list. The list is cast to
   * ArrayList because showNearStores removes entries from it in place.
   */
  override fun showNearbyDetail(shop: NearBean?, shops: List<NearBean>?) {
    if (shop == null&&(shops == null||shops.isEmpty())) {
      mContentLl.visibility = View.GONE
      mConfirm.visibility = View.GONE
      mSearchLayout.visibility = View.GONE
      mMultipleStatusView.showEmpty()
    } else {
      //有数据
      mMultipleStatusView.showContent()
      mContentLl.visibility = View.VISIBLE
      mConfirm.visibility = View.VISIBLE
      mSearchLayout.visibility = View.VISIBLE

      if (!fromGetNew) {
        showNearbyStore(shop, shops)
      }
      fromGetNew = false
      showNearStores(shops as ArrayList<NearBean>?)
    }
  }


  /**
   * Retries the setup only after the user was sent to the system location settings or the
   * permission page, which set pendingSettings. Otherwise it does nothing.
   */
  fun refreshLocation() {
    if (pendingSettings) {
      activity?.let {
        requestLocationPermission(this, it) {
          pendingSettings = false
          setupMap()
          setupMapListeners()
        }
      }
    }
  }

  private var map: com.tencent.tencentmap.mapsdk.maps.TencentMap? = null
  private var mapFragment: SupportMapFragment? = null
  private var uiSettings: com.tencent.tencentmap.mapsdk.maps.UiSettings? = null
  private var onLocationChangedListener: LocationSource.OnLocationChangedListener? = null
  private var locationManager: com.tencent.map.geolocation.TencentLocationManager? = null
  private var locationRequest: com.tencent.map.geolocation.TencentLocationRequest? = null
  private var myLocationStyle: com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle? = null

  private var infoMarker: com.tencent.tencentmap.mapsdk.maps.model.Marker? = null
  private var currentMarker: com.tencent.tencentmap.mapsdk.maps.model.Marker? = null
  /**
   * Set before leaving for the system location settings or the app permission page; cleared once
   * setup succeeds in refreshLocation.
   */
  var pendingSettings = false
  var refreshEnabled = true

  /**
   * With move true the camera animates to latLng at zoom 17; with false it jumps there. It
   * configures the location manager for GCJ-02 coordinates and makes this fragment the map's
   * location source. Enabling my-location then lets the map call activate, which starts the
   * updates.
   */
  private fun setupMap(move: Boolean = false) {
    map = mapFragment?.map
    val update = CameraUpdateFactory.newCameraPosition(
      com.tencent.tencentmap.mapsdk.maps.model.CameraPosition(latLng, 17f, 0f, 0f)
    )
    if (move) {
      map?.animateCamera(update)
    } else {
      map?.moveCamera(update)
    }
    locationManager = com.tencent.map.geolocation.TencentLocationManager.getInstance(activity)
    locationManager?.coordinateType = com.tencent.map.geolocation.TencentLocationManager.COORDINATE_TYPE_GCJ02
    locationRequest = com.tencent.map.geolocation.TencentLocationRequest.create()

    map?.setLocationSource(this)
    map?.isMyLocationEnabled = true
    uiSettings = map?.uiSettings

    uiSettings?.isMyLocationButtonEnabled = false
    uiSettings?.setLogoPosition(1)

    // set by a scroll gesture, consumed when the finger is lifted
    var moved = false
    map?.addTencentMapGestureListener(object : com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener {
      override fun onDown(p0: Float, p1: Float): Boolean {
        Log.d("TencentMap", "onDown: ")
        return false
      }

      override fun onUp(p0: Float, p1: Float): Boolean {
        if (moved) {
          moved = false
          fromGetNew = true
          map?.let {
            // Reads the geographic point under the view centre; for example, a 1080×1920 map uses
            // pixel (540, 960). The projection can return null, and then only the reverse geocode
            // is attempted.
            val point = Point(it.mapWidth / 2, it.mapHeight / 2)
            val latLng = it.projection?.fromScreenLocation(point)
            Log.d("latLng", "onUp: ${latLng?.latitude}===${latLng?.longitude}")
            reverseGeocode(latLng)
            if (latLng != null) {
              latitude = latLng.latitude
              longitude = latLng.longitude

              // Logged-in users go through updateLocation (latitude first); others go through
              // requestLocation (longitude first).
              if (LoginStatusUtils.inStance.isLogin()) {
                presenter?.updateLocation(latLng.latitude, latLng.longitude)
              } else {
                presenter?.requestLocation(latLng.longitude, latLng.latitude)
              }
            }

          }
        }
        return false
      }

      override fun onScroll(p0: Float, p1: Float): Boolean {
        moved = true
        return false
      }

      override fun onLongPress(p0: Float, p1: Float): Boolean {
        Log.d("TencentMap", "onLongPress: ")
        return false
      }

      override fun onSingleTap(p0: Float, p1: Float): Boolean {

        return false
      }

      override fun onDoubleTap(p0: Float, p1: Float): Boolean {
        return false
      }

      override fun onFling(p0: Float, p1: Float): Boolean {
        return false
      }

      override fun onMapStable() {
        Log.d("TencentMap", "onMapStable: ")
      }


    })
  }

  /**
   * The marker click handler matches the tapped marker by id in storeMarkers and uses the same
   * index in nearStores. It turns the own-store toggle on if that store has myShop's code and off
   * otherwise. Returning false leaves the map's default click handling, such as the info window,
   * in place.
   */
  private fun setupMapListeners() {
    map?.setOnMapPoiClickListener(this)
    map!!.setOnCameraChangeListener(this)
    map?.setOnMarkerClickListener { marker ->
      for (i in 0 until storeMarkers.size) {
        if (marker?.id == storeMarkers[i].id) {
          if(myShop?.shopCode == nearStores[i].shopCode){
            mSelectStatus.isSelected = true
            selectedShop = nearStores[i]
            locationAdapter?.setIndex(i)
          }else{
            mSelectStatus.isSelected = false
            locationAdapter?.setIndex(i)
            selectedShop = nearStores[i]
          }
        }
      }

      return@setOnMarkerClickListener false
    }
  }


  /**
   * Returns null when the fragment has no activity, and then no divider is added.
   */
  private fun createItemDecoration(): RecyclerView.ItemDecoration? {
    return activity?.let {
      DefaultItemDecoration(
        ContextCompat.getColor(
          it,
          R.color.cf8f8fa
        )
      )
    }
  }

  /**
   * Called by the map once my-location is enabled. Result codes 1, 2 and 3 each show a toast; any
   * other code shows nothing.
   */
  override fun activate(listener: LocationSource.OnLocationChangedListener?) {
    onLocationChangedListener = listener
    when (locationManager?.requestLocationUpdates(locationRequest, this, Looper.myLooper())) {
      1 -> Toast.makeText(activity, "设备缺少使用腾讯定位服务需要的基本条件", Toast.LENGTH_SHORT).show()
      2 -> Toast.makeText(activity, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT).show()
      3 -> Toast.makeText(activity, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT).show()
    }
  }

  /**
   * Stops updates and drops the manager and request. Until setupMap runs again, the refresh
   * button's call on locationManager does nothing.
   */
  override fun deactivate() {
    locationManager?.removeUpdates(this)
    locationManager = null
    locationRequest = null
    onLocationChangedListener = null
  }

  /**
   * Ignores any callback that has an error, has no location, or arrives after deactivate. The
   * Location passed to the map carries only the provider and accuracy set here.
   */
  override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
    if (error == TencentLocation.ERROR_OK && onLocationChangedListener != null && location != null) {
      val newLocation = Location(location.provider)
      latitude = location.latitude
      longitude = location.longitude
      newLocation.accuracy = location.accuracy
      onLocationChangedListener?.onLocationChanged(newLocation)

      latLng.setLatitude(location.latitude)
      latLng.setLongitude(location.longitude)

      val currentLocation = LatLng(location.latitude, location.longitude)
      val icon = BitmapDescriptorFactory.fromResource(R.mipmap.location_current)

      map!!.moveCamera(
        CameraUpdateFactory.newCameraPosition(
          com.tencent.tencentmap.mapsdk.maps.model.CameraPosition(
            currentLocation,
            15f,
            0f,
            0f
          )
        )
      )
      // The marker is drawn above the store markers with z-index 99999, and its fixing point is
      // set to the centre of the map view.
      currentMarker = map?.addMarker(
        MarkerOptions(currentLocation)
          .icon(icon)
          .flat(true)
          .zIndex(99999f)
          .clockwise(false)
      )

      map?.let { currentMarker?.setFixingPoint(it.mapWidth / 2, it.mapHeight / 2) }

      mCurrentLocation.text = "当前定位：${location.name}"
      mAddress.text = location.address
      if (LoginStatusUtils.inStance.isLogin()) {
        presenter?.updateLocation(location.latitude, location.longitude)
      } else {
        presenter?.requestLocation(location.longitude, location.latitude)
      }

      // Stops continuous updates after the first good fix, so each request, including the refresh
      // button's, handles one position.
      locationManager?.removeUpdates(this)
    }
  }

  override fun onStatusUpdate(name: String?, status: Int, desc: String?) {

  }

  override fun onClicked(poi: com.tencent.tencentmap.mapsdk.maps.model.MapPoi?) {

  }

  override fun onCameraChange(position: com.tencent.tencentmap.mapsdk.maps.model.CameraPosition?) {

  }

  override fun onCameraChangeFinished(position: com.tencent.tencentmap.mapsdk.maps.model.CameraPosition?) {

  }

  /**
   * Asks the search service for POIs within 50 m of the point, with policy 2. Only the first POI's
   * title and address fill the labels; a null result, an empty POI list or a failure leaves them
   * unchanged.
   */
  private fun reverseGeocode(latLng: LatLng?) {
    val search = TencentSearch(context)
    val param = Geo2AddressParam(latLng)
      .getPoi(true)
      .setPoiOptions(Geo2AddressParam.PoiOptions().setRadius(50).setPolicy(2))
    search.geo2address(param, object : HttpResponseListener<BaseObject?> {
      override fun onSuccess(statusCode: Int, result: BaseObject?) {
        if (result == null) return
        val geo2AddressResultObject = result as Geo2AddressResultObject
        var poiList = geo2AddressResultObject.result.pois
        if (poiList != null && poiList.isNotEmpty()) {
          val poi: Poi? = poiList.get(0)
          poi?.let {
            mCurrentLocation.text = "当前定位：${it.title}"
            mAddress.text = it.address
          }
        }
      }

      override fun onFailure(statusCode: Int, responseString: String, throwable: Throwable) {

      }
    })

  }

  /**
   * Keeps at most one info marker and opens its info window with the given text.
   */
  private fun addInfoMarker(latLng: LatLng, text: String) {
    infoMarker?.remove()
    val markerOptions = MarkerOptions().position(latLng)
    markerOptions.snippet(text)
    infoMarker = map?.addMarker(markerOptions)
    infoMarker?.showInfoWindow()
  }

  /**
   * Builds a my-location style from a scaled copy of the current-location icon, anchored at (0,
   * 0), and applies it to the map.
   */
  private fun setupLocationStyle() {
    myLocationStyle = MyLocationStyle()

    val bitmap = createLocationBitmap(R.mipmap.location_current)
    val locationDescriptor: BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(bitmap)
    myLocationStyle?.icon(locationDescriptor)


    myLocationStyle?.fillColor(R.color.trac)
    myLocationStyle?.strokeWidth(1)
    myLocationStyle?.anchor(0f, 0f)
    map?.setMyLocationStyle(myLocationStyle)
  }

  /**
   * Scales each axis separately to 55×100 pixels without keeping the aspect ratio. For example, a
   * 110×50 icon gets factors 0.5 and 2.0.
   */
  private fun createLocationBitmap(resId: Int): Bitmap {
    val bitmap = BitmapFactory.decodeResource(resources, resId)
    val w = bitmap.width
    val h = bitmap.height
    val matrix = Matrix()
    val wRatio = 55f / w
    val hRatio = 100f / h
    matrix.postScale(wRatio, hRatio)
    return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true)
  }

  /**
   * If system location is off, a dialog offers to open the location settings and sets
   * pendingSettings so that refreshLocation can retry. Otherwise both location permissions are
   * requested as one combined result. When granted, onGranted runs and then the map and controls
   * are shown; when denied, they are hidden and the error view's button opens the app permission
   * page.
   */
  private fun requestLocationPermission(
    fragment: Fragment,
    activity: FragmentActivity,
    onGranted: (() -> Unit)?
  ) {
    if (!TencentLocationUtils.isLocationServiceEnable(context)) {
      PermissionDialog.newBuilder()
        .setTitle("权限提示")
        .setContent("请打开启访问我的位置服务，获取精准定位")
        .setRightText("去开启")
        .build()
        ?.setOnConfirmClickListener {
          pendingSettings = true
          val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
          startActivity(intent)
        }
        ?.setOnCancelClickListener { }
        ?.show(fragment.childFragmentManager, "location_dialog")
    } else {
      RxPermissions(fragment)
        .requestEachCombined(
          Manifest.permission.ACCESS_COARSE_LOCATION,
          Manifest.permission.ACCESS_FINE_LOCATION

        ).subscribe { permission ->
          if (permission.granted) {
            onGranted?.invoke()
            mMultipleStatusView.showContent()
            mMyMapRl.visibility = View.VISIBLE
            mConfirm.visibility = View.VISIBLE
            mSearchLayout.visibility = View.VISIBLE
          } else {
            mMyMapRl.visibility = View.GONE
            mConfirm.visibility = View.GONE
            mSearchLayout.visibility = View.GONE
            mMultipleStatusView.showError()
            val toGetLocation =
              mMultipleStatusView.findViewById<TextView>(R.id.to_get_location)
            toGetLocation.setOnClickListener {
              pendingSettings = true
              PermissionPageUtil.gotoPermission(activity)
            }
          }
        }
    }
  }


}
