/*
 * Turns page configuration into navigation: it opens a native screen through ARouter, opens a web
 * page, or switches the main screen's tab through EventBus. parseExtinfo, toPagePath and
 * toPageForPageKey are the entry points; a page key is first resolved on the server through
 * CommonApi.getPageConfig, and every route then ends in toPage. toPage either builds a web URL in
 * jumpH5 or matches the configured Android path against known screens. Before most navigations it
 * closes certain activities taken from MkhActivityQueue and calls judgeOpenMainActivity. The only
 * state kept between calls is the pending page-config subscription; shop and token values are read
 * from PreferenceHelper on each call.
 */
package com.melvavel.common.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.Constant
import com.melvavel.common.bean.H5ToBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrlBean
import com.melvavel.common.bean.Params
import com.melvavel.common.bean.Path
import com.melvavel.common.cominterface.CommonApi
import com.melvavel.common.event.SwitchFragmentEvent
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.MkhApplication
import com.mitetra.base.utils.MkhActivityQueue
import app.rx.android.core.util.schedulers.RxSchedulers
import app.info.PreferenceHelper
import io.reactivex.rxjava3.disposables.Disposable
import java.net.URLDecoder
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

object ConfigToPageUtils {

    /**
     * Holds the one pending page-config request, shared by every toPageForPageKey call, so that
     * only the latest lookup can lead to a navigation.
     */
    private var disposable: Disposable? = null

    /**
     * Appends each top-level key of a JSON object to the list as a (key, string) pair, after the
     * pairs already there. A number or nested object is added as its text, so {"id":5} adds
     * ("id","5"). If the text is not a JSON object, for example "null", the error is printed and
     * the list keeps only what it already held.
     */
    private fun jsontoMap(list: MutableList<Pair<String, String>>, str: String) {
        try {
            val jsonObject = JSONObject(str)
            val iterator = jsonObject.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                val value = jsonObject.optString(key)
                list.add(Pair(key, value))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 在跳转页面前 判断有无主页面存在
     */
    private fun judgeOpenMainActivity() {
        // Constant.isOpenMainActivity decides whether MainActivity is routed to first, before the
        // caller's own navigation.
        if (!Constant.isOpenMainActivity) {
            ARouter.getInstance().build("/app/MainActivity").navigation()
        }
    }

    /**
     * 跳转H5
     */
    private fun jumpH5(h5: String, params: Any?) {
        //jump h5到webnew 处理参数
        val toJson: String = Gson().toJson(params)
        // shopId is always sent, as an empty string if none is stored.
        val shopid = PreferenceHelper.getInstance().getCodeString("shopId", "")
        val list = mutableListOf<Pair<String, String>>()
        list.add(Pair("shopId", shopid))
        val token = PreferenceHelper.getInstance().getCodeString("token_my", null)
        // The token goes only to the back-end's own host, not to a page elsewhere that a link names.
        if (!TextUtils.isEmpty(token) && Uri.parse(h5).host == RetrofitFactory.baseUrl().host) {
            list.add(Pair("token", "Bearer $token"))
        }
        // Gson writes null params as "null", which jsontoMap rejects, so only shopId and possibly
        // token are then appended.
        jsontoMap(list, toJson)
        // The query is shopId first, then token, then the params keys, e.g.
        // ?shopId=...&token=Bearer...&id=5 for params {"id":5}.
        val uri: Uri? = UrlUtils.appendQueryParameters(h5, list)
        judgeOpenMainActivity()
        ARouter.getInstance().build("/common/WebNewActivity").withString("intent_url", uri.toString()).navigation()
    }

    /**
     * Looks at up to 100 running tasks and brings to the front the first one whose top activity
     * belongs to this app's package.
     */
    private fun moveTaskToFront() {
        val mActivityManager = MkhApplication.getContext2()!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val appTask = mActivityManager.getRunningTasks(100)
        for (task in appTask) {
            // 找到本应用的 task，并将它切换到前台
            if (task.topActivity?.packageName == MkhApplication.getContext2()!!.packageName) {
                mActivityManager.moveTaskToFront(task.id, 0)
                break
            }
        }
    }

    /**
     * 在服务器已配置跳转的基础上，关闭自定义类活动
     */
    private fun onWebNewActivity() {
        try {
            // Reads whichever activity the queue currently reports; an exception here or below is
            // caught and logged, and nothing is closed.
            val activity: Activity = MkhActivityQueue.ShareActivityQueue().currentActivity()
            val activityClassName: String = activity.componentName.className
            if (activityClassName.contains("WXEntryActivity")) {
                activity.finish()
                // After a WXEntryActivity is finished, the queue is read again and the activity
                // now reported is checked, so a WebNewActivity beneath it can also be closed.
                val activityold: Activity = MkhActivityQueue.ShareActivityQueue().currentActivity()
                val activityoldname: String = activityold.componentName.className
                if (activityoldname.contains("WebNewActivity")) {
                    activityold.finish()
                }
            } else {
                // Without a WXEntryActivity on top, only the current activity is checked for being
                // a WebNewActivity.
                val activityold: Activity = MkhActivityQueue.ShareActivityQueue().currentActivity()
                val activityoldname: String = activityold.componentName.className
                if (activityoldname.contains("WebNewActivity")) {
                    activityold.finish()
                }
            }
        } catch (e: Exception) {
            LogUtils.i("20220926", "onwebnewActivity::: on  error ")
            e.printStackTrace()
        }
    }

    /**
     * 导航到 Android 对应的活动页。
     * @param android 将被用作 Router 路径的 Android 值。
     */
    private fun navigateToActivity(android: String) {
        try {
            judgeOpenMainActivity()
            // The configured Android value is used unchanged as the ARouter path.
            ARouter.getInstance().build(android).navigation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 打印异常信息并尝试导航到指定的活动页。
     * @param e 异常对象，用于打印堆栈信息。
     * @param android 将被用作 Router 路径的 Android 值，用于导航。
     */
    private fun printThenNavigate(e: Exception, android: String) {
        try {
            e.printStackTrace()
        } catch (ee: Exception) {
            ee.printStackTrace()
            return
        }
        // Navigation still happens even though the step that closes activities failed, so the user
        // still reaches the page.
        navigateToActivity(android)
    }

    /**
     * extinfo 解析
     */
    fun parseExtinfo(extinfo: String?) {
        if (extinfo == null) return

        try {
            // Gson returns null for empty input, and then nothing happens.
            val h5ToBean = Gson().fromJson(extinfo, H5ToBean::class.java) ?: return
            // With no pageKey, the embedded h5 and mini values are used directly; otherwise the
            // server is asked for the configuration.
            if (TextUtils.isEmpty(h5ToBean.pageKey)) {
                val pageConfigBean = PageConfigBean(mini = h5ToBean.mini, h5 = h5ToBean.h5)
                toPage(pageConfigBean, h5ToBean.params)
            } else {
                toPageForPageKey(h5ToBean.pageKey, h5ToBean.params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun toPage(bean: PageConfigBean?, params: Any?) {
        if (bean == null) return

        try {
            // Routing by Android path needs both pageKey and pageUrl; if either is missing, only
            // bean.h5 is used, in the else branch.
            if (bean.pageKey != null && bean.pageUrl != null) {
                //mkh006：特殊跳转
                if ("mkh006" == bean.pageKey) {
                    // Serializing params and reading them back as Params turns any params object,
                    // such as a map, into the typed fields used below.
                    val toJson = Gson().toJson(params)
                    val paramsEntity = Gson().fromJson(toJson, Params::class.java)
                    if (paramsEntity == null) {
                        EventBus.getDefault().post(SwitchFragmentEvent(1, null))
                    } else {
                        EventBus.getDefault().post(SwitchFragmentEvent(1, paramsEntity.id))
                    }
                } else {
                    // pageUrl is itself JSON, holding separate android and h5 targets.
                    val pageUrlBean = Gson().fromJson(bean.pageUrl, PageUrlBean::class.java)
                    val android = pageUrlBean.android

                    if (android == null || android == "") {
                        onWebNewActivity()
                        val h5 = pageUrlBean.h5 ?: return
                        val decode = URLDecoder.decode(h5, "UTF-8")
                        jumpH5(decode, params)
                        return
                    }

                    // The checks match substrings and run in order, so the first one that matches
                    // wins. A path containing both "/category" and "/MainActivity" switches to tab
                    // 1, not tab 0.
                    if (android.contains("/category")) {
                        EventBus.getDefault().post(SwitchFragmentEvent(1, null))
                        ARouter.getInstance().build("/app/MainActivity").navigation()
                        return
                    }

                    if (android.contains("/MainActivity")) {
                        EventBus.getDefault().post(SwitchFragmentEvent(0, null))
                        ARouter.getInstance().build("/app/MainActivity").navigation()
                        return
                    }

                    // An open Pin or ProDuct detail page is finished first, so the new detail page
                    // replaces it rather than being opened on top of it.
                    if (android.contains("/ProDuctDetailActivity")) {
                        try {
                            val activity = MkhActivityQueue.ShareActivityQueue().currentActivity()
                            val activityClassName = activity.componentName.className
                            if (activityClassName.contains("PinDetailActivity")) {
                                activity.finish()
                            } else if (activityClassName.contains("ProDuctDetailActivity")) {
                                activity.finish()
                            }
                        } catch (ee: Exception) {
                            ee.printStackTrace()
                        }

                        try {
                            val toJson = Gson().toJson(params)
                            val paramsEntity = Gson().fromJson(toJson, Params::class.java)
                            // Types "2", "3" and "4" open PinDetailActivity, with goodType equal
                            // to the type number and goodId taken from activityGoodsId. Type "1"
                            // opens ProDuctDetailActivity with product_type 1, and any other type
                            // opens it with no product_type. All these cases except the last two
                            // read goodsId only in the product cases.
                            when {
                                paramsEntity.type == "3" -> {
                                    // A missing activityGoodsId returns from toPage without any
                                    // navigation.
                                    val activityGoodsId = paramsEntity.activityGoodsId ?: return
                                    judgeOpenMainActivity()
                                    ARouter.getInstance()
                                        .build("/app/PinDetailActivity")
                                        .withInt("goodType", 3)
                                        .withInt("goodId", activityGoodsId.toInt())
                                        .navigation()
                                }
                                paramsEntity.type == "2" -> {
                                    val activityGoodsId = paramsEntity.activityGoodsId ?: return
                                    judgeOpenMainActivity()
                                    ARouter.getInstance()
                                        .build("/app/PinDetailActivity")
                                        .withInt("goodType", 2)
                                        .withInt("goodId", activityGoodsId.toInt())
                                        .navigation()
                                }
                                paramsEntity.type == "4" -> {
                                    val activityGoodsId = paramsEntity.activityGoodsId ?: return
                                    judgeOpenMainActivity()
                                    ARouter.getInstance()
                                        .build("/app/PinDetailActivity")
                                        .withInt("goodType", 4)
                                        .withInt("goodId", activityGoodsId.toInt())
                                        .navigation()
                                }
                                paramsEntity.type == "1" -> {
                                    judgeOpenMainActivity()
                                    ARouter.getInstance()
                                        .build("/app/ProDuctDetailActivity")
                                        .withInt("product_type", 1)
                                        .withString("goodId", paramsEntity.goodsId)
                                        .navigation()
                                }
                                else -> {
                                    judgeOpenMainActivity()
                                    ARouter.getInstance()
                                        .build("/app/ProDuctDetailActivity")
                                        .withString("goodId", paramsEntity.goodsId)
                                        .navigation()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        return
                    }

                    // When params are present, their couponId is passed as the couponid extra;
                    // otherwise MemberActivity opens with no extra.
                    if (android.contains("/MemberActivity")) {
                        val toJson = Gson().toJson(params)
                        val paramsEntity = Gson().fromJson(toJson, Params::class.java)
                        judgeOpenMainActivity()
                        if (paramsEntity == null) {
                            ARouter.getInstance().build("/app/MemberActivity").navigation()
                        } else {
                            ARouter
                                .getInstance()
                                .build("/app/MemberActivity")
                                .withString("couponid", paramsEntity.couponId)
                                .navigation()
                        }
                        return
                    }

                    if (android.contains("/orderInfoActivity")) {
                        judgeOpenMainActivity()
                        // Whatever prefix the configured path has, this always routes to
                        // /mine/orderInfoActivity.
                        ARouter.getInstance().build("/mine/orderInfoActivity").navigation()
                        return
                    }

                    // For any other path, a KillActivity, OftenBuyActivity or PinActivity is
                    // closed before navigating. It is closed either when it is current, or when it
                    // lies beneath a WXEntryActivity that is finished first.
                    try {
                        val activity = MkhActivityQueue.ShareActivityQueue().currentActivity()
                        val activityClassName = activity.componentName.className
                        if (activityClassName.contains("WXEntryActivity")) {
                            activity.finish()
                            val activityold = MkhActivityQueue.ShareActivityQueue().currentActivity()
                            val activityoldname = activityold.componentName.className
                            if (activityoldname.contains("KillActivity")
                                || activityoldname.contains("OftenBuyActivity")
                                || activityoldname.contains("PinActivity")
                            ) {
                                activityold.finish()
                            }
                        } else {
                            if (activityClassName.contains("KillActivity")
                                || activityClassName.contains("OftenBuyActivity")
                                || activityClassName.contains("PinActivity")
                            ) {
                                activity.finish()
                            }
                        }
                    } catch (ee: Exception) {
                        printThenNavigate(ee, android)
                        return
                    }
                    navigateToActivity(android)
                }
            } else {
                // With no usable h5 in the bean there is nothing to open, and the call ends
                // silently.
                if (bean.h5 == null || bean.h5 == "") return
                onWebNewActivity()
                val h5 = bean.h5 ?: return
                val decode = URLDecoder.decode(h5, "UTF-8")
                jumpH5(decode, params)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 跳转已在之前配置好的页面
     */
    @JvmOverloads
    fun toPageForPageKey(pageKey: String?, params: Any?, h5: String? = null, mini: String? = null) {
        // A lookup still in flight is cancelled, so an older response cannot navigate after a
        // newer request has been made.
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
        }

        // The shop code is read on each call, so the lookup uses the shop currently stored.
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "")
        disposable = RetrofitFactory.getInstance().create(CommonApi::class.java)
            .getPageConfig(pageKey, shopCode)
            .compose(RxSchedulers.applySchedulers())
            .subscribe({ response ->
                val data = response.data
                if (data != null) {
                    // The server's h5 and mini values are overwritten with the caller's arguments,
                    // which are null unless given. toPage then falls back to the web branch only
                    // when pageKey or pageUrl is missing.
                    data.h5 = h5
                    data.mini = mini
                    toPage(data, params)
                }
            }, { e ->
                e.printStackTrace()
            })
    }

    /**
     * 页面跳转
     */
    fun toPagePath(path: Path?) {
        if (path == null) return

        // A null pageKey passes this check, and the let then skips it. pageKey, h5 and mini are
        // checked independently, so a Path with more than one of them set starts every matching
        // navigation.
        if (path.pageKey != "") {
            path.pageKey?.let { toPageForPageKey(it, path.params) }
        }

        if (path.h5 != "") {
            path.h5?.let { jumpH5(it, path.params) }
        }

        if (path.mini != "") {
            path.mini?.let {
                // The params text is parsed as JSON to get appId, and the mini value is passed as
                // the third argument to toLaunch.
                val params = Gson().fromJson(path.params.toString(), Params::class.java)
                WxLaunch(MkhApplication.getContext2()).toLaunch(params.appId, "YOUR_MINI_PROGRAM_ID", it)
            }
        }
    }
}
