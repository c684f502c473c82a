/*
 * Runs the home tab. It shows a shop taken from stored info, from the signed-in user's data or
 * from a one-shot Tencent location fix, and then asks the presenter to load every section for that
 * shop. The presenter answers through the HomeContract.View callbacks. Each callback fills one
 * strip or the tabbed goods pager, and most of them hide their section when the data is empty.
 * Cart updates arrive through LiveDataManager.cartLiveData and feed the bottom bar, the goods
 * pages and the new-customer limit fields that AddToCartAction checks. Nested classes hold the
 * click and dialog callbacks, and each one keeps a reference back to this fragment.
 */
package com.melvavel.freshapp.fragment

import android.Manifest
import android.animation.Animator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.azhon.appupdate.manager.DownloadManager
import com.flyco.tablayout.SlidingTabLayout
import com.google.gson.Gson
import com.melvavel.common.adapter.BannerSetAdapter
import com.melvavel.common.adapter.HomeViewPagerAdapter
import com.melvavel.common.bean.BannerConfigItem
import com.melvavel.common.bean.Breaking
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.HomePageBean
import com.melvavel.common.bean.LocationDataBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupon
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.event.BackToEvent
import com.melvavel.common.event.SwitchFragmentEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.PermissionDialog
import com.melvavel.common.utils.PermissionPageUtil
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.utils.TencentLocationUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.HomePinAdapter
import com.melvavel.freshapp.adapter.KillShowNewAdapter
import com.melvavel.freshapp.adapter.NewComersCouponItem2Adapter
import com.melvavel.freshapp.adapter.NewComersCouponItemAdapter
import com.melvavel.freshapp.adapter.NewComersOrderItemAdapter
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.CustomerUploadCid
import com.melvavel.freshapp.bean.SeckillDataBean
import com.melvavel.freshapp.presenter.HomePresenter
import com.melvavel.freshapp.view.ActivityDialog
import com.melvavel.freshapp.view.CoordinatorScrollview
import com.melvavel.layoutscroll.WrapHeightViewPager
import com.melvavel.minemodule.net.model.AppVersionBean
import com.mitetra.base.MkhApplication
import com.mitetra.base.base.BaseMvpFragment
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import app.info.PreferenceHelper
import app.shop.api.cart.CartUtils
import app.shop.home.contract.HomeContract
import app.ui.common.util.ToastUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.backgroundDrawable

/**
 * The home tab: the shop found near the user, search, banner, flash-sale and booking strips, the
 * new-customer goods, and one goods page per top-level category, with the cart bar at the bottom.
 */
class HomeNewFragment : BaseMvpFragment<HomeContract.View, HomeContract.Presenter>(), HomeContract.View, TencentLocationListener {
    /**
     * Takes no arguments; all data is loaded later, starting in lazyLoad.
     */
    companion object {
        fun newInstance(): HomeNewFragment = HomeNewFragment()
    }

    lateinit var mHomeRl: RelativeLayout
    lateinit var mLocationTxt: TextView
    lateinit var mSearchView: RelativeLayout
    lateinit var mBottomView: BottomCartView
    private lateinit var mMessageDot: View
    private lateinit var mSignTxt: TextView
    private lateinit var mBanner: Banner<BannerConfigItem, BannerSetAdapter>
    private lateinit var mKillLayout: View
    private lateinit var mPinLayout: View
    private lateinit var mNewComersLayout: View
    private lateinit var mTabLayout: SlidingTabLayout
    private lateinit var mViewPager: WrapHeightViewPager
    private lateinit var mScrollView: CoordinatorScrollview
    /**
     * A single drawable reused by BannerPageChangeListener. Its color is reset on every banner
     * page, but it only becomes the search box background while isSearchDefault is true.
     */
    val searchBackground = GradientDrawable()
    var isSearchDefault: Boolean? = true
    // kinds of new-customer goods in the cart, the number the gift allows, and their goods ids
    var specialCount = 0
    /**
     * Set from goodsRule in showNewCustomerProducts, and 0 when that is absent. specialCount and
     * goodsIds are refreshed from the bottom cart view on each cart update.
     */
    var location_state = 0
    var goodsIds: List<Int> = ArrayList()
    /**
     * Null until showNewComers runs; while it is null, AddToCartAction skips the unlock check.
     */
    var newComersBean: NewComersBean? = null
    /**
     * Set to true only when a dialog sends the user to the permission settings, so onBackTo
     * retries locate just in that case. A successful location fix clears it.
     */
    var gotoLocation = false
    /**
     * Null until the first shop is shown. Once set, failed fixes no longer reset the location
     * text, and the mNearBean observer ignores a shop with the same id.
     */
    private var shopId: Int? = null
    /**
     * Kept so that a later page config can dismiss the previous pop-up before showing a new one.
     */
    private var breakingDialog: ActivityDialog? = null
    /**
     * The banner adapter and BannerPageChangeListener both hold this list, so it is cleared and
     * refilled in place rather than replaced.
     */
    private val bannerItems = ArrayList<BannerConfigItem>()
    /**
     * Pages of the view pager, with index 0 being the home goods page. showCart casts every entry
     * to ProFragment.
     */
    private val proFragments = ArrayList<Fragment>()
    private val killAdapter = KillShowNewAdapter(R.layout.item_home_kill, ArrayList())
    private val pinAdapter = HomePinAdapter(R.layout.item_home_kill, ArrayList())
    /**
     * The lazy adapters are first created when initView attaches them to their strips.
     */
    private val couponAdapter by lazy(CouponAdapterFactory)
    private val couponAdapter2 by lazy(CouponAdapter2Factory)
    /**
     * Tapping a good opens its detail screen through GoodsClickAction; the add button goes through
     * AddToCartAction.
     */
    private val newProAdapter by lazy { NewComersOrderItemAdapter(GoodsClickAction(this), AddToCartAction(this)) }

    override fun getLayoutId(): Int = R.layout.fragment_home_new

    override fun createPresenter(): HomeContract.Presenter = HomePresenter()

    override fun initView(view: View) {
        super.initView(view)
        mHomeRl = view.findViewById(R.id.home_rl)
        mLocationTxt = view.findViewById(R.id.location_txt)
        mSearchView = view.findViewById(R.id.search_rl)
        mBottomView = view.findViewById(R.id.bottom_cart)
        mMessageDot = view.findViewById(R.id.message_dot)
        mSignTxt = view.findViewById(R.id.sign_tv)
        mBanner = view.findViewById(R.id.home_banner)
        mKillLayout = view.findViewById(R.id.kill_ll)
        mPinLayout = view.findViewById(R.id.pin_ll)
        mNewComersLayout = view.findViewById(R.id.new_comers_ll)
        mTabLayout = view.findViewById(R.id.tab_layout)
        mViewPager = view.findViewById(R.id.view_pager)
        mScrollView = view.findViewById(R.id.scroll_view)
        // Every strip uses the horizontal setup below.
        view.findViewById<RecyclerView>(R.id.kill_rv).setup(killAdapter)
        view.findViewById<RecyclerView>(R.id.pin_rv).setup(pinAdapter)
        // Inside the ConcatAdapter, the coupons from couponAdapter2 come before the ones in
        // couponAdapter.
        view.findViewById<RecyclerView>(R.id.coupon_rv).setup(ConcatAdapter(couponAdapter2, couponAdapter))
        view.findViewById<RecyclerView>(R.id.new_pro_rv).setup(newProAdapter)
        killAdapter.setOnItemClickListener { _, _, _ -> ARouter.getInstance().build("/app/KillActivity").navigation() }
        pinAdapter.setOnItemClickListener { _, _, _ -> ARouter.getInstance().build("/app/PinActivity").navigation() }
        mKillLayout.setOnClickListener { ARouter.getInstance().build("/app/KillActivity").navigation() }
        mPinLayout.setOnClickListener { ARouter.getInstance().build("/app/PinActivity").navigation() }
        mLocationTxt.setOnClickListener { ARouter.getInstance().build("/app/MapActivity").navigation() }
        mSearchView.setOnClickListener { ARouter.getInstance().build("/app/SearchActivity").navigation() }
        mSignTxt.setOnClickListener { presenter?.getConfigPage("hy002") }
        view.findViewById<View>(R.id.message_iv).setOnClickListener {
            // Signed-out users are sent to the login screen instead of the message center.
            ARouter.getInstance().build(if (LoginStatusUtils.getInStance().isLogin) "/mine/MessageCenterActivity" else "/user/LoginActivity").navigation()
        }
        // The adapter and the listener share bannerItems. A tap opens the item's path only when
        // TimerDealUtils.isFastClick() returns true.
        mBanner.setAdapter(BannerSetAdapter(activity, bannerItems))
            .addOnPageChangeListener(BannerPageChangeListener(bannerItems, this))
            .setOnBannerListener { data, _ -> if (TimerDealUtils.isFastClick()) ConfigToPageUtils.toPagePath((data as BannerConfigItem).path) }
        mBottomView.setmOnClickToOrderListener(object : BottomCartView.OnClickToOrderListener {
            override fun toCartView() {
                EventBus.getDefault().post(SwitchFragmentEvent(3, null))
            }

            override fun toOrder() {
                // Only the valid cart entries from the bottom view are passed on, together with
                // ordertype 0.
                ARouter.getInstance().build("/app/orderActivity").withSerializable("cartlist", mBottomView.getCartValidList())
                    .withInt("ordertype", 0).navigation()
            }
        })
        // Because it is bound to viewLifecycleOwner, cart updates stop when the view is destroyed
        // and resume for a new view.
        LiveDataManager.cartLiveData.observe(viewLifecycleOwner) { showCart(it?.cartGoodsList) }
        // a push client id that arrives after sign-in
        LiveDataManager.cidPush.observe(viewLifecycleOwner) { cid ->
            MkhApplication.getToken()?.takeIf { !cid.isNullOrEmpty() }?.let {
                // Runs only when a token exists and the cid is non-empty. The uid comes from
                // preferences and defaults to an empty string.
                presenter?.uploadClientId(CustomerUploadCid(it, "appMkh", PreferenceHelper.getInstance().getString("uid", ""), cid, "1"))
            }
        }
        // a shop picked on the map screen
        LiveDataManager.mNearBean.observe(viewLifecycleOwner) { if (it != null && it.shopId != shopId) showShop(it) }
    }

    /**
     * Gives the receiving strip a horizontal LinearLayoutManager before attaching the adapter.
     */
    private fun RecyclerView.setup(recyclerAdapter: RecyclerView.Adapter<*>) {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        adapter = recyclerAdapter
    }

    /**
     * The stored shop shows at once; a signed-in user's info (last shop) comes before the location,
     * and the location picks the shop.
     */
    override fun lazyLoad() {
        // Showing the stored shop first lets its sections start loading before any network answer.
        // showShop also sets shopId, so a later failed fix keeps this shop.
        ShopInfoUtils.getShopInfo()?.let { showShop(it) }
        if (LoginStatusUtils.getInStance().isLogin) {
            presenter?.loadUserInfo()
            presenter?.loadMessages("appMkh", MkhApplication.getToken() ?: "")
            presenter?.loadSignInfo()
        } else {
            // On the signed-in path, locate runs from showUserInfo instead, so
            // LiveDataManager.userInfo is already set when onLocationChanged passes it to
            // loadShops.
            locate()
        }
        // The version check runs whether or not the user is signed in.
        presenter?.checkAppVersion()
    }

    private fun locate() {
        // Returns when the fragment is detached, because the dialogs and the location manager both
        // need the activity.
        val activity = activity ?: return
        // When location service is off, no permission request is made. The dialog's confirm button
        // opens the settings and sets gotoLocation; cancel does nothing, so the current text
        // stays.
        if (!TencentLocationUtils.isLocationServiceEnable(activity)) {
            PermissionDialog.newBuilder().setTitle("权限提示").setContent("请打开启访问我的位置服务，获取精准定位").setRightText("去开启").build()
                .setOnConfirmClickListener(PermissionDeniedRetryAction(this, activity)).setOnCancelClickListener(NoOpAction)
                .show(childFragmentManager, "location_dialog")
            return
        }
        // requestEachCombined emits one result for both permissions together, and that result is
        // granted only when both permissions are granted.
        helper.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe { permission ->
            if (permission.granted) {
                // A null request asks for one fresh fix, which is delivered on the main looper to
                // onLocationChanged.
                TencentLocationManager.getInstance(activity).requestSingleFreshLocation(null, this, Looper.getMainLooper())
            } else {
                PermissionDialog.newBuilder().setTitle("权限提示").setContent("请开启定位权限，为您推荐附近门店").setRightText("去开启").build()
                    .setOnConfirmClickListener(PermissionDeniedAction(this, activity)).setOnCancelClickListener(LocationResetAction(this))
                    .show(childFragmentManager, "location_dialog")
            }
        }
    }

    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        // On success the coordinates are published to homeLocation, and shops are loaded with the
        // current user info, which is null when signed out.
        if (error == TencentLocation.ERROR_OK && location != null) {
            gotoLocation = false
            LiveDataManager.homeLocation.postValue(LocationDataBean(location.latitude, location.longitude))
            presenter?.loadShops(location.latitude, location.longitude, LiveDataManager.userInfo.value)
        } else if (shopId == null) {
            LocationResetAction(this).invoke()
        }
    }

    override fun onStatusUpdate(name: String?, status: Int, desc: String?) {}

    override fun useEventBus(): Boolean = true

    /**
     * MainActivity is back in front with the location permission, e.g. from the permission settings.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackTo(event: BackToEvent) {
        // The flag is cleared before locate runs, so a second BackToEvent does not start another
        // request.
        if (gotoLocation) {
            gotoLocation = false
            locate()
        }
    }

    override fun showUserInfo(userInfo: UserInfo?) {
        // Stored before locate, because onLocationChanged reads LiveDataManager.userInfo when it
        // calls loadShops.
        LiveDataManager.userInfo.value = userInfo
        locate()
    }

    /**
     * The shop the user last used comes first, then the one the back-end gives for this place, then
     * the nearest.
     */
    override fun showShops(myShop: NearBean?, nearbyShops: ArrayList<NearBean>?, lastShop: NearBean?) {
        // Example: lastShop is null, myShop is null and nearbyShops is [A, B], so A is chosen. If
        // the list is empty or null too, shop becomes null.
        val shop = lastShop ?: myShop ?: nearbyShops?.firstOrNull()
        if (shop == null) {
            // No candidate and nothing shown yet: the text is reset and only the home page config
            // is loaded.
            if (shopId == null) LocationResetAction(this).invoke()
        } else if (LoginStatusUtils.getInStance().isLogin) {
            // For signed-in users the change goes through presenter.changeShop; signed-out users
            // switch locally at once.
            presenter?.changeShop(shop)
        } else {
            onShopChanged(shop)
        }
    }

    override fun showNearShop(shop: NearBean?) {
        // A null shop is ignored.
        shop?.let { onShopChanged(it) }
    }

    override fun onShopChanged(shop: NearBean) {
        showShop(shop)
        // showShop has already set shopId, so when this fragment's own mNearBean observer receives
        // the posted value, it sees the same id and does not reload.
        LiveDataManager.mNearBean.postValue(shop)
    }

    private fun showShop(shop: NearBean) {
        // Must be set before the value is posted to mNearBean, so that the observer's id
        // comparison skips the reload.
        shopId = shop.shopId
        ShopInfoUtils.saveShopInfo(shop)
        mLocationTxt.text = shop.shopName
        presenter?.run {
            loadClassifies()
            loadSeckill()
            getConfigPage("mkh001")
            // A null shopId is sent as 0.
            loadActivity(shop.shopId ?: 0)
            loadNewComers()
            loadNewCustomerProducts()
            // The cart is only fetched for signed-in users; otherwise the bottom bar is left
            // unchanged.
            if (LoginStatusUtils.getInStance().isLogin) getCartList()
        }
    }

    /**
     * One goods page per tab; the leading tab's page shows the home goods (no category).
     */
    override fun showClassifies(titles: ArrayList<String>, classifies: ArrayList<ClassifyBean>) {
        // The adapter is detached and the old pages removed first, and the removal commits
        // immediately, so the new adapter never meets stale fragments.
        if (proFragments.isNotEmpty()) {
            mViewPager.adapter = null
            childFragmentManager.beginTransaction().apply { proFragments.forEach { remove(it) } }.commitNowAllowingStateLoss()
            proFragments.clear()
        }
        // Titles are matched to pages by position, so the first title belongs to this unfiltered
        // home page.
        proFragments.add(ProFragment.newInstance())
        classifies.forEach { proFragments.add(ProFragment.newInstanceWithClassify(it)) }
        mViewPager.adapter = HomeViewPagerAdapter(childFragmentManager, proFragments)
        mTabLayout.setViewPager(mViewPager, titles.toTypedArray())
        // the goods page fills the screen under the tabs; the header scrolls away before the goods scroll
        mScrollView.post {
            // Posting waits for layout so that the heights are measured. Example: a 1800px scroll
            // view with a 120px tab bar gives a 1680px pager, and scrolling stops once the tabs
            // reach the top.
            mViewPager.layoutParams = mViewPager.layoutParams.apply { height = mScrollView.height - mTabLayout.height }
            mScrollView.setMaxScrollY(mTabLayout.top)
        }
    }

    private fun showCart(cartList: ArrayList<CartListBean>?) {
        mBottomView.updateData(cartList)
        // The bar is hidden when the list is null or empty.
        mBottomView.visibility = if (cartList.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Read after updateData, so the new-customer count and ids reflect the new list.
        specialCount = mBottomView.getNewPeopleNum()
        goodsIds = mBottomView.getNewPeopleList()
        proFragments.forEach { page ->
            (page as ProFragment).updateCartList(cartList ?: ArrayList())
            // the image of the good just added on a goods page flies to the cart
            page.shareImageView?.let { AnimatorUtils.doCartAnimator(activity, it, mBottomView.imagView, mHomeRl) {} }
            // Resetting stops the same image from flying again on the next cart update.
            page.resetShareImageView()
        }
        newProAdapter.notifyDataSetChanged()
    }

    override fun showSeckill(seckill: SeckillDataBean?, serverTime: String?, bookProducts: ArrayList<BookProduct>?) {
        // A null anywhere in this chain gives a null list, which hides the flash-sale strip.
        val killGoods = seckill?.seckillActivity?.activityGoods
        killAdapter.setList(killGoods)
        mKillLayout.visibility = if (killGoods.isNullOrEmpty()) View.GONE else View.VISIBLE
        pinAdapter.setList(bookProducts)
        mPinLayout.visibility = if (bookProducts.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The page config of the home page: its banners, and a pop-up for the first breaking news.
     */
    override fun showPageValue(pageValue: String?) {
        // Missing or null config leaves no banners and no pop-up, and hides the banner.
        val common = pageValue?.let { Gson().fromJson(it, HomePageBean::class.java)?.common }
        bannerItems.clear()
        common?.banner?.let { bannerItems.addAll(it) }
        mBanner.visibility = if (bannerItems.isEmpty()) View.GONE else View.VISIBLE
        // The banner receives a copy, while bannerItems stays the list that the page listener
        // indexes.
        mBanner.setDatas(ArrayList(bannerItems))
        val breakings = common?.breakingNews
        if (!breakings.isNullOrEmpty()) {
            // Any earlier pop-up is closed before a new one is built; when the activity is gone,
            // breakingDialog becomes null.
            breakingDialog?.dismiss()
            breakingDialog = activity?.let { ActivityDialog(it) }?.apply {
                show()
                // Uses the first image URL of the first breaking item, or null when it has no
                // images.
                setImage(breakings[0].imgUrl.firstOrNull())
                setOnImgClickListener(ActivityImageClickListener(breakings, this))
            }
        }
    }

    override fun redirectToPage(config: PageConfigBean?, params: Any?) {
        ConfigToPageUtils.toPage(config, params)
    }

    override fun showUnreadMessage(count: Int) {
        // A count of zero or below hides the dot.
        mMessageDot.visibility = if (count > 0) View.VISIBLE else View.GONE
    }

    override fun showActivityTime(endTime: String?, nowTime: String?) {}

    override fun showNewComers(newComers: NewComersBean?) {
        newComersBean = newComers
        // When unlock is 1, the coupons are requested from the presenter for couponAdapter2.
        // Otherwise the coupons of every detail are flattened into couponAdapter, and null lists
        // count as empty.
        if (newComers?.unlock == 1) {
            presenter?.loadNewComersCoupons()
        } else {
            couponAdapter.updateCoupons(newComers?.newCustomerDetails?.flatMap { it.coupons ?: emptyList<Coupon>() } ?: emptyList())
        }
    }

    override fun showNewComersCoupons(coupons: NewComersCoupons?) {
        // Example: first [a, b], second null, third [c] gives [a, b, c].
        couponAdapter2.updateCoupons(listOfNotNull(coupons?.firstCoupons, coupons?.secondCoupons, coupons?.thirdCoupons).flatten().toMutableList())
    }

    override fun showNewCustomerProducts(products: NewCustomerProBean?) {
        val goods = products?.goods
        // goodsRule becomes the kind limit that AddToCartAction compares with specialCount.
        location_state = products?.goodsRule ?: 0
        newProAdapter.setData(goods ?: emptyList(), products?.id)
        mNewComersLayout.visibility = if (goods.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun showAppVersion(version: AppVersionBean?) {
        val activity = activity ?: return
        // The download starts only when the server's appCode is greater than the installed version
        // code; for example, 12 against 11 downloads, while 11 against 11 returns.
        if (version == null || version.appCode <= AppUtils.getVerCode(activity)) return
        DownloadManager.Builder(activity).apkUrl(version.appAddress).apkName(version.appName + ".apk").smallIcon(R.mipmap.icon_logo)
            .apkVersionCode(version.appCode).apkVersionName(version.versionNo).apkDescription(version.upgradePrompt)
            .forcedUpgrade(version.upgradeType == 10).build().download()
    }

    override fun showNotes(notes: NotesAppDto?) {}

    /**
     * The sign-in entry shows until the user has signed in today.
     */
    override fun showSignInfo(sign: SignBean?) {
        // Hidden when the date string for the current time contains signDate. A null sign leaves
        // the visibility unchanged.
        sign?.let { mSignTxt.visibility = if (TimerDealUtils.stampToDate(System.currentTimeMillis()).contains(it.signDate)) View.GONE else View.VISIBLE }
    }

    override fun showLoading(integer: Int?) {}

    /**
     * Recolors the search box for each selected banner page.
     */
    class BannerPageChangeListener(private val banners: List<BannerConfigItem>, private val fragment: HomeNewFragment) : OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageSelected(position: Int) {
            // The position indexes the same list the banner adapter was built with.
            val item = banners[position]
            try {
                // A null or malformed bgColor makes parseColor throw. The exception is printed and
                // the drawable keeps its previous color.
                fragment.searchBackground.setColor(Color.parseColor(item.bgColor))
                // The background is only swapped while isSearchDefault is true and the color is
                // non-empty.
                if (fragment.isSearchDefault == true && item.bgColor != null && item.bgColor != "") {
                    // apply the banner color to the search box background
                    fragment.mSearchView.backgroundDrawable = fragment.searchBackground
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    /**
     * Function objects used as lazy initializers, so each adapter is built once, on first access.
     */
    object CouponAdapterFactory : () -> NewComersCouponItemAdapter {
        override fun invoke(): NewComersCouponItemAdapter = NewComersCouponItemAdapter()
    }

    object CouponAdapter2Factory : () -> NewComersCouponItem2Adapter {
        override fun invoke(): NewComersCouponItem2Adapter = NewComersCouponItem2Adapter()
    }

    /**
     * Opens the new-customer product detail for the tapped good.
     */
    class GoodsClickAction(private val fragment: HomeNewFragment) : (Good, Int) -> Unit {
        override fun invoke(goods: Good, i: Int): Unit = openProductDetail(goods, i)

        private fun openProductDetail(goods: Good, i: Int) {
            ProDuctDetailActivity::class.java.openProductDetail(goods, i)
        }

        private fun Class<*>.openProductDetail(goods: Good, i: Int) {
            val intent = Intent(fragment.activity, this)
            intent.putExtra("goodId", "${goods.goodsId}")
            intent.putExtra("classifyId", "${goods.classifyId}")
            // The index is sent as the string new_people_id, and product_type is sent as 1.
            intent.putExtra("new_people_id", "$i")
            intent.putExtra("product_type", 1)
            fragment.startActivity(intent)
        }
    }

    /**
     * Adds one tapped new-customer good to the cart. The checks run in order, and the first one
     * that fails stops the add with a message or redirect.
     */
    class AddToCartAction(private val fragment: HomeNewFragment) : (Good, Int, ImageView) -> Unit {
        override fun invoke(good: Good, i: Int, img: ImageView) {
            if (!TimerDealUtils.isFastClick()) return
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return
            }
            // Example: location_state 2, specialCount 2 and a good not in goodsIds is refused; a
            // good already in goodsIds passes.
            if (fragment.specialCount == fragment.location_state && !fragment.goodsIds.contains(good.goodsId)) {
                ToastUtil.show("新人礼限定购买${fragment.location_state}种商品")
                return
            }
            if (CartUtils.isOverLimit(good.limitCount, good.stock, i)) {
                fragment.showToast("该商品已达最大可购买数")
                return
            }
            // A null newComersBean skips this check entirely.
            if (fragment.newComersBean != null) {
                if (!(fragment.newComersBean?.unlock == 1)) {
                    fragment.showToast("请先解锁新人礼包哦~")
                    return
                }
            }
            val goodsList = ArrayList<Goods>()
            // A null goodsId leaves the list empty, but updateCartNum is still called.
            val goods = good.goodsId?.let { Goods(it.toInt(), i, 1) }
            if (goods != null) {
                goodsList.add(goods)
            }
            fragment.presenter?.updateCartNum(goodsList, true)
            // The tapped image flies to the cart icon; the finish callback does nothing.
            AnimatorUtils.doCartAnimator(fragment.activity, img, fragment.mBottomView.imagView, fragment.mHomeRl) { animator -> onAnimatorFinished(animator) }
        }

        private fun onAnimatorFinished(animator: Animator) {

        }
    }

    /**
     * Confirm action of the denied-permission dialog. gotoLocation makes onBackTo retry locate
     * after the settings screen.
     */
    class PermissionDeniedAction(private val fragment: HomeNewFragment, private val activity: FragmentActivity) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.gotoLocation = true
            PermissionPageUtil.gotoPermission(activity)
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    /**
     * Used on cancel, a failed fix or no shop found. It resets the location text and loads only
     * the home page config.
     */
    class LocationResetAction(private val fragment: HomeNewFragment) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    /**
     * Confirm action of the location-service dialog. It takes the same steps as
     * PermissionDeniedAction, so onBackTo retries as well.
     */
    class PermissionDeniedRetryAction(private val fragment: HomeNewFragment, private val activity: FragmentActivity) : () -> Unit {
        override fun invoke(): Unit = resetLocation()

        private fun resetLocation() {
            fragment.gotoLocation = true
            PermissionPageUtil.gotoPermission(activity)
            fragment.mLocationTxt.text = "请选择"
            fragment.presenter?.getConfigPage("mkh001")
        }
    }

    /**
     * Cancel action of the location-service dialog.
     */
    object NoOpAction : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    /**
     * Only the first breaking item's path is used. Without a path, the tap does nothing and the
     * dialog stays open.
     */
    class ActivityImageClickListener(private val breakings: ArrayList<Breaking>?, private val activityDialog: ActivityDialog?) : ActivityDialog.OnImgClickListener {
        override fun onImgClick() {
            if (breakings?.get(0)?.path != null) {
                ConfigToPageUtils.toPagePath(breakings?.get(0)?.path)
                activityDialog?.dismiss()
            }
        }
    }
}
