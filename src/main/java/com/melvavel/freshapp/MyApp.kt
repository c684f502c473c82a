/*
 * Starts the app and its SDKs in two stages. initConfig runs only in the main process: it sets up
 * the router, registers the activity lifecycle callbacks and pre-initializes Umeng. It then calls
 * initAll only when the stored "isfirstopen" flag is false. initAll accepts the map and location
 * privacy terms, runs initSdks (app info, SDK config, auth callback, push), then starts expiry
 * checks, the API layer and crash reporting, and stores the network type in Constant. The
 * lifecycle callbacks keep activityQueue in step with created and destroyed activities, and
 * trackPageView uploads a page-view record for each created screen, reading the referrer from that
 * queue.
 */
package com.melvavel.freshapp

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.util.Log
import app.core.config.SdkConfig
import app.core.config.auth.AuthManager
import app.info.AppInfo
import app.info.PreferenceHelper
import app.shop.api.ApiInitializer
import app.support.common.util.IsExpired
import com.igexin.sdk.PushManager
import com.melvavel.common.Constant
import com.melvavel.common.track.NetworkUtil
import com.melvavel.common.track.TrackBean
import com.melvavel.common.track.TrackUtil
import com.melvavel.common.utils.LogUtils
import com.mitetra.base.MkhApplication
import com.mitetra.base.utils.AppUtils
import com.mitetra.base.utils.MkhActivityQueue
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject

class MyApp : MkhApplication(), AuthManager.AuthCallback {
    /**
     * Created in initSdks the first time it runs on an instance; later calls keep the existing
     * helper.
     */
    private var sdkHelper: SdkConfig.SdkHelper? = null
    /**
     * Filled in onActivityCreated and popped per activity in onActivityDestroyed. trackPageView
     * runs after addActivity, so the new screen is already in the queue when proActivity() is read
     * for the referrer.
     */
    private val activityQueue: MkhActivityQueue = MkhActivityQueue.ShareActivityQueue()

    companion object AppBootstrap {
        fun initAll() {
            // Privacy consent for the location and map SDKs is set first, before any of the SDK
            // calls below run.
            TencentLocationManager.setUserAgreePrivacy(true)
            TencentMapInitializer.setAgreePrivacy(true)
            // createApp builds a second MyApp instance that is never attached as the Application;
            // initSdks on it passes the application context to PushManager and AuthManager.
            createApp().initSdks()
            IsExpired.init(MkhApplication.getContext())
            ApiInitializer().init(MkhApplication.getContext())
            CrashReport.initCrashReport(MkhApplication.getContext(), "YOUR_BUGLY_APP_ID", true)
            // Read once per initAll call and stored in the shared Constant.netWorkType field.
            val networkType: String = NetworkUtil.getNetworkType(MkhApplication.getContext())
            Constant.netWorkType = networkType
        }

        fun createApp(): MyApp {
            return MyApp()
        }
    }

    /**
     * The main-process check keeps any secondary process from setting up routing, lifecycle
     * tracking and Umeng a second time.
     */
    override fun initConfig() {
        val context: Context = MkhApplication.getContext()
        if (AppUtils.isMainProcess(context)) {
            initBaseSdk()
            registerActivityLifecycleCallbacks(activityCallbacks)
            initUmeng()
        }
    }

    private fun initBaseSdk() {
        com.alibaba.android.arouter.launcher.ARouter.init(this)
    }

    /**
     * Only the message "sign_error" sets SdkConfig.authFailed. Every message, that one included,
     * is logged with the onAuthFailed prefix.
     */
    override fun onAuthFailed(msg: String) {
        if (msg == "sign_error") {
            Log.i("MyApp", "鉴权失败,请检查签名参数")
            SdkConfig.authFailed = true
        }
        Log.i("MyApp", "onAuthFailed = $msg")
    }

    /**
     * Stores the token in AppInfo.authToken; nothing else here reads it.
     */
    override fun onAuthSuccess(token: String) {
        AppInfo.authToken = token
        Log.i("MyApp", "鉴权成功,token = $token")
    }

    /**
     * AppInfo.init runs both before and after SdkConfig.init. initPrivacy then registers the auth
     * callback, and initPush runs last so the push client id is read after setup.
     */
    fun initSdks() {
        AppInfo.init(MkhApplication.getContext())
        if (sdkHelper == null) {
            sdkHelper = SdkConfig.SdkHelper()
        }
        SdkConfig.init(MkhApplication.getContext())
        AppInfo.init(MkhApplication.getContext())
        if (sdkHelper == null) {
            sdkHelper = SdkConfig.SdkHelper()
        }
        initPrivacy()
        initPush()
    }

    /**
     * Releases the router instance set up in initBaseSdk.
     */
    override fun onTerminate() {
        super.onTerminate()
        com.alibaba.android.arouter.launcher.ARouter.getInstance().destroy()
    }

    private fun initUmeng() {
        UMConfigure.preInit(applicationContext, "YOUR_UMENG_APP_KEY", "Umeng")
        // The flag defaults to true, so on a fresh install only preInit runs. The full chain in
        // initAll starts on a later launch, once false has been stored under "isfirstopen".
        val service_following = PreferenceHelper.getInstance().getBoolean("isfirstopen", true)
        if (!service_following) {
            AppBootstrap.initAll()
            LogUtils.d("agreePrivacy==============111111")
        }
    }

    private fun initPush() {
        Log.d("MyApp", "initializing sdk...")
        PushManager.getInstance().initialize(MkhApplication.getContext())
        // Reads the client id straight after initialize and keeps it in Constant.cid.
        Constant.cid = PushManager.getInstance().getClientid(MkhApplication.getContext())
    }

    private fun initPrivacy() {
        // A new AuthManager is made on each call. Registering this instance as its callback sends
        // results to onAuthSuccess and onAuthFailed.
        val presenter = AuthManager()
        presenter.init(MkhApplication.getContext())
        presenter.setAuthCallback(this)
    }

    /**
     * Only creation and destruction act: one adds to activityQueue and tracks the page view, the
     * other pops the activity.
     */
    private val activityCallbacks: Application.ActivityLifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityQueue.addActivity(activity)
            trackPageView(activity)

        }

        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {
            activityQueue.popCurrentActivity(activity)
        }
    }

    /**
     * 页面启动埋点
     */
    private fun trackPageView(activity: Activity?) {
        if (activity == null) return
        try {
            val jsonObject = JSONObject()
            // Matched against toString, which by default starts with the class name. Any screen
            // whose name contains ProDuctDetailActivity therefore gets the product fields from its
            // launch intent.
            if (activity.toString().contains("ProDuctDetailActivity")) {
                val goodId: String? = activity.getIntent().getStringExtra("goodId")
                // Read through extras.get, so the extra is taken whatever its type. With no extras
                // at all the value is null.
                val productType = activity.getIntent().extras?.get("product_type")
                val newPeopleId: String? = activity.getIntent().getStringExtra("new_people_id")
                val classifyId: String? = activity.getIntent().getStringExtra("classifyId")
                val actId = activity.getIntent().getStringExtra("actid")
                jsonObject.put("id", goodId)
                jsonObject.put("mType", productType)
                jsonObject.put("mPeopleId", newPeopleId)
                jsonObject.put("classifyId", classifyId)
                jsonObject.put("activityId", actId)
            }
            // A screen without extras, or the first screen without a referrer, is sent with null values.
            LogUtils.d(activity.getIntent().getExtras()?.toString())
            // The JSON built above is only logged. The uploaded PageViewBrowse uses the raw extras
            // string and the class names instead.
            jsonObject.put("activity", activity.javaClass.simpleName)
            LogUtils.d(jsonObject.toString())
            val browse = TrackBean.PageViewBrowse()
                .setParameter(activity.getIntent().getExtras()?.toString())
                .setReferrer_parameter(activityQueue.proActivity()?.getIntent()?.getExtras()?.toString())
                .setReferrer_url_path(activityQueue.proActivity()?.javaClass?.simpleName)
                .setUrl_path(activity.javaClass.simpleName)
            LogUtils.toJsonTag("toJsonTag", browse)
            TrackUtil.uploadTrackNetWork(browse) //页面启动
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
