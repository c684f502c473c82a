/*
 * Shows the popular-products page: a product list, a cart button with a count badge, and a
 * share-to-WeChat action. On start the presenter is asked for the products, for the cart list only
 * when the user is logged in, and for the page config used by sharing. Products reach
 * showRecordList, which builds a new adapter on each call. Cart data reaches showCartList,
 * including updates from the shared cart LiveData observed from initView. The latest cart map is
 * stored so that the rows are marked with cart quantities whichever of the two callbacks arrives
 * first.
 */
package com.melvavel.freshapp.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.shop.api.cart.CartUtils.CartChecker
import app.shop.api.cart.CartNavigator
import app.shop.contract.ProductPageContracts
import com.statusbar.library.StatusBarUtil
import app.info.PreferenceHelper
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.HomePageBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.PopularAdapter
import com.melvavel.freshapp.presenter.PopularPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import q.rorbin.badgeview.QBadgeView
import java.util.HashMap

/**
 *     desc   : 人气页面
 */
@Route(path = "/app/PopularActivity")
class PopularActivity :
    BaseMvpActivity<ProductPageContracts.ProductPageView, ProductPageContracts.ProductPagePresenter>(),
    ProductPageContracts.ProductPageView,View.OnClickListener {

    private lateinit var mRv: RecyclerView
    private lateinit var mRlTitle:RelativeLayout
    private lateinit var mCartViewRl:RelativeLayout
    private lateinit var mShareIv:ImageView
    private lateinit var mPopularRl:RelativeLayout
    /**
     * Null until the first record list arrives, so cart updates before then only fill
     * pendingCartMap.
     */
    private var adapter: PopularAdapter? = null

    private lateinit var mBadgeView: QBadgeView
    private lateinit var mCartNum:RelativeLayout
    /**
     * Null until the loadPageConfig callback runs, and a share click does nothing while it is
     * null.
     */
    private var pageConfig: PageConfigBean?=null
    /**
     * The latest cart entries keyed by goods id as a string, kept so that each new adapter starts
     * with them.
     */
    private var pendingCartMap: Map<String, CartListBean>? = null

    override fun attachLayoutRes(): Int {
        return R.layout.popular_activity_layout
    }

    override fun createPresenter(): ProductPageContracts.ProductPagePresenter {
        return PopularPresenter()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showRecordList(list: List<RecordsBean>?) {
        // A fresh adapter is built on every call, so click and cart listeners are re-attached here
        // each time the record list arrives, and the last cart map is applied to it.
        adapter = PopularAdapter(R.layout.item_popular_activity_layout, list as MutableList<RecordsBean>?)
        // Covers a cart that arrived before the products, for example a LiveData value delivered
        // right after initView.
        pendingCartMap?.let { adapter?.setCartMap(it) }
        //创建recyclerview布局管理器并创建适配器
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter?.setHasStableIds(true)
        mRv.adapter = adapter
        mRv.layoutManager = manager
        (mRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        //设置item点击事件
        adapter?.setOnItemClickListener { adapter1, _, flag ->
            // 当商品不可购买时，点击item没反应
            val canBuy = LiveDataManager.canBuy.value
            // Only a canBuy value of exactly 0 blocks opening the detail page; null or any other
            // value lets the click through.
            if (canBuy == 0) return@setOnItemClickListener
            val item = adapter1.getItem(flag) as RecordsBean
            val intent = Intent(
                this@PopularActivity,
                ProDuctDetailActivity::class.java
            )
            intent.putExtra("goodId", item.id)
            intent.putExtra("classifyId", item.classifyId) //传入类别ID
            startActivity(intent)
        }
        adapter?.setOnCartClickListener(object : PopularAdapter.OnCartClickListener {
            override fun onAddCart(item: RecordsBean, visibleNum: Int) {
                CartChecker.requireLogin()
                // visibleNum is the quantity the row is showing; if it is over the item's limit or
                // stock, nothing is sent to the server.
                if (CartChecker.isOverLimit(item.limitNum, item.stock, visibleNum)) {
                    showToast("该商品已达最大可购买数")
                    return
                }
                val list = arrayListOf<Goods>()
                // A single-entry list carries the row's id as an Int and its shown quantity;
                // presenter!! throws if no presenter exists.
                list.add(Goods(item.id.toInt(), visibleNum, 0))
                presenter!!.updateCartNum(list, true)
            }

            // Removal needs no handling on this page, so rows can only add.
            override fun onCartRemove(item: RecordsBean, visibleNum: Int) {

            }

            override fun onAddCartAnimate(img: ImageView) {
                // Skips the fly-to-cart animation for logged-out users, who get no cart update.
                if (!LoginStatusUtils.inStance.isLogin) return
                // Animates the image from the row to the cart button inside the root layout;
                // nothing runs when it ends.
                AnimatorUtils.doCartAnimator(
                    this@PopularActivity,
                    img,
                    mCartViewRl,
                    mPopularRl
                ) { }
            }

        })

    }



    @SuppressLint("SetTextI18n")
    override fun showCartList(list: List<CartListBean>?) {
        // Only entries that are valid, selected and in stock count. For entries (number 2, all
        // flags set), (number 3, not selected) and (number 1, stock 0), the badge shows 2, while
        // all three go into the map.
        var cartNum = 0
        val cartMap: MutableMap<String, CartListBean> = HashMap()
        // An empty or null cart hides the cart button and leaves the badge unchanged.
        if (list.isNullOrEmpty()) {
            mCartViewRl.visibility = View.GONE
        } else {
            mCartViewRl.visibility = View.VISIBLE
            for (bean in list) {
                // If two entries share a goodsId, the later one replaces the earlier in the map.
                cartMap[bean.goodsId.toString()] = bean
                if (bean.valid == 1 && bean.selection == 1 && bean.stock != 0) {
                    cartNum += bean.number
                }
            }
            mCartViewRl.visibility = View.VISIBLE
            mBadgeView.setBadgeGravity(Gravity.TOP or Gravity.END)
            mBadgeView.setBadgeNumber(cartNum)
        }
        // The rows follow every cart, an empty one included; the map is kept for an adapter that
        // showRecordList builds later.
        pendingCartMap = cartMap
        // Does nothing before the first record list exists; pendingCartMap covers that case.
        adapter?.setCartMap(cartMap)
    }

    override fun initView() {
        super.initView()
        mRv=findViewById(R.id.popular_rv)
        mRlTitle=findViewById(R.id.rl_title)
        mCartViewRl=findViewById(R.id.rl_cart)
        mShareIv=findViewById(R.id.share_iv)
        mPopularRl=findViewById(R.id.popular_rl)
        mCartNum=findViewById(R.id.cart_num)
        StatusBarUtil.setup(this)

        mRlTitle.setOnClickListener(this)
        mShareIv.setOnClickListener(this)
        mCartViewRl.setOnClickListener(this)

        // The builder calls return the badge interface, so the result is cast back to QBadgeView.
        mBadgeView = QBadgeView(this).bindTarget(mCartNum)
            .setBadgeBackgroundColor(resources.getColor(R.color.c1))
            .setShowShadow(false) as QBadgeView
        // Called last so that mCartViewRl and mBadgeView are set before any delivered cart value
        // reaches showCartList.
        observeCart()
    }

    private fun observeCart() {
        // The observer is tied to this activity's lifecycle, so it stops receiving after the
        // activity is destroyed.
        LiveDataManager.cartLiveData.observe(this) {
            onCartChanged(it)
        }
    }

    private fun onCartChanged(result: CartGoodsBean?) {
        // A null result is ignored, but a result with a null list still goes through and hides the
        // cart button.
        if (result != null) {
            showCartList(result.cartGoodsList)
        }
    }

    override fun start() {
        presenter?.loadProducts()
        // Logged-out users get no cart request here, so their cart state comes only from the
        // LiveData.
        if (LoginStatusUtils.inStance.isLogin) {
            presenter?.getCartList()
        }
        presenter?.loadPageConfig("mkh003") {
            pageConfig=it
        }
    }

    override fun onClick(v: View?) {
        when (v?.id){
            R.id.rl_title ->{
                finish()
            }
            R.id.share_iv ->{
                val shopId:String = PreferenceHelper.getInstance().getString("shopId", "")
                if (pageConfig != null) {
                    // pageUrl and pageValue hold JSON strings. A share happens only when both
                    // parse, h5 is set, and the first share image and the title are present.
                    val type =
                        Gson().fromJson(pageConfig?.pageUrl, PageUrl::class.java)
                    val homePageBean =
                        Gson().fromJson(
                            pageConfig?.pageValue,
                            HomePageBean::class.java
                        )
                    if (type != null) {
                        if (type.h5 == null) return
                        // Values are joined without encoding: h5 "H", shopId "12" and android "R"
                        // give "H?shopId=12&Route=R".
                        val url = type.h5 + "?shopId="+ shopId + "&Route=" + type.android
                        if (homePageBean?.app != null) {
                            if (homePageBean.app?.normalShare != null) {
                                if (homePageBean.app?.normalShare?.imgUrl != null && homePageBean.app?.normalShare?.imgUrl!!.isNotEmpty()) {
                                    // Only the first share image is used as the thumbnail.
                                    val imgUrl = homePageBean.app?.normalShare?.imgUrl?.get(0)
                                    if (imgUrl != null && homePageBean != null) {
                                        val title = homePageBean.app?.normalShare?.title
                                        if (title != null) {
                                            shareToWeixin(
                                                imgUrl,
                                                title,
                                                url
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                }
            }

            R.id.rl_cart ->{
                CartNavigator.goToAppointment(this,3)
            }
        }
    }

    private fun shareToWeixin(imgUrl:String,shareTitle:String,url:String){
        // Returns without any message when AppUtils.isWxAppInstalled reports false.
        if (!AppUtils.isWxAppInstalled(this)){
            return
        }
        // Every callback is empty, so the share result is not acted on.
        val shareListener: UMShareListener = object : UMShareListener {
            override fun onStart(platform: SHARE_MEDIA) {

            }
            override fun onResult(platform: SHARE_MEDIA) {
            }

            override fun onError(platform: SHARE_MEDIA, t: Throwable) {
            }

            override fun onCancel(platform: SHARE_MEDIA) {
            }
        }
        val shareUrl=url
        val web = UMWeb(shareUrl)
        web.title = shareTitle//标题
        web.setDescription(" ")
        // imgUrl is treated as a path and appended to a fixed host prefix.
        val burl = "http://oss-cdn.shop.example/$imgUrl"
        web.setThumb(UMImage(this, burl)) //缩略图
        ShareAction(this)
            .withMedia(web)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(shareListener)
            .share()
    }


}
