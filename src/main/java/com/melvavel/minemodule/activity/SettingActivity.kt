/*
 * A settings screen that binds its rows to login-gated navigation, policy web pages, cache
 * clearing, a home-recommendation toggle, login/logout and an app version check with an update
 * download. initView binds the lateinit views and titles, then calls refreshSwitchStatus and
 * initListeners, which also fill in notification status, version name, cache size and the login
 * button. Results come back from the presenter through callbacks. showVersion compares the
 * installed code with the fetched one and may start the update, hideLoading4 clears the local
 * session, and showForceUpdate writes the toggle into the shared user LiveData. EventBus login
 * events refresh the button, and views looked up by id go through the findCachedView memo map.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.event.ModifyUserInfoEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.DataCleanManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.MarketUtils
import com.melvavel.common.utils.ShopParamUtils
import com.melvavel.common.view.CommonItem
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.web.WebNewActivity
import com.melvavel.minemodule.R
import app.shop.user.contract.AppVersionContract.AppVersionPresenter
import app.shop.user.contract.AppVersionContract.AppVersionView
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.CustomerUploadCid
import com.melvavel.minemodule.presenter.SettingPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import com.azhon.appupdate.listener.OnButtonClickListener
import com.azhon.appupdate.manager.DownloadManager

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 设置界面
 */
class SettingActivity : BaseMvpActivity<AppVersionView, AppVersionPresenter>(), AppVersionView, CommonTitleView.OnTitleClickListener, View.OnClickListener, OnButtonClickListener {

    /**
     * 顶部标题
     */
    private lateinit var titleView: CommonTitleView

    /**
     * 个人资料
     */
    private lateinit var personInfoItem : CommonItem

    /**
     * 收货地址管理
     */
    private lateinit var addressItem : CommonItem

    /**
     * 清除缓存
     */
    private lateinit var cacheClearItem : CommonItem

    /**
     * 版本更新
     */
    private lateinit var versionLayout : RelativeLayout

    /**
     * 隐私政策
     */
    private lateinit var statementItem : CommonItem
    /**
     * Rows for the service agreement, the personal-information list, the SDK information list and
     * the third-party sharing list; each click goes through openPageByType with its own page type
     * key and title.
     */
    private lateinit var protocolItem : CommonItem
    private lateinit var peopleInfoItem : CommonItem
    private lateinit var sdkAgreeItem : CommonItem
    private lateinit var otherSdkItem : CommonItem

    /**
     * 账号安全
     */
    private lateinit var accountSafeItem : CommonItem

    /**
     * 首页推荐开关
     */
    private lateinit var switchStatusView: ImageView

    /**
     * 版本更新
     */
    private var updateDialog: DownloadManager? = null
    /**
     * Last result given to showVersion, which may be null; startAppUpdate only builds a new
     * download manager while this is non-null.
     */
    private var appVersion: AppVersionBean? = null
    /**
     * Set by initListeners with a "V" prefix, so an installed name "1.2.0" is shown as "V1.2.0".
     */
    private var versionName: String? = null     //版本名
    /**
     * Installed version code that showVersion compares against the fetched appCode; it stays 0
     * until initListeners has run.
     */
    private var versionCode: Int = 0    //版本号

    /**
     * 按id缓存已查找的控件
     */
    private val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * The switch is on unless user info exists with homePageRecommand == 0. So null user info
     * gives on, a value of 1 gives on, and 0 gives off.
     */
    private fun refreshSwitchStatus() {
        val userVal = LiveDataManager.userInfo.value
        switchStatusView.isSelected = !(userVal != null && userVal.homePageRecommand == 0)
    }

    /**
     * A direct URL wins and opens at once. Otherwise the presenter loads the config for pageType
     * and the page opens from its callback. With both arguments null, nothing happens.
     */
    private fun openPageByType(webPageUrl: String? = null, pageType: String? = null,
                                   pageTitle:String? = null) {
        if (webPageUrl != null) {
            startWebActivity(this, pageTitle, webPageUrl)
            return
        }
        if (pageType != null) {
            presenter?.loadPageConfig(pageType) { bean ->
                val url = bean.pageUrl
                if (!TextUtils.isEmpty(url)) {
                    // pageUrl holds a JSON object, not a plain link; only its h5 field becomes the
                    // URL that is opened.
                    val pageUrl = Gson().fromJson(url, PageUrl::class.java)
                    startWebActivity(this@SettingActivity, pageTitle, pageUrl.h5)
                }
            }
        }
    }


    /**
     * 打开webActivity
     */
    private fun startWebActivity(activity: SettingActivity, pageTitle: String?, webPageUrl: String?) {
        // The URL travels under the "intent_url" extra and the title argument under the
        // "page_type" extra.
        val mIntent = Intent(activity, WebNewActivity::class.java)
        val mBundle = Bundle()
        mBundle.putString("intent_url", webPageUrl)
        mBundle.putString("page_type", pageTitle)
        mIntent.putExtras(mBundle)
        activity.startActivity(mIntent)
    }

    /**
     * 注册相关点击事件监听
     */
    private fun initListeners() {
        //状态更改
        switchStatusView.setOnClickListener(this)
        //返回
        titleView.setmOnTitleClickListener(this)
        //个人信息
        personInfoItem.setOnClickCommonListener {
            // Same gate as the address and account-safety rows: a logged-out user is routed to the
            // login path, and the row's own screen is not opened.
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return@setOnClickCommonListener
            }
            val intent = Intent(this@SettingActivity, UserDetailActivity::class.java)
            startActivity(intent)
        }
        //收货地址管理
        addressItem.setOnClickCommonListener {
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return@setOnClickCommonListener
            }
            val addressIntent = Intent(this@SettingActivity, AddressActivity::class.java)
            startActivity(addressIntent)
        }
        // The shown word is reused below to decide visibility, so the hint line appears only when
        // notifications are off.
        val status = if (AppUtils.isNotificationEnabled(application)) "已开启" else "已关闭"
        (findCachedView(R.id.noti_status) as TextView).text = status
        if (TextUtils.equals(status, "已关闭")) {
            (findCachedView(R.id.noti_desc1) as TextView).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.noti_desc1) as TextView).visibility = View.GONE
        }
        versionName = "V" + AppUtils.getVerName(applicationContext)
        versionCode = AppUtils.getVerCode(applicationContext)

        //清除缓存
        (findCachedView(R.id.cache_clear) as CommonItem).setSubTitle(DataCleanManager.getCacheSize(applicationContext))
        // The click clears both caches, then re-reads the size into the subtitle so the row
        // reflects the result. A success tip closes itself after 2000 ms through a callback posted
        // on the row view.
        cacheClearItem.setOnClickCommonListener {
            DataCleanManager.clearIntExtCache(applicationContext)
            (findCachedView(R.id.cache_clear) as CommonItem).setSubTitle(DataCleanManager.getCacheSize(applicationContext))

            val tipDialog = QMUITipDialog.Builder(this@SettingActivity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS)
                .setTipWord("清理成功")
                .create()
            tipDialog.show()
            cacheClearItem.postDelayed({ tipDialog.dismiss() }, 2000)
        }
        //版本更新
        (findCachedView(R.id.current_version) as TextView).text = versionName
        // The version row opens the app market; the in-app download dialog is only started from
        // showVersion.
        versionLayout.setOnClickListener { MarketUtils.getTools().startMarket(this@SettingActivity) }
        //用户服务协议
        protocolItem.setOnClickCommonListener { openPageByType(pageType = "hy018", pageTitle = "secret_2") }
        //隐私政策
        statementItem.setOnClickCommonListener { openPageByType(pageType = "hy017", pageTitle = "secret_1") }
        //个人信息收集清单
        peopleInfoItem.setOnClickCommonListener { openPageByType(pageType = "hy020", pageTitle = "secret_3") }
        //SDK接入个人信息清单
        sdkAgreeItem.setOnClickCommonListener { openPageByType(pageType = "hy025", pageTitle = "secret_4") }
        //第三方共享信息清单
        otherSdkItem.setOnClickCommonListener { openPageByType(pageType = "hy024", pageTitle = "secret_5") }
        //账号安全
        accountSafeItem.setOnClickCommonListener {
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return@setOnClickCommonListener
            }
            val accountSafeIntent = Intent(this@SettingActivity, AccountSafeActivity::class.java)
            startActivity(accountSafeIntent)
        }
        //退出登录、去登录
        (findCachedView(R.id.exit_login) as TextView).setOnClickListener(this)
        // Runs last so the button matches the login state as soon as the screen opens.
        refreshLoginView()
    }

    /**
     * 刷新登录按钮
     */
    private fun refreshLoginView() {
        // When logged in, the button says log out with dark text on a white background and
        // intellige_rl is shown. When logged out, it says log in with white text and intellige_rl
        // is hidden.
        if (LoginStatusUtils.getInStance().isLogin) {
            (findCachedView(R.id.exit_login) as TextView).text = "退出登录"
            (findCachedView(R.id.exit_login) as TextView).setTextColor(resources.getColor(R.color.color_333333))
            (findCachedView(R.id.exit_login) as TextView).setBackgroundResource(R.mipmap.common_btn_white_bg)
            (findCachedView(R.id.intellige_rl) as RelativeLayout).visibility = View.VISIBLE
        } else {
            (findCachedView(R.id.exit_login) as TextView).text = "点击登录"
            (findCachedView(R.id.exit_login) as TextView).setTextColor(resources.getColor(R.color.white))
            (findCachedView(R.id.exit_login) as TextView).setBackgroundResource(R.mipmap.common_btn_bgn_long)
            (findCachedView(R.id.intellige_rl) as RelativeLayout).visibility = View.GONE
        }
    }

    /**
     * app更新
     */
    private fun startAppUpdate() {
        // With no version loaded, no new builder is made and download() runs on whatever updateDialog
        // already holds, if any.
        appVersion?.let {
            // Built from the fetched bean. The file name is appName plus ".apk", upgradeType 10
            // turns on forced upgrade, and dialog button clicks come back to onButtonClick.
            val builder = DownloadManager.Builder(this)
            builder.apkUrl(it.appAddress) //下载地址
                .apkName(it.appName + ".apk") //文件名
                .smallIcon(R.mipmap.icon_logo)//图标
                .showNewerToast(true)
                .apkVersionCode(it.appCode) //版本号
                .apkVersionName(it.versionNo) //版本显示名称
                .apkSize("7.7MB") //文件大小
                .apkDescription(it.upgradePrompt)//更新内容文本
                .enableLog(true)
                .jumpInstallPage(true)
                .dialogButtonTextColor(Color.WHITE)
                .showNotification(true)
                .showBgdToast(false)
                .forcedUpgrade(it.upgradeType == 10)//是否强制升级
                .onButtonClickListener(this@SettingActivity)
            // Kept in a field so onButtonClick, onBackPressed and onDestroy can cancel the same
            // manager.
            updateDialog = builder.build()
        }
        updateDialog?.download()
    }


    /**
     * Only the value 1 cancels the update manager; any other value is ignored.
     */
    override fun onButtonClick(isRed: Int) {
        if (isRed == 1) {
            updateDialog?.cancel()
        }
    }

    override fun createPresenter(): AppVersionPresenter {
        // The presenter is created here. Every presenter?.… call in this activity, such as
        // loadPageConfig, uploadCid, refreshToken and checkVersion, goes to it.
        return SettingPresenter()
    }

    /**
     * 同步首页推荐开关状态到用户信息
     */
    override fun showForceUpdate(isForceUpdate: Boolean) {
        // true sets homePageRecommand to 1 and false sets it to 0. The current user object is
        // changed in place and then posted, and nothing happens while no user info is loaded.
        val userVal = LiveDataManager.userInfo.value

        userVal?.let {
            if (isForceUpdate) {
                it.homePageRecommand = 1
            } else {
                it.homePageRecommand = 0
            }
            LiveDataManager.userInfo.postValue(it)
        }
    }



    override fun attachLayoutRes(): Int {
        return R.layout.setting_activity
    }

    /**
     * 初始化页面布局相关变量
     */
    public override fun initView() {
        // All lateinit views must be assigned before refreshSwitchStatus and initListeners below
        // run. Reading one earlier throws UninitializedPropertyAccessException.
        super.initView()
        titleView = findViewById(R.id.title_setting)
        personInfoItem = findViewById(R.id.person)
        addressItem = findViewById(R.id.manager_address)
        cacheClearItem = findViewById(R.id.cache_clear)
        versionLayout = findViewById(R.id.version_rl)
        protocolItem = findViewById(R.id.protocol)
        statementItem = findViewById(R.id.statement)
        peopleInfoItem = findViewById(R.id.people_info)
        sdkAgreeItem = findViewById(R.id.sdk_agree)
        otherSdkItem = findViewById(R.id.other_sdk)
        accountSafeItem = findViewById(R.id.account_safe)
        switchStatusView = findViewById(R.id.switch_status)

        com.statusbar.library.StatusBarUtil.setLightMode(this)
        titleView.setmTitle("设置")
        titleView.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        personInfoItem.setTitle("个人资料")
        addressItem.setTitle("管理收货地址")
        cacheClearItem.setTitle("清除缓存")
        protocolItem.setTitle("示例商城用户服务协议")
        statementItem.setTitle("示例商城用户隐私声明")
        peopleInfoItem.setTitle("个人信息收集清单")
        sdkAgreeItem.setTitle("SDK收取个人信息清单")
        otherSdkItem.setTitle("第三方共享信息清单")
        accountSafeItem.setTitle("账号安全")

        refreshSwitchStatus()
        initListeners()
    }

    override fun onRightIv() {
    }


    override fun useEventBus(): Boolean {
        return true
    }

    override fun initData() {
    }

    /**
     * The activity is finished directly instead of calling super, after updateDialog's cancel() runs if
     * a dialog exists.
     */
    override fun onBackPressed() {
        updateDialog?.run {
            cancel()
        }
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.exit_login -> {
                // The logout request needs a token; when getToken returns null the click does
                // nothing. uid falls back to "" when it is not stored. This branch only sends the
                // request, and local session clearing is done by hideLoading4.
                if (LoginStatusUtils.getInStance().isLogin) {
                    val deviceId = ShopParamUtils.getToken()
                    val uid = app.info.PreferenceHelper.getInstance().getString("uid", "")
                    if (deviceId == null) {
                        return
                    }
                    val uploadCid = CustomerUploadCid(deviceId, "appMkh", uid, "", "1")
                    presenter?.uploadCid(uploadCid)
                } else {
                    ARouter.getInstance().build("/user/LoginActivity").navigation()
                }
            }
            R.id.switch_status -> {
                // The switch flips before the presenter is called, so the new state decides the
                // call: on calls refreshToken, off calls clearData.
                switchStatusView.isSelected = !switchStatusView.isSelected
                if (switchStatusView.isSelected) {
                    presenter?.refreshToken()
                } else {
                    presenter?.clearData()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any update manager when the activity is destroyed, as the back handler also
        // does.
        updateDialog?.run {
            cancel()
        }
    }

    /**
     * 更新缓存
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreshUserInfo(event: ModifyUserInfoEvent) {
        // Clears the stored "token_my" entry, posts a LoginStatusEvent with "success", clears user
        // and cart data, then redraws the button.
        app.info.PreferenceHelper.getInstance().putString(
            "token_my",
            null
        )
        EventBus.getDefault().post(LoginStatusEvent("success"))
        LiveDataManager.userInfo.postValue(null)
        LiveDataManager.cartLiveData.postValue(null)
        refreshLoginView()
    }

    override fun onLeftIv() {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginStatus(event: LoginStatusEvent) {
        // Every LoginStatusEvent redraws the button, whatever its payload; the current state is
        // read from LoginStatusUtils.
        refreshLoginView()
    }

    override fun start() {
        // Starts the version check; its result comes back through showVersion.
        presenter?.checkVersion()
    }

    override fun hideLoading4() {
        // Removes the WeChat authorization, then at once clears the local session, broadcasts
        // "failure", empties the user and cart LiveData and closes the screen. The listener below
        // only logs, so the result of the removal does not stop these steps.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, DeleteOauthListener())
        ShopParamUtils.setExit()
        EventBus.getDefault().post(LoginStatusEvent("failure"))
        LiveDataManager.userInfo.postValue(null)
        LiveDataManager.cartLiveData.postValue(null)
        finish()
    }

    /**
     * 显示新版本信息
     */
    override fun showVersion(version: AppVersionBean?) {
        // A null version also clears the stored bean. With versionCode 12 and appCode 13, the
        // new-version text appears and the update starts. With appCode 12, the text says up to
        // date and its drawables are removed.
        appVersion = version
        version?.let { it ->
            if (versionCode < it.appCode) {
                (findCachedView(R.id.new_version) as TextView).visibility = View.VISIBLE
                (findCachedView(R.id.new_version) as TextView).text = "有新版本，前往商店更新"
                // Relies on appVersion having been assigned just above.
                startAppUpdate()
            } else {
                (findCachedView(R.id.new_version) as TextView).text = "已是最新版本"
                (findCachedView(R.id.new_version) as TextView).setCompoundDrawables(null, null, null, null)
            }
        }
    }

    /**
     * Memoizes findViewById per id in viewCache. A null result is not stored, so a missing id is
     * looked up again on each call. Callers cast the result to non-null types, so a missing id
     * makes them throw.
     */
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    /**
     * Logs each callback of the authorization removal and nothing more.
     */
    class DeleteOauthListener : UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA?) {
            LogUtils.i("deleteOauth", "onStart")
        }

        override fun onComplete(share_media: SHARE_MEDIA?, i: Int, map: Map<String, String>?) {
            LogUtils.i("deleteOauth", "onComplete")
        }

        override fun onError(share_media: SHARE_MEDIA?, i: Int, throwable: Throwable?) {
            LogUtils.i("deleteOauth", "onError")
        }

        override fun onCancel(share_media: SHARE_MEDIA?, i: Int) {
            LogUtils.i("deleteOauth", "onCancel")
        }
    }
}
