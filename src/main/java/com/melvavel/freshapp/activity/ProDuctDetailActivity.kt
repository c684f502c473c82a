/*
 * Shows one product's detail page and lets the user share it, buy it now, add it to the cart,
 * claim coupons and browse recommended products. start sends a batch of presenter requests, and
 * the results come back through the ShopHomeView callbacks, each of which fills one part of the
 * screen. productType picks the data path: 0 uses the RecordsBean from showRecord, and any other
 * value uses the Good from showGood, for display, buying and adding to the cart. The cart list,
 * the recommendation window and the coupon list are kept in fields so that later clicks can read
 * them. A touch hook slides the share button half off screen while the user scrolls and brings it
 * back one second after the finger lifts.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.ScreenUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.NumIndicator
import com.melvavel.freshapp.MainActivity
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CartCouponPopAdapter
import com.melvavel.freshapp.adapter.CouponAdapter
import com.melvavel.freshapp.adapter.DetailBannerAdapter
import com.melvavel.freshapp.adapter.DetailRecommandAdapter
import com.melvavel.freshapp.adapter.ParamAdapter
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ProductParams
import com.melvavel.freshapp.bean.SeckillProDetail
import com.melvavel.freshapp.bean.SystemConfig
import com.melvavel.freshapp.bean.TakeTimeInfo
import com.melvavel.freshapp.presenter.ProductDetailPresenter
import com.melvavel.freshapp.view.BuyNumPop
import com.melvavel.freshapp.view.CartCouponShowPop
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.RxTimerUtil
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.youth.banner.Banner
import app.shop.api.cart.CartNavigator
import app.shop.api.cart.CartUtils
import app.shop.contract.ShopHomeContract
import com.statusbar.library.StatusBarUtil
import app.info.PreferenceHelper
import kotlinx.android.synthetic.main.product_detail_activity.*
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import q.rorbin.badgeview.QBadgeView
import java.util.Timer

/**
 * 商品详情
 */
@Route(path = "/app/ProDuctDetailActivity")
class ProDuctDetailActivity : BaseMvpActivity<ShopHomeContract.ShopHomeView, ShopHomeContract.ShopHomePresenter>(),
    CommonTitleView.OnTitleClickListener, ShopHomeContract.ShopHomeView, View.OnClickListener {
    private lateinit var titleView: CommonTitleView
    private lateinit var priceText: TextView
    private lateinit var saleNameText: TextView
    private lateinit var saleInfoText: TextView
    private lateinit var shareImg: ImageView
    private lateinit var stockText: TextView
    private lateinit var timeText: TextView
    private lateinit var banner: Banner<String, DetailBannerAdapter>
    private lateinit var htmlText: HtmlTextView
    private lateinit var recommandRecycler: RecyclerView
    private lateinit var cartLayout: RelativeLayout
    private lateinit var cartNumLayout: RelativeLayout
    private lateinit var homeLayout: RelativeLayout
    private lateinit var toBuyText: TextView
    private lateinit var addCartText: TextView
    private lateinit var recommandLayout: RelativeLayout
    private lateinit var refreshImg: ImageView
    private lateinit var limitText: TextView
    private lateinit var couponLayout: RelativeLayout
    private lateinit var paramLayout: RelativeLayout
    /**
     * Parsed with toInt in start, showRecord, onRestart and the share URL, so it must hold a
     * decimal integer string.
     */
    private var goodId: String? = null
    private var classifyId: String? = null
    /**
     * Bundle.getInt returns 0 when the extra is absent, so an intent without "product_type" takes
     * the RecordsBean path.
     */
    private var productType: Int? = null
    private var newPeopleId: String? = null
    private var activityId: String? = null
    private lateinit var paramRecycler: RecyclerView
    private lateinit var couponRecycler: RecyclerView
    /**
     * Backing list for the parameter adapter; it is refilled in place so the adapter keeps the
     * same list.
     */
    var productParams: ArrayList<ProductParams> = ArrayList()
    private lateinit var cartBadge: QBadgeView
    /**
     * Set by showRecord and used on the productType 0 path by the buy, add-to-cart and share
     * actions.
     */
    private var productRecord: RecordsBean? = null
    private var goodDetail: Good? = null
    /**
     * Copy of the latest cart from showCartItems; add_cart reads it to find how many of this
     * product are already in the cart.
     */
    private var cartList = ArrayList<CartListBean>()
    private var recommandList = ArrayList<RecordsBean>()
    /**
     * Exclusive end of the visible window of three recommendations, so the start value 3 shows
     * items 0 to 2.
     */
    private var recommandIndex = 3
    private var couponList = ArrayList<CouponListBean>()
    private var couponShowPop: CartCouponShowPop? = null
    private lateinit var parentLayout: RelativeLayout
    private var recommandAdapter: DetailRecommandAdapter? = null
    private lateinit var htmlDesc: HtmlTextView
    private var timer: Timer? = null
    /**
     * Kept so onRestart can repeat changeSelection with the record's classifyId.
     */
    private var lastRecord: RecordsBean? = null//最后一次请求的商品记录
    /**
     * Set only by showGood; a null value on restart means the page is on the RecordsBean path.
     */
    private var good: Good? = null //最后一次请求的商品
    private lateinit var saledText: TextView
    /**
     * Measured once after the first layout; hideShareImg and restoreShareImg use it as the
     * sideways slide distance.
     */
    private var shareCenterX = 0//分享按钮中心到右侧的距离
    /**
     * Keeps repeated move events from restarting the hide animation, and tells a finger lift that
     * a restore must be scheduled.
     */
    private var shareImgShown = true
    private var lastTouchY: Float = 0f
    private var lastTouchTime: Long = 0f.toLong()
    /**
     * Captured when the user claims a coupon in the popup, so showPage can update that row once
     * the result arrives.
     */
    var couponPopAdapter: CartCouponPopAdapter? = null
    /**
     * Loaded asynchronously in start; until it arrives the share button does nothing.
     */
    private var pageConfig: PageConfigBean? = null
 private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DefaultItemDecoration(ContextCompat.getColor(this, R.color.cf8f8fa))
    }

    /**
     * Called by showGood and showRecord when they get null; the button on the empty view goes to
     * MainActivity and closes this page.
     */
    private fun showEmptyView() {
        empty_rl.visibility = View.VISIBLE
        content_rl_pro.visibility = View.GONE
        to_page_tv.setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    /**
     * 隐藏分享按钮
     * f1:左滑距离
     */
    private fun hideShareImg(f1: Float) {
        // Sliding right by the distance from the right screen edge to the button's centre puts the
        // centre on the edge, which leaves half the button visible. fillAfter keeps the moved,
        // half-transparent state after the 300 ms run.
        shareImgShown = false
        val animation = TranslateAnimation(0f, f1, 0f, 0f)
        animation.duration = 300
        val alphaAnimation = AlphaAnimation(1f, 0.5f)
        alphaAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alphaAnimation)
        shareImg.startAnimation(animationSet)
    }

    /**
     * Null or empty input returns right after clearing, and the coupon row's visibility stays as
     * it was. Otherwise the field takes the caller's list, and a horizontal list gets a new
     * adapter whose item taps open the coupon popup. An open popup is also given the new data.
     */
    private fun setCouponList(couponList: ArrayList<CouponListBean>?) {
        this.couponList.clear()
        if (couponList != null && couponList.size > 0) {
            this.couponList = couponList
        } else {
            return
        }
        if (this.couponList.size == 0) {
            couponLayout.visibility = View.GONE
            return
        }
        couponLayout.visibility = View.VISIBLE
        val adapter = CouponAdapter(R.layout.item_coupon_layout, this.couponList)
        adapter.setOnItemClickListener { _, _, _ -> showCouponPop() }
        val layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        couponRecycler.layoutManager = layoutManager
        couponRecycler.adapter = adapter
        couponShowPop?.updateCouponListData(this.couponList)
    }

    /**
     * Runs on every non-empty showRecords, so each batch of recommendations gets a fresh adapter
     * that starts empty. A tapped item opens another instance of this activity with only goodId
     * and classifyId, so that page takes the productType 0 path.
     */
    private fun setupRecommandAdapter() {
        recommandAdapter =
            DetailRecommandAdapter(R.layout.item_detail_recommand, ArrayList())
        val gridLayoutManager = GridLayoutManager(this, 3)
        recommandRecycler.layoutManager = gridLayoutManager
        recommandRecycler.adapter = recommandAdapter
        recommandAdapter?.setOnItemClickListener { adapter, view, position ->
            val record = adapter.getItem(position) as RecordsBean
            val intent = Intent(this, ProDuctDetailActivity::class.java)
            intent.putExtra("goodId", record.id)
            intent.putExtra("classifyId", record.classifyId)
            this.startActivity(intent)
        }
        recommandAdapter?.setListener {
            addRecommandToCart(it)
        }
    }

    /**
     * Sends the new total, not a delta: with cartNum 2 the request asks for 3. The final 0 is the
     * same type flag the record path uses.
     */
    private fun addRecommandToCart(it: RecordsBean) {
        val count = it.cartNum + 1
        val goodList = ArrayList<Goods>()
        val goods = Goods(it.id.toInt(), count, 0)
        goodList.add(goods)
        presenter?.updateCartNum(goodList, true)
    }

    /**
     * Bound to this activity's lifecycle; updates are ignored while logged out, so the badge keeps
     * its last state.
     */
    private fun observeCartLiveData() {
        LiveDataManager.getCartLiveData().observe(this, {
            if (LoginStatusUtils.getInStance().isLogin()) {
                if (it != null) {
                    showCartItems(it.cartGoodsList)
                }
            }
        })
    }

    /**
     * 推荐商品换一批，每次显示三个
     */
    private fun showNextRecommand() {
        // Moves the window forward by three. With 7 items and an index of 3 the index becomes 6
        // and items 3 to 5 show.
        recommandIndex += 3

        if (recommandList.size >= recommandIndex) {
            val subList = recommandList.subList(recommandIndex - 3, recommandIndex)
            recommandAdapter?.setList(subList)
        } else {
            // This branch is reached only when recommandIndex > size, so the else below never
            // runs here. A short final batch is never shown; the window wraps to the first three
            // instead.
            if (recommandIndex >= recommandList.size) {
                recommandIndex = 3
                val subList = recommandList.subList(recommandIndex - 3, recommandIndex)
                recommandAdapter?.setList(subList)
            } else {
                val subList = recommandList.subList(recommandIndex - 3, recommandList.size)
                recommandAdapter?.setList(subList)
                recommandIndex = 0
            }
        }
    }

    /**
     * 分享到微信
     */
    private fun shareWeChat(imgUrl: String?, title: String?, desc: String?, url: String?) {
        // Returns silently when the messaging app is not installed, so the tap has no visible
        // effect.
        if (!AppUtils.isWxAppInstalled(this)) return
        val umShareListener = ShareListener()

        // 实例化分享内容对象
        val web = UMWeb(url)

        // 标题
        web.setTitle(title)

        // 描述
        web.setDescription(desc ?: "")

        // The thumbnail comes from the first carousel image, and the link is the page URL built in
        // setupShareImg.
        web.setThumb(UMImage(this, imgUrl))
        ShareAction(this)
            .withMedia(web)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(umShareListener)
            .share()
    }

    /**
     * The layout listener removes itself after its first call, so the share button's offset is
     * measured once, after the real sizes are known. For example, a screen 1080 px wide with the
     * button's right edge at 1040 and a width of 80 gives 40 + 40 = 80.
     */
    private fun setupShareImg() {
        shareImg.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val measuredWidth = ScreenUtils.getScreenWidth(this@ProDuctDetailActivity) - shareImg.right
                shareCenterX = measuredWidth + shareImg.width / 2
                shareImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // The share link needs the h5 base parsed from the page config JSON; without it the click
        // returns. The query carries the stored shopId, goodId, productType and activityId. The
        // title uses price for a record and teamPrice for a Good.
        shareImg.setOnClickListener {
            val shopId =
                PreferenceHelper.getInstance().getString("shopId", "")
            if (pageConfig != null) {
                val pageUrl = Gson().fromJson(pageConfig?.pageUrl, PageUrl::class.java)
                pageUrl?.let {
                    if (it.h5==null)return@setOnClickListener
                    val shareUrl =
                        it.h5 + "?shopId=" + shopId + "&goodsId=" + goodId + "&type=" + productType + "&activityId=" + activityId
                    productRecord?.let { it1 ->
                        val carouselImg = it1.carouselImg
                        carouselImg?.let { carouselUrl ->
                            val imgUrls = carouselUrl.split(",")
                            shareWeChat(
                                if (imgUrls.isNotEmpty()) "http://oss-cdn.store.example/" + imgUrls[0] else null,
                                it1.saleName + " ￥" + it1.price + "元",
                                it1.saleInfo,
                                shareUrl
                            )
                        }
                    }
                    good?.let { it1 ->
                        val carouselImg = it1.carouselImg
                        carouselImg?.let { carouselUrl ->
                            val imgUrls = carouselUrl.split(",")
                            shareWeChat(
                                if (imgUrls.isNotEmpty()) "http://oss-cdn.store.example/" + imgUrls[0] else null,
                                it1.saleName + " ￥" + it1.teamPrice + "元",
                                it1.saleInfo,
                                shareUrl
                            )
                        }
                    }
                }
            }

        }
    }


    override fun initData() {
        // Runs only when the intent has extras; activityId is read from preferences, not from the
        // intent.
        intent.extras?.let {
            goodId = it.getString("goodId")
            productType = it.getInt("product_type")
            newPeopleId = it.getString("new_people_id")
            classifyId = it.getString("classifyId")
            activityId = PreferenceHelper.getInstance().readString("actid")
        }
    }

    override fun initView() {
        super.initView()
        titleView = findViewById(R.id.title_view)
        titleView.setmTitle(resources.getString(R.string.pro_detail))
        titleView.setmOnTitleClickListener(this)
        StatusBarUtil.applyStyle(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.c3))
        priceText = findViewById(R.id.price)
        saleNameText = findViewById(R.id.sale_name)
        saleInfoText = findViewById(R.id.sale_info)
        shareImg = findViewById(R.id.share_img)
        stockText = findViewById(R.id.kucun)
        timeText = findViewById(R.id.time_txt)
        banner = findViewById(R.id.banner)
        htmlText = findViewById(R.id.html)
        recommandRecycler = findViewById(R.id.detail_recommand_rv)
        cartLayout = findViewById(R.id.cart_rl)
        cartNumLayout = findViewById(R.id.cart_num)
        homeLayout = findViewById(R.id.home_rl)
        toBuyText = findViewById(R.id.to_buy)
        addCartText = findViewById(R.id.add_cart)
        recommandLayout = findViewById(R.id.recommand_rl)
        refreshImg = findViewById(R.id.refresh)
        limitText = findViewById(R.id.limit_num)
        couponLayout = findViewById(R.id.juan_rl)
        paramRecycler = findViewById(R.id.pram_rv)
        paramLayout = findViewById(R.id.param_rl)
        saledText = findViewById(R.id.saled_all_tv)
        couponRecycler = findViewById(R.id.juan_rv)
        parentLayout = findViewById(R.id.parent_rl)
        htmlDesc = findViewById(R.id.html_desc)
        // The badge is attached to the cart icon area; showCartItems sets its number and
        // visibility.
        cartBadge = QBadgeView(this).bindTarget(cartNumLayout).setBadgeBackgroundColor(resources.getColor(R.color.c1))
            .setShowShadow(false) as QBadgeView
        refreshImg.setOnClickListener(this)
        cartLayout.setOnClickListener(this)
        homeLayout.setOnClickListener(this)
        toBuyText.setOnClickListener(this)
        addCartText.setOnClickListener(this)
        couponLayout.setOnClickListener(this)
        couponRecycler.setOnClickListener(this)
        // Needs shareImg already bound above, because it adds a layout listener and a click
        // handler to it.
        setupShareImg()
        observeCartLiveData()
    }

    override fun createPresenter(): ShopHomeContract.ShopHomePresenter = ProductDetailPresenter()

    override fun showCoupons(coupons: ArrayList<CouponListBean>?) {
        // An empty or null result hides the coupon row; setCouponList handles the non-empty case.
        if (coupons != null && coupons.isNotEmpty()) {
            setCouponList(coupons)
        } else {
            couponLayout.visibility = View.GONE
        }
    }

    /**
     * The badge counts only items that are valid, selected and not out of stock (stock null or not
     * 0). For example, items (valid, selected, stock 5, qty 2), (valid, not selected, qty 3) and
     * (valid, selected, stock 0, qty 4) give 2. The goodsId map lets recommendation rows show
     * their cart counts; if a goodsId repeats, the later item replaces the earlier one.
     */
    override fun showCartItems(cartItems: ArrayList<CartListBean>?) {
        cartList.clear()
        if (cartItems != null) {
            cartList.addAll(cartItems)
        }
        var count = 0
        if (cartItems != null && cartItems.isNotEmpty()) {
            for (cartListBean in cartItems) {
                if (cartListBean.valid == 1 && cartListBean.selection == 1 && (cartListBean.stock == null || cartListBean.stock != 0)) count += cartListBean.number
            }
            if (count == 0) {
                cartBadge.visibility = View.GONE
            } else {
                cartBadge.visibility = View.VISIBLE
                cartBadge.setBadgeGravity(Gravity.TOP or Gravity.END)
                cartBadge.setBadgeNumber(count)
            }
            val map = HashMap<String, CartListBean>()
            for (item in cartItems) {
                map[item.goodsId.toString()] = item
            }
            recommandAdapter?.setCartItems(map)
        } else {
            cartBadge.visibility = View.GONE
        }

    }

    /**
     * Fallback description used when the store's notes HTML is empty; showNearStore requests it.
     */
    override fun showSystemConfig(config: SystemConfig?) {
        LogUtils.i("html", "获取到数据goodsDetailDefault")
        if (config==null) return
        LogUtils.i("html", "获取到数据goodsDetailDefault::"+config.goodsDetailDefault)
        htmlDesc.setHtml(config.goodsDetailDefault, HtmlHttpImageGetter(htmlDesc, null, true))
    }

    override fun showStrings(imgs: List<String>?) {
        // Null or empty leaves the banner unstarted; the lifecycle observer lets the banner follow
        // this activity's lifecycle.
        if (imgs != null && imgs.isNotEmpty()) {
            banner.addBannerLifecycleObserver(this)//添加生命周期观察者
                .setAdapter(DetailBannerAdapter(this, imgs as MutableList<String>))
                .setIndicator(NumIndicator(this))
                .start()
        }
    }

    override fun showNearStore(store: NearBean?) {
        LogUtils.i("html", "获取到1notesImg")
        store?.let {
            LogUtils.i("html", "获取到notesImg::"+it.notesImg)
            // An empty notesImg triggers loadSystemConfig, whose result reaches showSystemConfig
            // and fills the same view.
            if (it.notesImg.isEmpty()) {
                presenter?.loadSystemConfig()
            } else {
                htmlDesc.setHtml(it.notesImg, HtmlHttpImageGetter(htmlDesc, null, true))
            }
        }

    }

    /**
     * Sees every touch before any child view and always passes it on, so scrolling still works. A
     * touch that goes down within 1000 ms of the last lift cancels the pending restore, so the
     * button stays hidden while the user keeps scrolling.
     */
    override fun dispatchTouchEvent(it: MotionEvent?): Boolean {
        when (it?.action) {
            MotionEvent.ACTION_DOWN -> {
                if (System.currentTimeMillis() - lastTouchTime < 1000) {
                    RxTimerUtil.cancel()
                }
                lastTouchY = it.y
            }
            MotionEvent.ACTION_MOVE -> {
                // A vertical change of more than 10 px between two move events counts as
                // scrolling; smaller moves never hide the button.
                if (Math.abs(lastTouchY - it.y) > 10 && shareImgShown) {
                    hideShareImg(shareCenterX.toFloat())
                }
                lastTouchY = it.y
            }
            MotionEvent.ACTION_UP -> {
                // Schedules the restore one second after the finger lifts, but only if the button
                // was hidden.
                if (!shareImgShown) {
                    lastTouchTime = System.currentTimeMillis()
                    RxTimerUtil.postDelay(1000) {
                        restoreShareImg(shareCenterX.toFloat())
                    }
                }
            }
        }
        return super.dispatchTouchEvent(it)
    }

    /**
     * Product path for productType other than 0: fills the text from the Good and shows the
     * sold-out label in place of both buy buttons when stock is 0. A limitCount of 0 hides the
     * purchase-limit text.
     */
    override fun showGood(good: Good?) {
        good?.let { gd ->
            this.good = gd
            priceText.text = gd.teamPrice.toString()
            saleNameText.text = gd.saleName
            saleInfoText.text = gd.saleInfo
            val stockText = "剩余" + gd.stock + "件/已售" + gd.sellCnt + "件"
            stockText.also { this.stockText.text = it }
            if (gd.limitCount == 0) {
                this.limitText.visibility = View.GONE
            } else {
                this.limitText.visibility = View.VISIBLE
                val limitText = "限购" + gd.limitCount + "件"
                limitText.also { this.limitText.text = it }
            }
            people_iv.visibility = View.VISIBLE
            if (gd.stock == 0) {
                toBuyText.visibility = View.GONE
                addCartText.visibility = View.GONE
                saledText.visibility = View.VISIBLE
                saledText.isEnabled = false
            } else {
                saledText.visibility = View.GONE
            }
        } ?: showEmptyView()

    }

    /**
     * Result of applyCoupon for the popup row at position. Status 1 marks the row as taken and
     * failed; any other status adds one to both the user's claimed count and the total claimed
     * count. Without a captured popup adapter nothing changes.
     */
    override fun showPage(status: Int, position: Int) {
        if (status == 1) {//领取失败
            (couponPopAdapter?.data?.get(position) as CouponListBean?)?.run {
                taked = true
                isFaile = true
            }
            couponPopAdapter?.notifyItemChanged(position)
        } else {
            val item = couponPopAdapter?.data?.get(position) as CouponListBean?
            item?.coupon?.run {
                userGetNum += 1
                receiveNum += 1
            }
            couponPopAdapter?.notifyItemChanged(position)
        }
    }

    /**
     * Product path for productType 0. It asks changeSelection with the record's classifyId and
     * goodId, and requests updatePage only when supported is 1; otherwise the coupon row is
     * hidden. Text, limit and sold-out handling mirror showGood, using price, sales and limitNum.
     */
    override fun showRecord(record: RecordsBean?) {
        record?.let { it ->
            lastRecord = it
            goodId?.let { id ->
                val parsedGoodId = id.toInt()
                it.classifyId?.let { recordClassifyId ->
                    presenter?.changeSelection(recordClassifyId.toInt(), parsedGoodId)
                }
            }
            if (it.supported == 1) {
                if (it.classifyId != null) {
                    val parsedClassifyId = it.classifyId!!.toInt()
                    goodId?.let { id ->
                        presenter?.updatePage(parsedClassifyId, id.toInt())
                    }
                }
            } else couponLayout.visibility = View.GONE
            productRecord = it
            priceText.text = productRecord?.price.toString()
            saleNameText.text = productRecord?.saleName
            saleInfoText.text = productRecord?.saleInfo
            val stockText = "剩余" + productRecord?.stock + "件/已售" + productRecord?.sales + "件"
            stockText.also { this.stockText.text = it }
            if (productRecord?.limitNum == 0) {
                limitText.visibility = View.GONE
            } else {
                limitText.visibility = View.VISIBLE
                val limitText = "限购" + productRecord?.limitNum + "件"
                limitText.also { this.limitText.text = it }
            }
            if (productRecord?.stock == 0) {
                toBuyText.visibility = View.GONE
                addCartText.visibility = View.GONE
                saledText.visibility = View.VISIBLE
                saledText.isEnabled = false
            } else {
                saledText.visibility = View.GONE
            }
        } ?: showEmptyView()
    }

    /**
     * The list arriving clears the saved items; null or empty hides the whole section. Up to three
     * items show all and hide the refresh button. With more, the current window is kept: with 8
     * items and an index of 3, items 0 to 2 show; after one refresh (index 6), a reload shows
     * items 3 to 5.
     */
    override fun showRecords(records: MutableList<RecordsBean>?) {
        recommandList.clear()
        if (records == null || records.isEmpty()) {
            recommandAdapter?.setList(null)
            recommandLayout.visibility = View.GONE
            return
        }
        setupRecommandAdapter()
        recommandLayout.visibility = View.VISIBLE
        recommandList.addAll(records)
        if (recommandIndex == 0) {
            recommandIndex = records.size
        }
        if (records.size <= 3) {
            refreshImg.visibility = View.GONE
            val list = records.subList(0, records.size)
            recommandAdapter?.setList(list)
        } else {
            refreshImg.visibility = View.VISIBLE
            if (recommandIndex > 3) {
                val list = records.subList(recommandIndex - 3, recommandIndex)
                recommandAdapter?.setList(list)
            } else {
                val list = records.subList(0, recommandIndex)
                recommandAdapter?.setList(list)
            }
        }
    }

    /**
     * Null and empty both hide the parameter section. Each non-empty call builds a new adapter and
     * adds a divider decoration.
     */
    override fun showProductParams(params: List<ProductParams>?) {
        params?.let {
            if (it.isNotEmpty()) {
                productParams.clear()
                productParams.addAll(it)
                paramLayout.visibility = View.VISIBLE
                val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
                val paramAdapter = ParamAdapter(R.layout.item_product_layout, productParams)
                paramRecycler.layoutManager = layoutManager
                paramRecycler.adapter = paramAdapter
                val decoration = createItemDecoration()
                paramRecycler.addItemDecoration(decoration)
            } else {
                paramLayout.visibility = View.GONE
            }
        } ?: let {
            paramLayout.visibility = View.GONE
        }
    }

    override fun showText(content: String) {
        // Images inside the HTML are fetched by HtmlHttpImageGetter and placed into the same view.
        htmlText.setHtml(content, HtmlHttpImageGetter(htmlText, null, true))
    }

    override fun showSeckillDetail(detail: SeckillProDetail?) {
    }

    override fun showBookProduct(detail: BookProduct?) {

    }

    /**
     * The suggested pickup time is the entry marked with defalutTime 1; if several are marked the
     * last wins, and if none is marked only the date shows, prefixed by tomorrow's date.
     */
    override fun showTakeTime(record: TakeTimeInfo?) {
        var takeTime = ""
        record?.takeTimeList?.let { it ->
            for (item in it) {
                item.defalutTime?.let {
                    if (it == 1) takeTime = item.time
                }
            }
        }
        val dateString = TimerDealUtils.getTomorrowDate()
        val timeString = "建议" + dateString + " " + takeTime
        timeString.also { timeText.text = it }
    }

    override fun onClick(it: View?) {
        when (it?.id) {
            // Both the coupon row and its list open the same popup.
            R.id.juan_rl, R.id.juan_rv -> {
                showCouponPop()
            }
            R.id.cart_rl -> {
                if (!LoginStatusUtils.getInStance().isLogin()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                } else {
                    CartNavigator.goToAppointment(this, 3)
                }
            }
            R.id.home_rl -> {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            R.id.to_buy -> {
                if (!LoginStatusUtils.getInStance().isLogin()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return
                }
                // Both branches open a quantity picker bounded by stock and the purchase limit,
                // and then start OrderActivity with a one-item cart list. The Good branch sends
                // type and ordertype 1 with teamPrice; the record branch sends 0 with price.
                // number is first set to 1 and then replaced by the chosen quantity.
                if (productType != 0)
                    BuyNumPop(
                        R.layout.cart_bottom_view,
                        parentLayout,
                        this,
                        good?.stock,
                        good?.limitCount,
                        "立即购买"
                    ).setmOnToOrderClickListener(object : BuyNumPop.OnToOrderClickListener {
                        override fun onMax() {
                            showToast("该商品已达最大可购买数")
                        }

                        override fun toOrder(num: Int) {
                            val intent = Intent(this@ProDuctDetailActivity, OrderActivity::class.java)
                            val cartListBean = CartListBean()
                            good?.run {
                                cartListBean.price = teamPrice!!
                                cartListBean.goodsId = goodsId
                                cartListBean.number = 1
                                cartListBean.classifyId = classifyId
                                cartListBean.markingPrice = linePrice!!
                                cartListBean.type = 1
                                cartListBean.coverImg = coverImg
                                cartListBean.goodsName = saleName
                                goodsWeights?.let { weights -> cartListBean.goodsWeights = weights.toDouble() }
                                cartListBean.stock = stock
                                cartListBean.number = num
                            }
                            val arrayListOf = arrayListOf(cartListBean)
                            intent.putExtra("cartlist", arrayListOf)
                            intent.putExtra("ordertype", 1)
                            this@ProDuctDetailActivity.startActivity(intent)
                        }
                    })
                else BuyNumPop(
                    R.layout.cart_bottom_view,
                    parentLayout,
                    this,
                    productRecord?.stock,
                    productRecord?.limitNum,
                    "立即购买"
                ).setmOnToOrderClickListener(object : BuyNumPop.OnToOrderClickListener {
                    override fun onMax() {
                        showToast("该商品已达最大可购买数")
                    }

                    override fun toOrder(num: Int) {
                        val intent = Intent(this@ProDuctDetailActivity, OrderActivity::class.java)
                        val cartListBean = CartListBean()
                        productRecord?.run {
                            cartListBean.price = price
                            cartListBean.goodsId = id?.toInt()
                            cartListBean.number = 1
                            cartListBean.classifyId = classifyId?.toInt()
                            cartListBean.markingPrice = markingPrice
                            cartListBean.type = 0
                            cartListBean.coverImg = coverImg
                            cartListBean.goodsName = saleName
                            cartListBean.goodsWeights = goodsWeights
                            cartListBean.stock = stock
                            cartListBean.number = num
                        }
                        val arrayListOf = arrayListOf(cartListBean)
                        intent.putExtra("cartlist", arrayListOf)
                        intent.putExtra("ordertype", 0)
                        this@ProDuctDetailActivity.startActivity(intent)
                    }
                })
            }
            R.id.add_cart -> {
                if (!LoginStatusUtils.getInStance().isLogin()) {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return
                }
                // Counts the new total: 1 if the product is not in the cart, or the cart quantity
                // plus one, so 2 in the cart sends 3. The limit and stock check runs before the
                // request, and each path sends the type flag it uses for orders.
                var currentNum = 1
                for (cartItem in cartList) {
                    if (productType != 0) {
                        if (cartItem.goodsId == good?.goodsId) currentNum = cartItem.number + 1
                    } else {
                        if (cartItem.goodsId == productRecord?.id?.toInt()) currentNum = cartItem.number + 1
                    }
                }
                if (productType != 0) {
                    if (CartUtils.CartChecker.isOverLimit(good?.limitCount, good?.stock, currentNum)) {
                        showToast("该商品已达最大可购买数")
                        return
                    }
                    good?.let { gd ->
                        gd.goodsId?.let { goodsId ->
                            val goodList = ArrayList<Goods>()
                            val goods = Goods(goodsId.toInt(), currentNum, 1)
                            goodList.add(goods)
                            presenter?.updateCartNum(goodList, true)
                        }
                    }
                } else {
                    if (CartUtils.CartChecker.isOverLimit(productRecord?.limitNum, productRecord?.stock, currentNum)) {
                        showToast("该商品已达最大可购买数")
                        return
                    }
                    productRecord?.let { record ->
                        record.id?.let { recordId ->
                            val goodList = ArrayList<Goods>()
                            val goods = Goods(recordId.toInt(), currentNum, 0)
                            goodList.add(goods)
                            presenter?.updateCartNum(goodList, true)
                        }
                    }
                }
            }
            R.id.refresh -> {
                // Three or fewer recommendations fit in one window, so there is nothing to rotate.
                if (recommandList.size <= 3) return
                showNextRecommand()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancels the delayed share-button restore so it cannot run after the activity is gone.
        RxTimerUtil.cancel()
        presenter?.detachView()
    }

    override fun onEmpty() {

    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }

    /**
     * Only on the record path (good is null): repeats changeSelection with the last record's
     * classifyId when the user comes back to this page.
     */
    override fun onRestart() {
        super.onRestart()
        if (good == null) {
            goodId?.let { id ->
                val parsedGoodId = id.toInt()
                lastRecord?.classifyId?.let {
                    presenter?.changeSelection(it.toInt(), parsedGoodId)
                }
            }
        }
    }

    override fun attachLayoutRes(): Int = R.layout.product_detail_activity

    /**
     * Uses goodId and productType from initData. productType 1 asks for the timed-sale status and
     * hides coupons; other types call removeItem. The cart is fetched only when logged in, and the
     * page config callback stores what the share button needs.
     */
    override fun start() {
        if (productType != 1) {
            goodId?.let { presenter?.removeItem(it.toInt()) }
        } else {
            goodId?.let { presenter?.loadSeckillStatus(it.toInt()) }
            couponLayout.visibility = View.GONE
        }
        presenter?.reload()
        if (LoginStatusUtils.getInStance().isLogin()) {
            presenter?.getCartList()
        }
        goodId?.let { presenter?.loadProductDetail(it.toInt()) }
        goodId?.let { presenter?.selectTime(it.toInt()) }
        presenter?.refreshPage()
        presenter?.loadPageConfig("mkh015") { pageConfig = it }
    }

    /**
     * Builds a new popup over the current coupon list each time. A claim passes the row position
     * through applyCoupon so that showPage can update that row.
     */
    private fun showCouponPop() {
        val parentLayout = parentLayout
        val list = couponList
        couponShowPop = CartCouponShowPop(R.layout.coupon_show_popwindow, parentLayout, this, list)
        couponShowPop?.let { pop ->
            pop.setOnGetCouponListener(object : CartCouponShowPop.OnGetCouponListener {
                override fun getCoupon(item: CouponListBean?, position: Int, adapter: CartCouponPopAdapter?) {
                    couponPopAdapter = adapter
                    presenter?.applyCoupon(item, classifyId, goodId, position)
                }

                override fun getOrderCoupon(item: Coupon?) {
                }
            })
        }
    }

    /**
     * 重置分享按钮
     * f1:左滑距离
     */
    private fun restoreShareImg(f1: Float) {
        // Reverses hideShareImg: slides back by the same distance and returns to full opacity, and
        // sets the flag first so the next scroll can hide the button again.
        shareImgShown = true
        val animation = TranslateAnimation(f1, 0f, 0f, 0f)
        animation.duration = 300
        val alphaAnimation = AlphaAnimation(0.5f, 1f)
        alphaAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        animationSet.addAnimation(animation)
        animationSet.addAnimation(alphaAnimation)
        shareImg.startAnimation(animationSet)
    }
}
