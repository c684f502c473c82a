/*
 * Runs the "mine" tab screen: it binds the layout's click targets to one onClick dispatcher, asks
 * the presenter for user info, sign-in state, balance, coupons, order counts and page
 * configuration, and renders the results in the MineView callbacks. Login state decides which path
 * runs. refreshUserState either requests the logged-in data or resets the widgets to zero
 * defaults, and it runs from onStart, when the fragment is shown again, and after a successful
 * login event. Many entries resolve a configuration key through the presenter into an H5 URL,
 * which openWebActivity extends with shop and token query parameters before it opens the web
 * screen. initView must run before showBanner, because showBanner uses the lateinit mBanner field.
 */
package com.melvavel.minemodule

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.melvavel.common.adapter.BannerSetAdapter
import com.melvavel.common.bean.BannerConfigItem
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.HomePageBean
import com.melvavel.common.bean.OrderNumBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.bean.VcustomerWithMoreAppRt
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.utils.UrlUtils
import com.melvavel.common.utils.WxLaunch
import com.melvavel.common.view.CircleImageView
import com.melvavel.common.view.TextDotView
import com.melvavel.common.web.WebNewActivity
import com.melvavel.minemodule.activity.AccountBalanceActivity
import com.melvavel.minemodule.activity.AddressActivity
import com.melvavel.minemodule.activity.AfterSalesActivity
import com.melvavel.minemodule.activity.FeedBackActivity
import com.melvavel.minemodule.activity.MessageCenterActivity
import com.melvavel.minemodule.activity.OrderInfoActivity
import com.melvavel.minemodule.activity.SettingActivity
import com.melvavel.minemodule.activity.UserDetailActivity
import com.melvavel.minemodule.presenter.MinePresenter
import com.mitetra.base.base.BaseMvpFragment
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import app.shop.user.contract.MineContract
import app.info.PreferenceHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is both the MVP view and the single click listener for its layout. presenter comes
 * from createPresenter, and every call through it uses ?. so a null presenter turns a request into
 * a no-op.
 */
class MineFragment : BaseMvpFragment<MineContract.MineView, MineContract.MinePresenter2>(),
    MineContract.MineView, View.OnClickListener {


    //banner
    private lateinit var mBanner: Banner<BannerConfigItem, BannerSetAdapter>

    /**
     * 加载订单数量.
     */
    override fun showOrderNum(bean: OrderNumBean?) {
        // A null bean leaves the dots as they were. The complete tab gets no count here; its dot
        // only changes when refreshUserState resets it to 0 while logged out.
        if (bean != null) {
            requireView().findViewById<TextDotView>(R.id.wait_pay).setDot(bean.unCost) //待付款
            requireView().findViewById<TextDotView>(R.id.wait_huo).setDot(bean.unDeliver) //待发货
            requireView().findViewById<TextDotView>(R.id.get_huo).setDot(bean.deliver) //待取货
            requireView().findViewById<TextDotView>(R.id.sale).setDot(bean.afterSale) //售后
        }
    }


    /**
     * 用户页面配置.
     */
    override fun showPageConfigWithParams(bean: PageConfigBean?, o: Any?) {
        // The extra argument o is passed on unchanged to ConfigToPageUtils. A null bean means no
        // navigation happens.
        if (bean != null) {
            ConfigToPageUtils.toPage(bean, o)
        }
    }


    /**
     * 初始化.
     */
    override fun initView(view: View) {
        super.initView(view)
        val activity = activity
        // activity is null when the fragment is detached, and then the status bar setup is
        // skipped. Only the banner and listener wiring below still run.
        if (activity != null) {
            com.statusbar.library.StatusBarUtil.setLightMode(activity)
            com.statusbar.library.StatusBarUtil.setTransparent(activity)
            // Pads the title bar at the top so it is not drawn under the transparent status bar
            // set on the line above.
            com.statusbar.library.StatusBarUtil.setPaddingTop(activity, requireView().findViewById<RelativeLayout>(R.id.title_rl))
        }
        // This assignment must happen before any banner config arrives, because showBanner reads
        // mBanner and a lateinit field throws if it is read before assignment.
        mBanner = view.findViewById(R.id.banner)
        // Every target shares this fragment as its listener and onClick dispatches on the view id.
        // A new target therefore needs both a setOnClickListener call here and a matching branch
        // in onClick, or its click is ignored.
        requireView().findViewById<ImageView>(R.id.next_all).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.check_all).setOnClickListener(this)
        requireView().findViewById<TextDotView>(R.id.wait_pay).setOnClickListener(this)
        requireView().findViewById<TextDotView>(R.id.wait_huo).setOnClickListener(this)
        requireView().findViewById<TextDotView>(R.id.get_huo).setOnClickListener(this)
        requireView().findViewById<TextDotView>(R.id.complete).setOnClickListener(this)
        requireView().findViewById<TextDotView>(R.id.sale).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.settting).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.no_login_tv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.message_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.setting_iv).setOnClickListener(this)

        //我的积分
        requireView().findViewById<LinearLayout>(R.id.my_point).setOnClickListener(this)
        //我的福利
        requireView().findViewById<TextView>(R.id.welfare).setOnClickListener(this)

        // 客服中心
        requireView().findViewById<TextView>(R.id.kefu).setOnClickListener(this)

        //供应商工作台
        requireView().findViewById<TextView>(R.id.supplier).setOnClickListener(this)

        //意见反馈
        requireView().findViewById<TextView>(R.id.feedback).setOnClickListener(this)

        //收货地址
        requireView().findViewById<TextView>(R.id.shipping_address).setOnClickListener(this)

        //关注公众号
        requireView().findViewById<TextView>(R.id.gongzhonghao).setOnClickListener(this)

        // In onClick this entry routes through config key c009 with page type mine_shop.
        requireView().findViewById<TextView>(R.id.pingtaizizhi).setOnClickListener(this)

        //卷码兑换
        requireView().findViewById<TextView>(R.id.juanmaduihuan).setOnClickListener(this)

        //我的优惠券
        requireView().findViewById<LinearLayout>(R.id.my_coupons).setOnClickListener(this)
        //领优惠券
        requireView().findViewById<RelativeLayout>(R.id.coupons_center).setOnClickListener(this)
        //邀请好友赠积分
        requireView().findViewById<RelativeLayout>(R.id.invite).setOnClickListener(this)
        //账户余额
        requireView().findViewById<LinearLayout>(R.id.balance).setOnClickListener(this)
        //我的积分
        requireView().findViewById<RelativeLayout>(R.id.my_point_rl).setOnClickListener(this)


        //点击用户的会员模块
        requireView().findViewById<ImageView>(R.id.user_gradle).setOnClickListener(this)

        //领券中心赠送gif
        com.bumptech.glide.Glide.with(this).asGif().load(com.melvavel.minemodule.R.raw.get_coupon).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
            .into(requireView().findViewById<ImageView>(R.id.img3))

        // initTabs gives the order tabs their labels and icons. dealMsgObserver observes with
        // viewLifecycleOwner, which only exists once the view is created, so both calls belong at
        // the end of initView.
        initTabs()
        dealMsgObserver()
    }


    /**
     * 加载用户信息.
     */
    override fun showUserInfo(bean: UserInfo?) {
        // A null bean leaves the logged-out layout in place. A non-null bean swaps the login
        // prompt for the user block.
        if (bean != null) {
            requireView().findViewById<TextView>(R.id.no_login_tv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.login_status_ll).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.user_name).text = bean.nickName

            // The avatar, points and grade icon are only updated when vcustomerWithMoreAppRt is
            // present. Otherwise they keep whatever they showed before.
            if (bean.vcustomerWithMoreAppRt != null) {
                val row: VcustomerWithMoreAppRt = bean.vcustomerWithMoreAppRt!!
                // The photo on the row is preferred over bean.avatar. Either load shows the
                // default icon as a placeholder until the image arrives.
                if (null != row.photo) {
                    val requestManager: com.bumptech.glide.RequestManager = com.bumptech.glide.Glide.with(this)
                    requestManager.load(row.photo).placeholder(R.mipmap.mine_default_icon).dontAnimate()
                        .into(requireView().findViewById<CircleImageView>(R.id.user_pic))
                } else {
                    com.bumptech.glide.Glide.with(this).load(bean.avatar).placeholder(R.mipmap.mine_default_icon).dontAnimate()
                        .into(requireView().findViewById<CircleImageView>(R.id.user_pic))
                }
                val points = requireView().findViewById<TextView>(R.id.points)
                points.text =
                    Html.fromHtml(FontUtils.getShowTxt(row.score.toString(), "\u5206")) //积分
                // customerGrade selects one of five grade icons. Any value other than 10, 20, 30,
                // 40 or 50 matches no branch and leaves the current icon unchanged.
                when (row.customerGrade) {
                    10 -> requireView().findViewById<ImageView>(R.id.user_gradle)
                        .setImageResource(R.mipmap.common_member_icon)
                    20 -> requireView().findViewById<ImageView>(R.id.user_gradle)
                        .setImageResource(R.mipmap.common_baiyin_icon)
                    30 -> requireView().findViewById<ImageView>(R.id.user_gradle)
                        .setImageResource(R.mipmap.common_huanjin_icon)
                    40 -> requireView().findViewById<ImageView>(R.id.user_gradle)
                        .setImageResource(R.mipmap.common_bojin_icon)
                    50 -> requireView().findViewById<ImageView>(R.id.user_gradle)
                        .setImageResource(R.mipmap.common_zhunshi_icon)
                }
            }
            // The uid is stored as a string under the preference key uid, so other code that reads
            // that key sees the current user.
            PreferenceHelper.getInstance().putString("uid", bean.uid.toString())
        }
    }

    /**
     * 加载签到信息.
     */
    override fun showSign(bean: SignBean?) {
        if (bean != null) {
            // This is a substring test: if the formatted current time contains signDate, today
            // counts as signed and the sign-in prompt is hidden; otherwise the prompt is shown.
            val dataForamte: String = TimerDealUtils.stampToDate(System.currentTimeMillis())
            if (dataForamte.contains(bean.signDate)) {
                requireView().findViewById<TextView>(R.id.qian_tv).visibility =
                    View.GONE //点击已签到
            } else {
                requireView().findViewById<TextView>(R.id.qian_tv).visibility =
                    View.VISIBLE //点击签到
            }
        }
    }


    /**
     * 点击事件.
     */
    override fun onClick(v: View?) {
        // A null view matches no branch, so the click does nothing.
        when (v?.id) {
            R.id.message_iv -> { //消息
                // Messages and after-sales require login. Without it, the click opens the login
                // route through ARouter and returns before the target screen is started.
                if (!LoginStatusUtils.getInStance().isLogin) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return
                }
                // 消息中心
                val it = Intent(activity, MessageCenterActivity::class.java)
                startActivity(it)
            }
            // Unlike the messages entry, settings opens without a login check.
            R.id.setting_iv -> { //设置

                // 设置
                val it = Intent(activity, SettingActivity::class.java)
                startActivity(it)
            }
            R.id.no_login_tv -> { //登录
                //启动用户模块登录界面
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation()
            }

            // The order screen is opened with a currentTab index: 0 for both all-orders targets,
            // then 1 wait_pay, 2 wait_huo, 3 get_huo, 4 complete. The order screen's tab order
            // must match these numbers.
            R.id.next_all, R.id.check_all ->
                // 订单管理
                (Intent(activity, OrderInfoActivity::class.java)).apply {
                    putExtra("currentTab", 0)
                    startActivity(this)
                }
            R.id.wait_pay ->
                // 订单管理
                (Intent(activity, OrderInfoActivity::class.java)).apply {
                    putExtra("currentTab", 1)
                    startActivity(this)
                }
            R.id.wait_huo ->
                // 订单管理
                (Intent(activity, OrderInfoActivity::class.java)).apply {
                    putExtra("currentTab", 2)
                    startActivity(this)
                }
            R.id.get_huo ->
                // 订单管理
                (Intent(activity, OrderInfoActivity::class.java)).apply {
                    putExtra("currentTab", 3)
                    startActivity(this)
                }
            R.id.complete ->
                // 订单管理
                (Intent(activity, OrderInfoActivity::class.java)).apply {
                    putExtra("currentTab", 4)
                    startActivity(this)
                }
            R.id.sale -> {
                if (!LoginStatusUtils.getInStance().isLogin) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation()
                    return
                }
                // 售后
                val it = Intent(activity, AfterSalesActivity::class.java)
                startActivity(it)
            }

            R.id.settting -> {
                // 修改用户信息
                val it = Intent(activity, UserDetailActivity::class.java)
                startActivity(it)
            }

            // Balance and feedback guard login with if/else rather than an early return, with the
            // same result: logged-out users are sent to the login route.
            R.id.balance ->
                // 账户余额
                if (!LoginStatusUtils.getInStance().isLogin) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation()
                } else {
                    val it = Intent(activity, AccountBalanceActivity::class.java)
                    startActivity(it)
                }
            // Config-key entries all go through routeToPage. my_point and my_point_rl share key
            // hy002, so both open the same page.
            R.id.my_point -> //积分页面
                routeToPage(configKey = "hy002")
            R.id.welfare -> //我的福利
                routeToPage(configKey = "c005")
            // The page type kefu is passed through to WebNewActivity as page_type. Entries without
            // a pageType send null.
            R.id.kefu -> //客服中心
                routeToPage(configKey = "c006", pageType = "kefu")
            R.id.supplier -> //供应商工作台
                routeToPage(configKey = "c004")
            R.id.feedback -> {//意见反馈
                if (!LoginStatusUtils.getInStance().isLogin) {
                    com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/LoginActivity").navigation()
                } else {
                    startActivity(Intent(activity, FeedBackActivity::class.java))
                }
            }
            // The address screen opens without a login check.
            R.id.shipping_address ->                 //收货地址
                startActivity(Intent(activity, AddressActivity::class.java))

            // The mini program is launched only when WxLaunch reports WeChat as installed.
            // Otherwise the click has no visible effect.
            R.id.gongzhonghao -> {
                //启动小程序
                val wxLaunch = WxLaunch(context)
                if (wxLaunch.isWxAppInstalled(context)) {
                    wxLaunch.toLaunch("YOUR_WX_APP_ID", "YOUR_MINI_PROGRAM_ID", "/vip/pages/office-account/index")
                }
            }

            R.id.pingtaizizhi ->                 //平台资质
                routeToPage(configKey = "c009", pageType = "mine_shop")

            R.id.juanmaduihuan ->                 //卷码兑换
                routeToPage(configKey = "c011")

            R.id.my_coupons -> //我的优惠券
                routeToPage(configKey = "hy004")

            R.id.coupons_center -> //优惠券中心
                routeToPage(configKey = "hy007")

            R.id.invite ->                 //邀请有礼
                routeToPage(configKey = "hy011")

            R.id.my_point_rl -> //我的积分
                routeToPage(configKey = "hy002")

            R.id.user_gradle ->                 //会员权益
                routeToPage(configKey = "hy003")
        }
    }


    /**
     * 是否打开或隐藏当前Fragment.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        // After the super call, isHidden reflects the new state. On each reveal the light status
        // bar mode is applied again and the user state is reloaded.
        super.onHiddenChanged(hidden)
        if (!isHidden) {
            activity?.let { com.statusbar.library.StatusBarUtil.setLightMode(it) }
            refreshUserState()
        }
    }

    /**
     * Opts this fragment into EventBus. onLoginStatus below is the subscriber that depends on it.
     */
    override fun useEventBus(): Boolean = true

    /**
     * 登录状态变更.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatus(event: LoginStatusEvent) {
        // Only the status success triggers a refresh. Any other status is ignored here, and the
        // change is picked up at the next onStart or reveal.
        if ("success" == event.status) {
            refreshUserState()
        }
    }


    override fun onResume() {
        super.onResume()
        // Order counts are reloaded on every resume, but only when logged in. The logged-out zero
        // dots come from refreshUserState instead.
        if (LoginStatusUtils.getInStance().isLogin) presenter?.loadOrderCount()
    }


    override fun onStart() {
        super.onStart()
        // A hidden fragment skips the refresh here, because onHiddenChanged performs it when the
        // fragment is shown.
        if (!isHidden) refreshUserState()
    }


    /**
     * 加载余额.
     */
    override fun showMoney(bean: CountMoneyBean?) {
        // The balance gets the same HTML formatting with a unit suffix as the points.
        requireView().findViewById<TextView>(R.id.money).text =
            Html.fromHtml(FontUtils.getShowTxt(bean?.balance.toString(), "\u5143"))
    }

    /**
     * 获取布局ID.
     */
    override fun getLayoutId(): Int {
        return R.layout.mine_fragment
    }


    /**
     * 显示张数.
     */
    override fun showUnreadCount(count: Int?) {
        // A null count leaves the num text unchanged.
        if (count != null) {
            requireView().findViewById<TextView>(R.id.num).text = "$count \u5f20"
            requireView().findViewById<TextView>(R.id.num).text =
                Html.fromHtml(FontUtils.getShowTxt(count.toString(), "\u5f20"))
        }
    }

    override fun lazyLoad() {
    }


    /**
     * 创建Presenter.
     */
    override fun createPresenter(): MineContract.MinePresenter2 = MinePresenter()


    /**
     * 刷新用户.
     */
    private fun refreshUserState() {
        // Logged in, four presenter loads run and their results arrive through the show callbacks.
        // Logged out, every value is reset locally. In both cases the banner config hy001 is
        // requested at the end of the method.
        if (LoginStatusUtils.getInStance().isLogin) {
            requireView().findViewById<TextView>(R.id.settting).visibility = View.VISIBLE //设置
            presenter?.loadUserInfo()
            presenter?.loadSign()
            presenter?.loadMoney()
            presenter?.loadCoupons()
        } else {
            // The reset values are a plain 0, without the unit formatting the loaded values
            // receive.
            requireView().findViewById<TextView>(R.id.points).text = "0" //积分
            requireView().findViewById<TextView>(R.id.money).text = "0"
            requireView().findViewById<TextView>(R.id.num).text = "0"
            requireView().findViewById<TextView>(R.id.no_login_tv).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.login_status_ll).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.settting).visibility = View.GONE //设置
            requireView().findViewById<CircleImageView>(R.id.user_pic)
                .setImageDrawable(resources.getDrawable(R.mipmap.mine_default_icon))
            //未登录
            requireView().findViewById<TextDotView>(R.id.wait_pay).setDot(0) //待付款
            requireView().findViewById<TextDotView>(R.id.wait_huo).setDot(0) //待发货
            requireView().findViewById<TextDotView>(R.id.get_huo).setDot(0) //待取货
            // The sale counter is reset here as well, so its dot does not keep the last value
            // until the next order count load.
            requireView().findViewById<TextDotView>(R.id.sale).setDot(0) //售后
            // The complete dot is reset here too, even though showOrderNum never sets a count on
            // it.
            requireView().findViewById<TextDotView>(R.id.complete).setDot(0) //完成
            //红点显示
            LiveDataManager.msgStatus.postValue(false)
        }

        //页面布局
        presenter?.loadPageConfig("hy001") { showBanner(it) }
    }


    /**
     * 跳转页面.
     */
    private fun routeToPage(directUrl: String? = null, configKey: String? = null, pageType: String? = null) {
        // directUrl takes priority over configKey. When both are null, nothing happens.
        when {
            directUrl != null -> openWebActivity(pageType, directUrl)
            configKey != null -> {
                //根据pageKey加载并跳转
                val p = presenter
                // The callback receives the resolved PageConfigBean. Its pageUrl holds JSON that
                // is parsed into PageUrl, and only its h5 field is opened.
                p?.loadPageConfig(configKey) { b: PageConfigBean ->
                    //具体H5页面跳转...
                    val config = b.pageUrl

                    // An empty or null pageUrl produces no navigation and no message.
                    if (!TextUtils.isEmpty(config)) {
                        val url = Gson().fromJson(config, PageUrl::class.java)
                        openWebActivity(pageType, url.h5)
                    }
                }
            }
        }
    }


    //加载banner
    private fun showBanner(b: PageConfigBean?) {
        if (b != null) {
            // A null pageValue returns early and leaves the banner visibility as it was.
            val pageValue = b.pageValue ?: return
            // The banner is made visible before parsing and is hidden again below when the config
            // has no banner items.
            mBanner.visibility = View.VISIBLE

            // pageValue is JSON parsed into HomePageBean, and the banner list is read from
            // common.banner.
            val homePageBean = Gson().fromJson(pageValue, HomePageBean::class.java)
            if (homePageBean != null) {
                // The banner adapter is only set when common exists and its banner list is
                // non-null and non-empty. An empty list hides the banner.
                if (null != homePageBean.common && null != homePageBean.common?.banner
                    && homePageBean.common?.banner?.size != 0
                ) {
                    homePageBean.common?.let {
                        it.banner?.let { item ->
                            //banner显示
                            mBanner.setAdapter(BannerSetAdapter(activity, homePageBean.common?.banner))
                                .addBannerLifecycleObserver(this)
                                .setIndicator(CircleIndicator(activity))
                                .setOnBannerListener { data: Any, position: Int ->
                                    if (!TimerDealUtils.isFastClick()) {
                                        return@setOnBannerListener
                                    }
                                    (data as BannerConfigItem).path?.let { path ->
                                        path.pageKey?.let { pageKey ->
                                            presenter?.getRedictToPage(pageKey, path.params)
                                        }
                                    }
                                }
                        }
                    }
                } else {
                    mBanner.visibility = View.GONE
                }
            }
        } else {
            mBanner.visibility = View.GONE
        }
    }


    //初始化tabs
    private fun initTabs() {
        // The ids set here are the same ones that onClick maps to order tabs and that showOrderNum
        // fills with counts.
        requireView().findViewById<TextDotView>(R.id.wait_pay).setTv("待付款")
        requireView().findViewById<TextDotView>(R.id.wait_pay).setDrawableImg(R.mipmap.dai_fukuan_icon)

        requireView().findViewById<TextDotView>(R.id.wait_huo).setTv("待发货")
        requireView().findViewById<TextDotView>(R.id.wait_huo).setDrawableImg(R.mipmap.dai_fahuo_icon)

        requireView().findViewById<TextDotView>(R.id.get_huo).setTv("待取货")
        requireView().findViewById<TextDotView>(R.id.get_huo).setDrawableImg(R.mipmap.dai_quhuo_icon)

        requireView().findViewById<TextDotView>(R.id.complete).setTv("已完成")
        requireView().findViewById<TextDotView>(R.id.complete).setDrawableImg(R.mipmap.all_complete_icon)

        requireView().findViewById<TextDotView>(R.id.sale).setTv("售后")
        requireView().findViewById<TextDotView>(R.id.sale).setDrawableImg(R.mipmap.shou_hou_icon)
    }


    /**
     * 打开WEB Activity.
     */
    private fun openWebActivity(pageType: String?, url: String?) {
        //拼接token和shopId
        val params: MutableList<Pair<String, String>> = mutableListOf()
        // Every web page gets shopId (default "0"); a stored token goes along as a bearer token
        // only to the back-end's own host.
        params.add(Pair("shopId", PreferenceHelper.getInstance().getString("shopId", "0")))
        // The token is read from the preference key token_my. A null or empty value adds no token
        // parameter.
        val token = PreferenceHelper.getInstance().getString("token_my", null)
        if (!TextUtils.isEmpty(token) && Uri.parse(url).host == RetrofitFactory.baseUrl().host) {
            params.add(Pair("token", "Bearer $token"))
        }
        // The collected pairs are appended to the URL as query parameters. For example, a stored
        // shopId of 7 and no token add only shopId=7.
        val newUrl = UrlUtils.appendQueryParameters(url, params)
        val intent = Intent(context, WebNewActivity::class.java)
        val bundle = Bundle()
        // The extra keys intent_url and page_type are the contract with WebNewActivity. Renaming
        // either one breaks the hand-off.
        bundle.putString("intent_url", newUrl.toString())
        bundle.putString("page_type", pageType)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    //拨打电话弹窗
    private fun showCallDialog() {
        val dialog: CommonDialog? = activity?.let { CommonDialog(it) }
        dialog?.setTitle("提示\n\n确定要拨打电话：4000000000")
        dialog?.mTitle?.gravity = Gravity.CENTER
        dialog?.mTitle?.textSize = 14f
        dialog?.mTitle?.typeface = Typeface.DEFAULT_BOLD
        dialog?.mContent?.textSize = 14f
        dialog?.setContent("请在工作时间(8:00-21:00)拨打电话哦~")
            ?.setCancelTxt(resources.getString(R.string.cancel))?.setOkTxt("确定")
            ?.setOnClickListener(
                object : CommonDialog.OnTxtClickListener {
                    override fun onCancel() {
                        dialog?.dismiss()
                    }

                    override fun onOk() {
                        val intent =
                            Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"))
                        startActivity(intent)
                        dialog?.dismiss()
                    }
                }
            )
        dialog?.build()
    }


    //消息红点
    private fun dealMsgObserver() {
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed and
        // is attached again by the next initView.
        LiveDataManager.msgStatus.observe(viewLifecycleOwner, Observer {
            // The red dot shows only when logged in and the posted value is true. While logged out
            // it stays hidden whatever is posted, and refreshUserState also posts false in that
            // case.
            if (requireView().findViewById<ImageView?>(R.id.red_iv) != null) {
                if (LoginStatusUtils.getInStance().isLogin) {
                    if (it) {
                        //红点
                        requireView().findViewById<ImageView>(R.id.red_iv).visibility = View.VISIBLE
                    } else {
                        //红点
                        requireView().findViewById<ImageView>(R.id.red_iv).visibility = View.GONE
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.red_iv).visibility = View.GONE
                }
            }
        })
    }



    companion object {
        /**
         * Creates the fragment without arguments. All of its data is loaded later through the
         * presenter.
         */
        fun newInstance(): MineFragment = MineFragment()
    }
}
