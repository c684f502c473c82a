/*
 * Starts a WeChat mini program from the app. toLaunch builds an SDK API object for the given app
 * id, fills a launch request with the program id, the page path and the release type, and sends
 * it. isWxAppInstalled only forwards to AppUtils.
 */
package com.melvavel.common.utils

import android.content.Context
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * Opens a WeChat mini program through the WeChat SDK.
 */
class WxLaunch(private val context: Context?) {

    /**
     * Checks the context passed in, not the one this instance holds.
     */
    fun isWxAppInstalled(context: Context?): Boolean {
        return AppUtils.isWxAppInstalled(context)
    }

    /**
     * [miniProgramId] is the mini program's original id, [path] the page opened in it; nothing
     * opens when WeChat is missing.
     */
    fun toLaunch(appId: String?, miniProgramId: String, path: String) {
        // A new API object is built from the held context on every call, so nothing is kept
        // between launches.
        val api = WXAPIFactory.createWXAPI(context, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = miniProgramId
        req.path = path
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(req)
    }
}
