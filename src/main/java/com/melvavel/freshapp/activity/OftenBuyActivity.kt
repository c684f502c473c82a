/*
 * Shows a banner, a list fragment and a cart button with a count badge, driven by
 * OftenActivityPresenter, which answers through the CartPageView methods. initView binds the
 * views, attaches the badge to cartNumLayout, adds or reuses the fragment and starts observing the
 * shared cart LiveData. start asks the presenter for the cart list and for page config "mkh010".
 * Cart data from the presenter and from the LiveData both go through showCartList, and the page
 * JSON comes back in showPageTitle, which builds the banner.
 */
package com.melvavel.freshapp.activity

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.melvavel.common.bean.BannerConfigItem
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.HomePageBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.MyPinAdapter
import com.melvavel.freshapp.fragment.OftenBuyFragent
import com.melvavel.freshapp.presenter.OftenActivityPresenter
import com.mitetra.base.base.BaseMvpActivity
import app.shop.api.cart.CartNavigator
import app.shop.contract.CartContracts
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.statusbar.library.StatusBarUtil
import q.rorbin.badgeview.QBadgeView

@Route(path = "/app/OftenBuyActivity")
class OftenBuyActivity :BaseMvpActivity<CartContracts.CartPageView,CartContracts.CartPagePresenter>(),View.OnClickListener, CartContracts.CartPageView {

    private lateinit var backView:ImageView
    private lateinit var titleLayout:RelativeLayout
    private lateinit var cartLayout:RelativeLayout
    private lateinit var banner: Banner<*, *>
    private lateinit var cartNumLayout:RelativeLayout
    private lateinit var badgeView:QBadgeView
    private lateinit var bannerLayout:RelativeLayout
    private var buyFragment:OftenBuyFragent?=null
    private var homePage: HomePageBean?=null
    override fun attachLayoutRes() :Int{
        return R.layout.often_buy_activity
    }

    override fun createPresenter(): CartContracts.CartPagePresenter {
        return OftenActivityPresenter()
    }

    override fun initView() {
        super.initView()
        backView=findViewById(R.id.back)
        titleLayout=findViewById(R.id.rl_title)
        cartLayout=findViewById(R.id.rl_cart)
        banner=findViewById(R.id.banner)
        cartNumLayout=findViewById(R.id.cart_num)
        bannerLayout=findViewById(R.id.banner_layout)
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.fitTitleView(this@OftenBuyActivity,titleLayout)
        backView.setOnClickListener(this)
        cartLayout.setOnClickListener(this)
        // The chained setters return the Badge interface, so the result is cast to keep the
        // concrete type for the field.
        badgeView=QBadgeView(this).bindTarget(cartNumLayout).setBadgeBackgroundColor(resources.getColor(R.color.c1)).setShowShadow(false) as QBadgeView
        addBuyFragment()
        observeCartData()
    }

    private fun observeCartData() {
        // The observer is bound to this activity's lifecycle and ignores null values. Each new
        // cart refreshes the badge and runs the fly animation from the fragment's fly image to
        // cartLayout inside parent_rl. The image is cleared in the end callback.
        LiveDataManager.getCartLiveData().observe(this){bean->
            bean?.let {
                showCartList(it.cartGoodsList)
                AnimatorUtils.doCartAnimator(
                    this,buyFragment?.getFlyImage(),cartLayout,
                    findViewById<RelativeLayout>(com.mitetra.app.R.id.parent_rl)){
                    buyFragment?.clearFlyImage()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back->finish()
            R.id.rl_cart->{
                CartNavigator.goToAppointment(this,3)
            }
        }
    }
    private  fun addBuyFragment(){
        val restored=supportFragmentManager.findFragmentByTag("often") as? OftenBuyFragent
        if(restored!=null){
            buyFragment=restored
            return
        }
        val transation=supportFragmentManager.beginTransaction()
        buyFragment=OftenBuyFragent()
        // Added once with tag "often"; a fragment already restored under that tag is reused
        // instead of adding another.
        transation.add(R.id.fl_container,buyFragment!!,"often")
        // A plain commit throws if it runs after the activity has saved its state.
        transation.commit()
    }

    override fun start() {
        getPresenter()?.getCartList()
        getPresenter()?.getConfigPage("mkh010")
    }

    override fun showPageTitle(str: String?) {
        // Gson returns null for null input, so nothing happens then. If common is null, the banner
        // layout keeps whatever visibility it had.
        homePage = Gson().fromJson(str, HomePageBean::class.java)
        homePage?.let {
            if(it.common!=null){
                setupBanner(homePage?.common?.banner)
            }
        }
    }

    /**
     * A null or empty list hides the whole cart button, while a zero count hides only the badge.
     */
    override fun showCartList(list: List<CartListBean>?) {
        if(list==null||list.isEmpty()){
            cartLayout.visibility= View.GONE
            return
        }
        cartLayout.visibility= View.VISIBLE
        var num =0
        for (bean in list){
            // Only valid, selected lines count, and only when stock is null or non-zero. For
            // example, lines (valid 1, selected 1, stock null, number 2), (valid 1, selected 1,
            // stock 0, number 5) and (valid 0, number 3) give a badge of 2.
            if(bean.valid==1&&bean.selection==1){
                if(bean.stock==null||bean.stock!=0){
                    num+=bean.number
                }
            }
        }
        if(num==0){
            badgeView?.visibility= View.GONE
        }else{
            badgeView?.visibility= View.VISIBLE
            badgeView?.setBadgeGravity(Gravity.END or Gravity.TOP)
            badgeView?.setBadgeNumber(num)
        }
    }

    /**
     * A null config item is ignored; otherwise the item and the extra argument are passed on
     * unchanged.
     */
    override fun showPageConfig(item: PageConfigBean?, any: Any?) {
       item?.let {
           ConfigToPageUtils.toPage(it,any)
       }
    }

    private fun setupBanner(data:ArrayList<BannerConfigItem>?){
        // The test is true for both null and empty data, and either case hides the banner area.
        if(data?.isEmpty()!=false){
            bannerLayout.visibility= View.GONE
            return
        }else{
            bannerLayout.visibility= View.VISIBLE
            banner.addBannerLifecycleObserver(this)
                .setAdapter(MyPinAdapter(this, data as List<BannerConfigItem>))
                .setIndicator(CircleIndicator(this))
                .setOnBannerListener { data1, position ->
                    if(TimerDealUtils.isFastClick()) {
                        // This runs only when TimerDealUtils.isFastClick() returns true. The
                        // clicked item is cast back to BannerConfigItem and its path goes to
                        // ConfigToPageUtils.toPagePath.
                        val mbannerInfo=data1 as BannerConfigItem
                        ConfigToPageUtils.toPagePath(mbannerInfo.path)

                    }
                }
                .start()
        }
    }

}
