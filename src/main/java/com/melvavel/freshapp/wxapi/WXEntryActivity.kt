/*
 * Receives WeChat SDK callbacks in a short-lived activity that finishes after handling each
 * request or response. A show-message request from WeChat has its message extension passed to
 * ConfigToPageUtils.parseExtinfo. A response goes first to the parent WXCallbackActivity and is
 * logged before the activity closes.
 */
package com.melvavel.freshapp.wxapi

import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.LogUtils
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.umeng.socialize.weixin.view.WXCallbackActivity

class WXEntryActivity : WXCallbackActivity() {

    override fun onReq(req: BaseReq) {
        // The type check and the is-check must both pass before the cast; any other request only
        // closes the activity.
        if(req.type== ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX && req is ShowMessageFromWX.Req){
            var goToWX = req as ShowMessageFromWX.Req
            val msg = goToWX.message
            val messageExt = msg.messageExt
            ConfigToPageUtils.parseExtinfo(messageExt)
            finish()
        }else{
            finish()
        }
    }

    override fun onResp(resp: BaseResp) {
        super.onResp(resp)
        LogUtils.i("WXEntryActivity", resp.errStr)
        when(resp.type){
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                val launchMiniProResp = (resp as WXLaunchMiniProgram.Resp)
                val extMsg = launchMiniProResp.extMsg

            }
        }

        finish()


    }



}
