/*
 * Shows the detail page for one presale or flash-sale product and lets the user buy it, add it to
 * the cart, set a start reminder or share it. The intent's goodType chooses, in start, which
 * presenter lookup runs. The presenter then calls back into the show* methods, which fill the
 * views and store the product in seckillDetail or bookProduct. The click handlers, the share
 * button and the order intents all read from those two fields, so they only work once the product
 * has arrived. Cart contents come from both the presenter and a shared LiveData, and both routes
 * go through showCartItems, which keeps cartList and the badge current.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.text.TextUtils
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
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.ScreenUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.NumIndicator
import com.melvavel.countview.CountdownView
import com.melvavel.freshapp.MainActivity
import com.melvavel.freshapp.R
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
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.RxTimerUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.youth.banner.Banner
import com.statusbar.library.StatusBarUtil
import app.info.PreferenceHelper
import app.shop.contract.ShopHomeContract
import app.shop.api.cart.CartUtils.CartChecker
import app.shop.api.cart.CartNavigator
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import q.rorbin.badgeview.QBadgeView
import java.util.Timer
import kotlin.math.abs

/**
 *预售跟秒杀是同一个页面
 */
@Route(path = "/app/PinDetailActivity")
class PinDetailActivity : BaseMvpActivity<ShopHomeContract.ShopHomeView, ShopHomeContract.ShopHomePresenter>(), CommonTitleView.OnTitleClickListener, ShopHomeContract.ShopHomeView, View.OnClickListener {

    private lateinit var shareImage: ImageView
    private lateinit var titleView: CommonTitleView
    private lateinit var priceText: TextView
    private lateinit var cartLayout: RelativeLayout
    private lateinit var homeLayout: RelativeLayout
    private lateinit var saleNameText: TextView
    private lateinit var refreshImage: ImageView
    private lateinit var recommandLayout: RelativeLayout
    private lateinit var saleInfoText: TextView
    private lateinit var buyCountText: TextView
    private lateinit var stockText: TextView
    private lateinit var takeTimeText: TextView
    private lateinit var labelText: TextView
    private lateinit var banner: Banner<*, *>
    private lateinit var htmlView: HtmlTextView
    private lateinit var htmlDescView: HtmlTextView
    private lateinit var recommandRecycler: RecyclerView
    private lateinit var toBuyText: TextView
    private lateinit var addCartText: TextView
    private lateinit var priceLabel: TextView
    private lateinit var countdownView: CountdownView
    private lateinit var marketPriceText: TextView
    private lateinit var limitText: TextView
    private var recommandAdapter: DetailRecommandAdapter? = null
    private lateinit var subtitleText: TextView
    private lateinit var paramRecycler: RecyclerView
    private lateinit var parentLayout: RelativeLayout
    private lateinit var cartNumLayout: RelativeLayout
    private lateinit var paramLayout: RelativeLayout
    private lateinit var badgeView: QBadgeView
    private lateinit var priceBgLayout: RelativeLayout
    /**
     * The presale product, set by showBookProduct. It stays null on flash-sale pages. The buy
     * popup, the order intent and the share link read it when the type is not 2, 4 or 7.
     */
    var bookProduct: BookProduct? = null
    /**
     * The flash-sale product, set by showSeckillDetail. Add-to-cart, the flash-sale branch of the
     * buy popup and the share link read it, and each of them does nothing useful while it is null.
     */
    private var seckillDetail: SeckillProDetail? = null
    /**
     * Selects the page variant. 2, 4 and 7 are flash-sale flows and any other value, including 0
     * or null, is the presale flow. It also decides whether add-to-cart is offered and which order
     * type is sent.
     */
    private var goodType: Int? = null
    /**
     * The id passed to the presenter lookups in start. When it is null, start makes no lookup
     * call.
     */
    private var goodId: Int? = null
    /**
     * True while the floating share button sits at rest. The touch handler reads it so that it
     * starts at most one slide-out per hide and schedules a slide-in only when the button is
     * hidden.
     */
    private var shareShown = true
    /**
     * The distance in pixels the share button slides to the right. It is measured once after the
     * first layout, and it stays 0 until then, so a slide before layout does not move the button.
     */
    private var shareOffset = 0
    /**
     * The Y position of the previous DOWN or MOVE event. The next MOVE is compared with it to
     * detect a vertical scroll of more than 10 px.
     */
    private var lastTouchY = 0f
    /**
     * The time of the last UP event that scheduled the share button's return. A DOWN within 1000
     * ms of it cancels that pending slide-in.
     */
    private var lastTouchTime = 0L
    /**
     * The end index (exclusive) of the three-item window of recommendations on screen.
     * showNextRecommand moves it in steps of 3 and resets it to 0 after the last window.
     */
    private var recommandIndex = 3
    private var timer: Timer? = null
    /**
     * Filled asynchronously by the loadPageConfig callback in start. The share click does nothing
     * until it arrives.
     */
    private var pageConfig: PageConfigBean? = null
    /**
     * A copy of every cart entry from the last showCartItems call. Add-to-cart reads it to find
     * the current count of this goods.
     */
    private var cartList = ArrayList<CartListBean>()
    /**
     * All recommendation records. The recycler shows only a three-item subList window of this list
     * at a time.
     */
    private var recommandRecords = ArrayList<RecordsBean>()
    private var paramList = ArrayList<ProductParams>()

    override fun createPresenter(): ShopHomeContract.ShopHomePresenter {
        return ProductDetailPresenter()
    }

    /**
     * Reads the launch extras. getInt("goodType") with no default gives 0 when the key is missing,
     * which start treats as the presale flow. goodId defaults to 0 explicitly. Without extras,
     * both fields stay null.
     */
    override fun initData() {
        val extras = intent.extras
        if (extras != null) {
            goodType = extras.getInt("goodType")
            goodId = extras.getInt("goodId",0)
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.pin_detail_activity
    }

    /**
     * Binds the views, wires the click listeners and sets up the share button and the cart
     * observer. initData must have run first, because the goodType check here hides add-to-cart
     * for types 3 and 4 before any product data arrives.
     */
    override fun initView() {
        super.initView()
        titleView = findViewById(R.id.title_view)
        titleView.setmTitle(resources.getString(R.string.pro_detail))
        titleView.setmOnTitleClickListener(this)
        //设置沉浸式状态栏
        StatusBarUtil.setImmersive(this)
        // 设置状态栏颜色， 参数1 -> Activity, 参数2 -> 状态栏颜色
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.c3))
        priceText = findViewById(R.id.price)
        priceBgLayout = findViewById(R.id.price_rl)
        saleNameText = findViewById(R.id.sale_name)
        shareImage = findViewById(R.id.share_img)
        refreshImage = findViewById(R.id.refresh)
        cartNumLayout = findViewById(R.id.cart_num)
        saleInfoText = findViewById(R.id.sale_info)
        stockText = findViewById(R.id.kucun)
        takeTimeText = findViewById(R.id.time_txt)
        banner = findViewById(R.id.banner)
        htmlView = findViewById(R.id.html)
        htmlDescView = findViewById(R.id.html_desc)
        recommandRecycler = findViewById(R.id.detail_recommand_rv)
        homeLayout = findViewById(R.id.home_rl)
        cartLayout = findViewById(R.id.cart_rl)
        toBuyText = findViewById(R.id.to_buy)
        addCartText = findViewById(R.id.add_cart)
        recommandLayout = findViewById(R.id.recommand_rl)
        parentLayout = findViewById(R.id.parent_rl)
        buyCountText = findViewById(R.id.buy_txt)
        marketPriceText = findViewById(R.id.market_price)
        countdownView = findViewById(R.id.time_count_view)
        limitText = findViewById(R.id.limit_num)
        labelText = findViewById(R.id.label)
        paramRecycler = findViewById(R.id.pram_rv)
        subtitleText = findViewById(R.id.name2)
        paramLayout = findViewById(R.id.param_rl)
        // Looks up html_desc again, which returns the same view as the earlier assignment.
        htmlDescView = findViewById(R.id.html_desc)
        // The badge is attached to the cart icon container. showCartItems later sets its number or
        // hides it.
        badgeView = QBadgeView(this).bindTarget(cartNumLayout).setBadgeBackgroundColor(resources.getColor(R.color.c1)).setShowShadow(false) as QBadgeView

        cartLayout.setOnClickListener(this)
        homeLayout.setOnClickListener(this)
        toBuyText.setOnClickListener(this)
        addCartText.setOnClickListener(this)
        refreshImage.setOnClickListener(this)

        if (goodType == 3 || goodType == 4) {
            addCartText.visibility = View.GONE
        }
        initShareButton()
        observeCartLive()
    }

    /**
     * Observes the shared cart LiveData with this activity as the lifecycle owner, so updates
     * arrive only while the page is active. Every update goes through the same showCartItems path
     * as the presenter's cart result.
     */
    private fun observeCartLive() {
        LiveDataManager.cartLiveData.observe(this, Observer<CartGoodsBean> { cartGoodsBean ->
            if (LoginStatusUtils.inStance.isLogin() && cartGoodsBean != null) {
                // Cart updates are ignored while logged out, so a stale cart does not show a badge
                // for a guest.
                showCartItems(cartGoodsBean.cartGoodsList)
            }
        })
    }

    /**
     * Sets the label, the subtitle and the price background for the goodType, then asks the
     * presenter for the product. Types 2 and 4 call updateQuantity with goodId and a shop id. Type
     * 7 calls deleteRecord. Any other type calls setSelectedTab. After that, every type reloads,
     * fetches the cart when logged in, refreshes and requests the page config that sharing needs.
     */
    override fun start() {
        when (goodType) {
            2, 4 -> {
                labelText.text = this.getString(R.string.kill)
                subtitleText.text = this.getString(R.string.kill_tip)
                priceBgLayout.setBackgroundResource(R.mipmap.kill_pin_icon)
                // The stored shopId is parsed with toInt below, so when it is non-empty it has to
                // be an integer string.
                val shopId = PreferenceHelper.getInstance().getString("shopId", "0")
                // Type 2 uses the stored shop id when it is non-empty. Type 4, or type 2 with an
                // empty stored value, falls back to ShopInfoUtils.shopIdInt. When that is null
                // too, no lookup is made.
                if (goodType == 2 && shopId != "") {
                    goodId?.let { getPresenter()?.updateQuantity(it, shopId.toInt()) }
                } else {
                    if (ShopInfoUtils.shopIdInt != null) {
                        goodId?.let { getPresenter()?.updateQuantity(it, ShopInfoUtils.shopIdInt!!.toInt()) }
                    }
                }
            }
            7 -> {
                labelText.text = this.getString(R.string.kill)
                subtitleText.text = this.getString(R.string.kill_tip)
                priceBgLayout.setBackgroundResource(R.mipmap.kill_pin_icon)
                goodId?.let { getPresenter()?.deleteRecord(it) }
            }
            else -> {
                labelText.text = this.getString(R.string.yu_shou)
                subtitleText.text = this.getString(R.string.pin_tip)
                priceBgLayout.setBackgroundResource(R.mipmap.pin_detail_bg)
                goodId?.let { getPresenter()?.setSelectedTab(it) }
            }
        }
        getPresenter()?.reload()
        if (LoginStatusUtils.inStance.isLogin()) {
            getPresenter()?.getCartList()
        }
        getPresenter()?.refreshPage()
        // The callback only stores the bean. The share click parses its pageUrl later, so a tap
        // that comes before this callback is ignored.
        getPresenter()?.loadPageConfig("mkh015") { bean ->
            pageConfig = bean
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cart_rl -> {
                // Opens the cart screen through CartNavigator and leaves this page on the back
                // stack.
                CartNavigator.goToAppointment(this@PinDetailActivity, 3)
            }
            R.id.home_rl -> {
                // Goes back to the main screen and finishes this page, so that Back from main does
                // not return here.
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
            // If the goods is already in the cart, the new quantity is its count plus
            // one. Otherwise it is 1. The limit check runs on that target quantity.
            R.id.add_cart -> {
                //加入购物车判断逻辑：查询是否有该商品，有则在现有基础上+1，没有则从1开始
                var num = 1
                // When several cart entries share the goodsId, the last one wins. For example, an
                // entry with number 2 gives num = 3.
                cartList.forEach {
                    if (it.goodsId == seckillDetail?.goodsId) {
                        num = it.number + 1
                    }
                }
                // The limit check uses the flash-sale personal limit and stock. On a presale page
                // both are null because seckillDetail is unset.
                if (CartChecker.isOverLimit(seckillDetail?.personLimit, seckillDetail?.stock, num)) {
                    showToast("该商品已达最大可购买数")
                    return
                }
                // Only flash-sale products can be added here. When seckillDetail is null, nothing
                // is sent. The presenter receives the target count, not an increment.
                seckillDetail?.let {
                    val goodId = it.goodsId
                    val goods = java.util.ArrayList<Goods>()
                    goods.add(Goods(goodId, num, 2))
                    getPresenter()?.updateCartNum(goods, true)
                }
            }
            R.id.to_buy -> {
                // Buying needs a login. Guests are routed to the login screen instead.
                if (LoginStatusUtils.inStance.isLogin()) {
                    // Flash-sale types build the order from seckillDetail. Every other type builds
                    // it from bookProduct with order type 3 and a take_time extra.
                    if (goodType == 2 || goodType == 4 || goodType == 7) {
                        //立即购买弹框
                        val buyNumPop = BuyNumPop(R.layout.cart_bottom_view, parentLayout, this, seckillDetail?.stock, seckillDetail?.personLimit, "立即购买")
                        buyNumPop.setmOnToOrderClickListener(object : BuyNumPop.OnToOrderClickListener {
                            // Runs with the quantity chosen in the popup. It wraps that quantity
                            // in a single CartListBean and opens OrderActivity. The !! reads on
                            // price and markingPrice mean the product must already be loaded.
                            override fun toOrder(num: Int) {
                                val intent = Intent(this@PinDetailActivity, OrderActivity::class.java)
                                val list = ArrayList<CartListBean>()
                                val cartBean = CartListBean()
                                var orderType = 2
                                // Maps goodType to the order type. 4 stays 4, while 2 and 7 both
                                // give 2.
                                when (goodType) {
                                    4 -> orderType = 4
                                    7 -> orderType = 2
                                    2 -> orderType = 2
                                }
                                cartBean.price = seckillDetail?.price!!
                                cartBean.goodsId = seckillDetail?.goodsId
                                cartBean.markingPrice = seckillDetail?.markingPrice!!
                                cartBean.coverImg = seckillDetail?.coverImg
                                cartBean.type = orderType
                                cartBean.goodsName = seckillDetail?.saleName
                                cartBean.stock = seckillDetail?.stock
                                cartBean.number = num
                                list.add(cartBean)
                                intent.putExtra("cartlist", list)
                                // Type 4 sends the product's own id as the activity id. Types 2
                                // and 7 send the "actid" preference parsed with toInt, or null
                                // when that value is missing.
                                if (goodType == 4) {
                                    intent.putExtra("activity_id", seckillDetail?.id)
                                } else {
                                    intent.putExtra("activity_id", PreferenceHelper.getInstance().getValue("actid")?.toInt())
                                }
                                intent.putExtra("ordertype", orderType)

                                startActivity(intent)
                            }

                            override fun onMax() {
                                showToast("该商品已达最大可购买数")
                            }
                        })
                    } else {
                        val buyNumPop = BuyNumPop(R.layout.cart_bottom_view, parentLayout, this, bookProduct?.stock, bookProduct?.personLimit, "立即购买")
                        buyNumPop.setmOnToOrderClickListener(object : BuyNumPop.OnToOrderClickListener {

                            // The presale order also carries classifyId, goodsWeights (read with
                            // !!), order type 3, the product id as activity_id and takeDate as
                            // take_time.
                            override fun toOrder(num: Int) {
                                val intent = Intent(this@PinDetailActivity, OrderActivity::class.java)
                                val list = ArrayList<CartListBean>()
                                val cartBean = CartListBean()
                                cartBean.price = bookProduct?.price!!
                                cartBean.goodsId = bookProduct?.goodsId
                                cartBean.classifyId = bookProduct?.classifyId
                                cartBean.markingPrice = bookProduct?.markingPrice!!
                                cartBean.coverImg = bookProduct?.coverImg
                                cartBean.goodsName = bookProduct?.saleName
                                cartBean.stock = bookProduct?.stock
                                cartBean.number = num
                                cartBean.goodsWeights = bookProduct?.goodsWeights!!
                                list.add(cartBean)
                                intent.putExtra("cartlist", list)
                                intent.putExtra("ordertype", 3)
                                intent.putExtra("activity_id", bookProduct?.id)
                                intent.putExtra("take_time", bookProduct?.takeDate)
                                startActivity(intent)
                            }

                            override fun onMax() {
                                showToast("该商品已达最大可购买数")
                            }
                        })
                    }
                } else {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                }
            }
            R.id.refresh -> {
                // With three or fewer records there is no further window to show. This matches
                // showRecords, which hides the refresh icon in that case.
                if (recommandRecords.size <= 3) {
                    return
                }
                showNextRecommand()

            }
        }
    }

    /**
     * Advances the three-item window and wraps around. With 7 records the windows go 0–3
     * (initial), 3–6, then 6–7 (index reset to 0), then 0–3 again. The else branch shows the
     * shorter tail window, and the reset makes the next call start from 0.
     */
    private fun showNextRecommand() {
        recommandIndex = recommandIndex + 3
        if (recommandRecords.size > recommandIndex) {
            val newList = recommandRecords.subList(recommandIndex - 3, recommandIndex);
            recommandAdapter?.setList(newList)
        } else {
            val newList = recommandRecords.subList(recommandIndex - 3, recommandRecords.size);
            recommandAdapter?.setList(newList)
            recommandIndex = 0
        }
    }

    /**
     * Hides the parameter section for a null or empty list. Otherwise it copies the list into
     * paramList and attaches a new adapter, layout manager and divider to the recycler.
     */
    override fun showProductParams(list: List<ProductParams>?) {
        if (list.isNullOrEmpty()) {
            paramLayout.visibility = View.GONE
        } else {
            paramList.clear()
            paramList.addAll(list)
            paramLayout.visibility = View.VISIBLE
            val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val paramAdapter = ParamAdapter(R.layout.item_product_layout, paramList)
            paramRecycler.layoutManager = layoutManager
            paramRecycler.adapter = paramAdapter
            val itemDecor = createItemDecoration()
            paramRecycler.addItemDecoration(itemDecor)
        }
    }

    /**
     * A divider in the light grey page colour between parameter rows.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DefaultItemDecoration(ContextCompat.getColor(this, R.color.cf8f8fa))
    }


    /**
     * Part of the shared view contract. This page ignores coupons.
     */
    override fun showCoupons(coupons: java.util.ArrayList<CouponListBean>?) {

    }

    /**
     * Part of the shared view contract. This page ignores single records.
     */
    override fun showRecord(recordsBean: RecordsBean?) {

    }

    /**
     * Part of the shared view contract. This page has no paging.
     */
    override fun showPage(total: Int, page: Int) {

    }

    /**
     * Replaces recommandRecords and rebuilds the recommendation grid with three columns. Only the
     * window 0..recommandIndex is shown, and the refresh icon appears only when there are more
     * than 3 records.
     */
    override fun showRecords(records: MutableList<RecordsBean>?) {
        recommandRecords.clear()
        records?.let { recommandRecords.addAll(it) }
        if (records.isNullOrEmpty()) {
            // On empty input, any previous adapter is given the empty or null list, and the whole
            // section is hidden.
            recommandAdapter?.setList(records)
            recommandLayout.visibility = View.GONE
        } else {
            recommandLayout.visibility = View.VISIBLE
            val mLayoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)
            if (records.size <= 3) {
                refreshImage.visibility = View.GONE
                // With three or fewer records, all of them are shown, because a window of
                // recommandIndex could run past the end.
                recommandAdapter = DetailRecommandAdapter(R.layout.item_detail_recommand, records.subList(0, records.size))
            } else {
                refreshImage.visibility = View.VISIBLE
                recommandAdapter = DetailRecommandAdapter(R.layout.item_detail_recommand, records.subList(0, recommandIndex))
            }
            recommandRecycler.layoutManager = mLayoutManager
            recommandRecycler.adapter = recommandAdapter
            // Tapping a card opens the regular product detail screen for that record, passing its
            // id and classifyId.
            recommandAdapter?.setOnItemClickListener { adapter, view, position ->
                val item = adapter.getItem(position) as RecordsBean
                val intent = Intent(this, ProDuctDetailActivity::class.java)
                intent.putExtra("goodId", item.id)
                intent.putExtra("classifyId", item.classifyId)
                startActivity(intent)
            }

            // The card's add button asks for one more than the card's cartNum. The count comes
            // from the map that showCartItems passes to the adapter. The third Goods argument here
            // is 0, whereas add-to-cart on this page uses 2.
            recommandAdapter?.setListener {
                val cartNum = it.cartNum + 1
                if (CartChecker.isOverLimit(it.limitNum, it.stock, cartNum)) {
                    showToast("该商品已达最大可购买数")
                    return@setListener
                }
                val goods = java.util.ArrayList<Goods>()
                goods.add(Goods(it.id.toInt(), cartNum, 0))
                getPresenter()?.updateCartNum(goods, true)
            }
        }

    }

    /**
     * A non-null product is stored and then triggers three more presenter calls (changeSelection,
     * loadProductDetail, selectTime) before the views are bound. A null product switches to the
     * empty state with a "no goods" text.
     */
    override fun showBookProduct(product: BookProduct?) {
        if (product != null) {
            bookProduct = product
            //修改选中的条目
            getPresenter()?.changeSelection(product.classifyId, product.id)
            getPresenter()?.loadProductDetail(product.goodsId.toInt())
            getPresenter()?.selectTime(product.goodsId.toInt())
            bindBookProduct(product)
        } else {
            showEmptyState()
            val descText = findViewById<TextView>(R.id.empty_desc)
            descText.text = "暂无商品"
        }
    }

    /**
     * Fills the views from a presale product. It sets the price, a struck-through market price,
     * the name, optional sale info and the limit, the stock and sales text, and a countdown to
     * endTime measured from the device's clock. Stock 0 replaces the buy button with a disabled
     * sold-out label.
     */
    private fun bindBookProduct(product: BookProduct) {

        // FontUtils returns an HTML string for the price, and Html.fromHtml turns it into styled
        // text.
        val text = priceText?.context?.let { FontUtils.getPriceFont(product.price.toString()) }
        priceText?.text = Html.fromHtml(text)
        marketPriceText.text = "￥" + product.markingPrice
        marketPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        saleNameText.text = product.saleName
        if (product.saleInfo == null)
            saleInfoText.visibility = View.GONE
        else
            saleInfoText.text = product.saleInfo
        // A personLimit of 0 means no limit text is shown.
        if (product.personLimit == 0)
            limitText.visibility = View.GONE
        else
            limitText.text = "限购" + product.personLimit + "份"
        countdownView.start(TimerDealUtils.residueTimeout(product.endTime, TimerDealUtils.stampToDate(System.currentTimeMillis())))
        var totalText = ""
        // Without sales data the text shows only the remaining stock. With sales and stock 0 it
        // shows only the sold count, and otherwise it shows both. For example, stock 5 and sales
        // 12 give "剩余5件/已售12件".
        totalText = if (product.sales == null) {
            "剩余" + product.stock + "件"
        } else {
            if (product.stock == 0)
                "已售" + product.sales + "件"
            else
                "剩余" + product.stock + "件/已售" + product.sales + "件"
        }
        stockText.text = totalText
        countdownView.start(
            TimerDealUtils.residueTimeout(
                product.endTime,
                TimerDealUtils.stampToDate(System.currentTimeMillis())
            )
        )
        // The listener fires about once per second. When less than one second remains (for example
        // remainTime 800 gives 800 − 1000 < 0), the presale is treated as over and the page
        // switches to the empty state.
        countdownView.setOnCountdownIntervalListener(1000) { _, remainTime ->
            LogUtils.i("0917", remainTime.toString())
            if (remainTime - 1000 < 0) {
                //预售商品到结束时间，显示空状态
                showEmptyState()
            }
        }
        if (product.stock == 0) {
            setRemindStatus("已抢光", false)
        } else {
            setBuyButton("立即购买", true, true)
        }

    }

    /**
     * Fills the views from a flash-sale product, then picks one of three states by comparing
     * serverTime with endTime and startTime: ended, running or not yet started. A null detail
     * shows the ended message with a link back to the main screen.
     */
    override fun showSeckillDetail(detail: SeckillProDetail?) {
        if (detail != null) {
            seckillDetail = detail
            // Loads the description and the pickup time for the goods behind this flash sale.
            // Their results arrive in showText and showTakeTime.
            getPresenter()?.loadProductDetail(detail!!.goodsId)
            getPresenter()?.selectTime(detail!!.goodsId)
            val text = FontUtils.getPriceFont(detail.price.toString())
            priceText.text = Html.fromHtml(text)
            marketPriceText.text = "￥" + detail.markingPrice
            marketPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            buyCountText.visibility = View.VISIBLE
            buyCountText.text = "已抢" + detail.sold + "份"
            saleNameText.text = detail.saleName
            saleInfoText.text = detail.saleInfo
            val stockString = "剩余" + detail.stock + "件/已售" + detail.sold + "件"
            stockText.text = stockString
            if (detail.personLimit == 0) {
                limitText.visibility = View.GONE
            } else {
                limitText.visibility = View.VISIBLE
                limitText.text = "限购" + detail.personLimit + "份"
            }
            //秒杀活动已经结束
            if (TimerDealUtils.compare(detail.serverTime, detail.endTime) == 1) {
                // Reached when compare(serverTime, endTime) returns 1. The content is replaced by
                // the empty layout, and its button returns to the main screen.
                val empty = findViewById<RelativeLayout>(R.id.empty_rl)
                empty.visibility = View.VISIBLE
                val content = findViewById<RelativeLayout>(R.id.content_rl)
                content.visibility = View.GONE
                val pageTv = findViewById<TextView>(R.id.to_page_tv)

                pageTv.setOnClickListener {
                    val intent = Intent(this, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            } else {
                //秒杀活动已开始
                if (TimerDealUtils.compare(detail.serverTime, detail.startTime) == 1) {
                    // Reached when compare(serverTime, startTime) returns 1. The subtitle changes
                    // to a time-to-end label, and the countdown uses server time so that the
                    // device clock does not skew it.
                    val tag = findViewById<TextView>(R.id.name2)
                    tag.text = "距秒杀结束"
                    countdownView.start(
                        TimerDealUtils.residueTimeout(
                            detail.endTime,
                            detail.serverTime
                        )
                    )
                    // During the sale, stock 0 shows a disabled restocking label. Otherwise the
                    // buy button is shown, with add-to-cart allowed for types 2 and 7.
                    if (detail.stock == 0) {
                        setRemindStatus("补货中", false)
                    } else {
                        setBuyButton("立即购买", true, true)

                    }
                } else {
                    // Before the start, the countdown runs to startTime, and the per-second
                    // listener below updates the action button on each tick.
                    val tag = findViewById<TextView>(R.id.name2)
                    tag.text = "距活动开始"
                    countdownView.start(
                        TimerDealUtils.residueTimeout(
                            detail.startTime,
                            detail.serverTime
                        )
                    )
                    // This is re-evaluated on every tick. At zero it enables buying. Under 600000
                    // ms (10 minutes) it shows a disabled "starting soon" label. Otherwise it
                    // shows the reminder state from LiveDataManager.remindList.
                    countdownView.setOnCountdownIntervalListener(1000) { _, remainTime ->
                        if (remainTime == 0L) {
                            // Once the start is reached, the listener is replaced by a no-op so
                            // that later ticks stop changing the button. The countdown then
                            // restarts toward endTime measured from the device clock.
                            setBuyButton("立即购买", true, true)
                            countdownView.setOnCountdownIntervalListener(1000) { _, _ -> }
                            countdownView.start( //开始倒计时后，设置当前时间到结束时间的活动倒计时
                                TimerDealUtils.residueTimeout(
                                    detail.endTime,
                                    TimerDealUtils.stampToDate(System.currentTimeMillis())
                                )
                            )
                        } else if (remainTime - 600000 < 0) {  //活动开始时间距离当前时间10分钟内，提醒变为即将开始
                            setRemindStatus("即将开始", false)
                        } else {  //这时候展示提醒我的按钮
                            // The remind list is read again on each tick, so a reminder set
                            // through setRemind shows up on the next tick once the list has been
                            // updated.
                            val remindList: List<SeckillNotice>? = LiveDataManager.remindList.value
                            //判断提醒的列表里是否包括了该活动的提醒
                            if (remindList != null && remindList.size > 0) { //列表里有提醒过的
                                // Items before the first match set the enabled "remind me" label
                                // and its click listener. A matching goodsId then sets the
                                // disabled "reminded" label and stops the loop. The final label is
                                // "reminded" when any item matches and "remind me" otherwise.
                                for (item in remindList) {
                                    if (item.seckillActivityGoodsId == detail.goodsId) { //已提醒
                                        setRemindStatus("已提醒", false)
                                        break
                                    } else { //未提醒
                                        setRemindStatus("提醒我", true)
                                        findViewById<TextView>(R.id.seckill_status).setOnClickListener {
                                            setRemind(
                                                detail.goodsId,
                                                detail.seckillActivityId,
                                                detail.serverTime
                                            )
                                        }
                                    }
                                }
                            } else { //未提醒
                                setRemindStatus("提醒我", true)
                                findViewById<TextView>(R.id.seckill_status).setOnClickListener {
                                    setRemind(
                                        detail.goodsId,
                                        detail.seckillActivityId,
                                        detail.serverTime
                                    )
                                }
                            }
                        }
                    }
                }
            }

        } else {
            val empty = findViewById<RelativeLayout>(R.id.empty_rl)
            empty.visibility = View.VISIBLE
            val content = findViewById<RelativeLayout>(R.id.content_rl)
            content.visibility = View.GONE


            val descText = findViewById<TextView>(R.id.empty_desc)
            descText.text = "该活动已结束 敬请期待~"

            val pageTv = findViewById<TextView>(R.id.to_page_tv)
            pageTv.setOnClickListener {
                val intent = Intent(this, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }

    }


    /**
     * Asks the presenter through requestCouponCheck with the goods and activity ids. On true, it
     * marks the button as reminded and calls searchRecords with the date part of serverTime (the
     * format goes from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd). On any other result, the label is left
     * as it was. A tip dialog reports the outcome in both cases.
     */
    private fun setRemind(goodsId: Int, id: Int, serverTime: String) {
        getPresenter()?.requestCouponCheck(goodsId, id) { result ->
            var state = 2
            var message = "设置提醒成功"

            if (result == true) {  //提醒成功
                //设置提醒成功后，把提醒的日期传给接口
                state = 2
                message = "设置提醒成功"
                setRemindStatus("已提醒", false)
                getPresenter()?.let {
                    val dateString = TimerDealUtils.convert(serverTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                    it.searchRecords(dateString)
                }
            } else { //提醒失败
                //不修改显示状态
                state = 3
                message = "设置提醒失败"
            }

            // state picks the dialog icon: 2 goes with the success message and 3 with the failure
            // one.
            val tipDialog = QMUITipDialog.Builder(this)
                .setIconType(state)
                .setTipWord(message)
                .create()
            tipDialog.setCanceledOnTouchOutside(true)
            tipDialog.show()
            // Hides the dialog after 3000 ms, posted through the back view. The isShowing check
            // covers the case where the user already dismissed it by tapping outside.
            findViewById<ImageView>(R.id.back).postDelayed({
                if (tipDialog.isShowing) {
                    tipDialog.hide()
                }
            }, 3000)
        }
    }

    /**
     * Called when the presenter has no product. It shows the empty state with the activity-ended
     * text.
     */
    override fun onEmpty() {
        showEmptyState()
        val empty_desc = findViewById<TextView>(R.id.empty_desc)
        empty_desc.text = "该活动已结束 敬请期待～"
    }

    /**
     * Swaps the content layout for the empty layout and makes its button open the main screen and
     * finish this page. Callers set the empty_desc text themselves when they need one.
     */
    private fun showEmptyState() { //显示空状态
        val empty = findViewById<RelativeLayout>(R.id.empty_rl)
        empty.visibility = View.VISIBLE
        val content = findViewById<RelativeLayout>(R.id.content_rl)
        content.visibility = View.GONE
        val pageTv = findViewById<TextView>(R.id.to_page_tv)
        pageTv.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Part of the shared view contract. This page does not use it.
     */
    override fun showGood(good: Good?) {
    }

    /**
     * cartList keeps every entry, for the add-to-cart count. The badge total is counted from the
     * entries that are valid, selected and in stock. cartMap keeps every entry keyed by goodsId, so
     * recommendation cards can show their counts.
     */
    override fun showCartItems(items: java.util.ArrayList<CartListBean>?) {
        cartList.clear()
        items?.let { cartList.addAll(it) }
        if (!items.isNullOrEmpty()) {
            // Keys are the goodsId as a string, which is what the recommendation adapter looks up.
            // A later entry with the same goodsId replaces an earlier one.
            var cartMap = HashMap<String, CartListBean>()
            var cartNum = 0
            items.forEach {
                cartMap["${it.goodsId}"] = it
                // For example, an entry with number 2 that is valid, selected and in stock adds 2,
                // while an entry with selection 0 and number 3 adds nothing. The badge then shows
                // 2.
                if ((it.valid == 1) && (it.selection == 1) && (it.stock != 0)) {
                    cartNum += it.number
                }
            }
            if (cartNum == 0) {
                badgeView.visibility = View.GONE
            } else {
                badgeView.visibility = View.VISIBLE
                // Places the badge at the top end corner of the cart icon.
                badgeView.setBadgeGravity(Gravity.TOP or Gravity.END)
                badgeView.setBadgeNumber(cartNum)
            }
            recommandAdapter?.setCartItems(cartMap)
        } else {
            badgeView.visibility = View.GONE
            // An empty cart clears the adapter's counts by passing an empty map, so cards stop
            // showing old quantities.
            recommandAdapter?.setCartItems(HashMap<String, CartListBean>())
        }

    }

    /**
     * Used as the fallback description when the store has no notes of its own. The HTML is
     * rendered with HtmlHttpImageGetter so that remote images inside it load.
     */
    override fun showSystemConfig(config: SystemConfig?) {
        if (config != null) {
            val notesImg = config.goodsDetailDefault
            htmlDescView.setHtml(notesImg, HtmlHttpImageGetter(htmlDescView, null, true))
        }
    }

    /**
     * A store with empty notesImg triggers loadSystemConfig, whose result arrives in
     * showSystemConfig. Otherwise the store's own HTML is rendered. A null store leaves the
     * description untouched.
     */
    override fun showNearStore(store: NearBean?) {
        if (store != null) {
            //如果没有自定义描述就取系统配置
            if (TextUtils.isEmpty(store.notesImg)) {
                getPresenter()?.loadSystemConfig()
            } else {
                val notesImg = store.notesImg
                htmlDescView.setHtml(notesImg, HtmlHttpImageGetter(htmlDescView, null, true))
            }
        }
    }

    /**
     * The title bar's left icon closes the page.
     */
    override fun onLeftIv() {
        finish()
    }

    /**
     * Uses the time of the last entry whose defalutTime is 1. When there is none, only the take
     * date is shown.
     */
    override fun showTakeTime(takeTime: TakeTimeInfo?) {
        var time = ""
        takeTime?.takeTimeList?.forEach {
            if (it.defalutTime == 1) {
                time = it.time
            }
        }
        takeTimeText.text = "建议" + takeTime?.takeDate + " " + time
    }

    /**
     * The title bar's right icon has no action on this page.
     */
    override fun onRightIv() {

    }

    /**
     * Sets up the image banner only for a non-empty list. The lifecycle observer lets the banner
     * follow this activity's lifecycle, and NumIndicator shows the position as a number.
     */
    override fun showStrings(strings: List<String>?) {
        if (!strings.isNullOrEmpty()) {
            banner.addBannerLifecycleObserver(this) //添加生命周期观察者
                .setAdapter(DetailBannerAdapter(this, strings.toMutableList()))
                .setIndicator(NumIndicator(this))
                .start()

        }
    }

    /**
     * Renders the product description HTML, including remote images.
     */
    override fun showText(html: String) {
        htmlView.setHtml(html, HtmlHttpImageGetter(htmlView, null, true))
    }

    /**
     * Shows the buy button with the given text and enabled state and hides the status label.
     * Add-to-cart appears only for goodType 2 or 7 when canAdd is true, and it is hidden for every
     * other type.
     */
    private fun setBuyButton(text: String, enable: Boolean, canAdd: Boolean) {
        val statu = findViewById<TextView>(R.id.seckill_status)
        statu.visibility = View.GONE;
        toBuyText.visibility = View.VISIBLE
        toBuyText.text = text
        toBuyText.isSelected = enable
        toBuyText.isEnabled = enable
        if (goodType == 2 || goodType == 7) {
            if (canAdd) {
                addCartText.visibility = View.VISIBLE
            } else {
                addCartText.visibility = View.GONE
            }
        } else {
            addCartText.visibility = View.GONE
        }
    }

    /**
     * The counterpart of setBuyButton. It hides the buy button and shows the status label instead.
     * Add-to-cart visibility is left unchanged.
     */
    private fun setRemindStatus(text: String, enable: Boolean) {
        toBuyText.visibility = View.GONE;
        val statu = findViewById<TextView>(R.id.seckill_status)
        statu.visibility = View.VISIBLE;
        statu.text = text
        statu.isSelected = enable
        statu.isEnabled = enable
    }

    /**
     * A share callback with empty handlers, passed to the share action so the library has a
     * listener to call.
     */
    class ShareListener : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onError(share_media: SHARE_MEDIA, t: Throwable) {
        }

        override fun onCancel(share_media: SHARE_MEDIA) {
        }

        override fun onResult(share_media: SHARE_MEDIA) {
        }
    }

    /**
     * Shares a web page card to WEIXIN through the Umeng share library. When the app is not
     * installed, it returns without any message. A null description becomes a single space.
     */
    private fun shareToWeixin(thumb: String?, title: String, description: String?, url: String) {
        if (!AppUtils.isWxAppInstalled(this)) { //没有安装微信
            return
        }
        val listener = ShareListener() //调用分享接口的回调
        val webPage = UMWeb(url)
        webPage.setTitle(title)
        webPage.setDescription(description ?: " ")
        val image = UMImage(this, thumb)
        webPage.setThumb(image)
        ShareAction(this)
            .withMedia(webPage)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(listener)
            .share()
    }


    /**
     * Registers a one-time layout listener that measures how far the share button must slide, and
     * a click handler that builds the share link. Both need the view laid out and pageConfig
     * loaded.
     */
    private fun initShareButton() {
        //根据控件的位置动态设置滑动动画的距离
        shareImage.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val screenWidth = ScreenUtils.getScreenWidth(this@PinDetailActivity)
                // The offset is the gap to the screen's right edge plus half the button's width,
                // so the button ends half off-screen. For example, screen 1080, right 1040 and
                // width 80 give 1080 − 1040 + 40 = 80.
                val width = screenWidth - shareImage.right + (shareImage.width / 2)
                shareOffset = width
                // 移除监听
                shareImage.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        //分享操作
        shareImage.setOnClickListener {
            // An empty shopId is placed into the share link as it is.
            val shopId = PreferenceHelper.getInstance().getString("shopId", "")
            if (pageConfig != null) {
                val gson = Gson()
                // pageUrl holds JSON that is parsed into PageUrl. Sharing needs its h5 base
                // address.
                val config = gson.fromJson(pageConfig?.pageUrl, PageUrl::class.java)
                if (config != null) {
                    if (config.h5 == null) return@setOnClickListener
                    val itemData = seckillDetail
                    if (itemData != null) {
                        // For example, h5 "B", shopId 12, goodsId 34, goodType 2 and id 56 give
                        // "B?shopId=12&goodsId=34&type=2&activityGoodsId=56".
                        val path = config.h5 + "?shopId=" + shopId + "&goodsId=" + itemData.goodsId + "&type=" + goodType + "&activityGoodsId=" + itemData.id
                        var imagePath: String? = null
                        if (itemData.carouselImg != null) {
                            // The thumbnail is a fixed image host prefix plus the first
                            // comma-separated entry of carouselImg. A null carouselImg skips
                            // sharing for this product.
                            val split = itemData.carouselImg.split(",")
                            if (split.isNotEmpty()) {
                                imagePath = "http://oss-cdn.example/" + split[0]
                            }
                            shareToWeixin(
                                imagePath, itemData.saleName + " ￥" + itemData.price + "元",
                                itemData.saleInfo, path
                            )
                        }
                    }
                    // The presale link always uses type=3. If both products are set, both branches
                    // run and two shares are started.
                    val bookInfo = bookProduct
                    if (bookInfo != null) {
                        val path = config.h5 + "?shopId=" + shopId + "&goodsId=" + bookInfo.goodsId + "&type=3&activityGoodsId=" + bookInfo.id
                        var imagePath: String? = null
                        if (bookInfo.carouselImg != null) {
                            val split = bookInfo.carouselImg.split(",")
                            if (split.isNotEmpty()) {
                                imagePath = "http://oss-cdn.example/" + split[0]
                            }
                            shareToWeixin(
                                imagePath, bookInfo.saleName + " ￥" + bookInfo.price + "元",
                                bookInfo.saleInfo, path
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Slides the share button right by x and fades it to half opacity over 300 ms. fillAfter keeps
     * it at the end position after the animation.
     */
    private fun slideOutShare(x: Float) {
        shareShown = false
        //平移动画，从0到x
        val tAnimation = TranslateAnimation(0f, x, 0f, 0f)
        tAnimation.duration = 300
        //透明度动画
        val aAnimation = AlphaAnimation(1f, 0.5f)
        aAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        //将所有的动画添加到集合
        animationSet.addAnimation(tAnimation)
        animationSet.addAnimation(aAnimation)
        shareImage.startAnimation(animationSet)
    }

    /**
     * Reverses slideOutShare, moving the button from x back to 0 and fading it back to full
     * opacity.
     */
    private fun slideInShare(x: Float) {
        shareShown = true
        //平移动画，从x到0
        val tAnimation = TranslateAnimation(x, 0f, 0f, 0f)
        tAnimation.duration = 300
        //透明度动画
        val aAnimation = AlphaAnimation(0.5f, 1f)
        aAnimation.duration = 300
        val animationSet = AnimationSet(true)
        animationSet.fillAfter = true
        //将所有的动画添加到集合
        animationSet.addAnimation(tAnimation)
        animationSet.addAnimation(aAnimation)
        shareImage.startAnimation(animationSet)
    }

    /**
     * Watches every touch before the views get it. A vertical move of more than 10 px hides the
     * share button, and lifting the finger brings it back after one second. The event is always
     * passed on to super, so scrolling and clicks work as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {

                // A new touch within one second of the last lift cancels the pending slide-in, so
                // the button stays hidden during a series of scrolls.
                if (System.currentTimeMillis() - lastTouchTime < 1000) {
                    RxTimerUtil.cancel();
                }
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The shareShown check starts at most one slide-out until the button has come
                // back.
                if (abs(lastTouchY - ev.y) > 10) {
                    if (shareShown) {
                        slideOutShare(shareOffset.toFloat())
                    }
                }
                lastTouchY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                if (!shareShown) {
                    lastTouchTime = System.currentTimeMillis()
                    // Schedules the return one second later and records the time, which the next
                    // DOWN compares against.
                    RxTimerUtil.postDelay(1000, {
                        slideInShare(shareOffset.toFloat())
                    })
                }

            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stops the countdown before the activity is torn down, so its tick listeners no longer run
     * against this page.
     */
    override fun onDestroy() {
        countdownView.stop()
        super.onDestroy()
    }
}
