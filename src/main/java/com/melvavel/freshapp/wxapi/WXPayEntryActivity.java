/*
 * Receives the WeChat SDK's payment result and forwards it to WxPayManager. onCreate and
 * onNewIntent both pass the incoming intent to the manager's API, which calls back onResp. A pay
 * response's error code goes to notifyPayResult, and then the activity closes.
 */
package com.melvavel.freshapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.melvavel.weixin.WxPayManager;

/**
 * 微信支付返回界面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (WxPayManager.getInstance() != null) {
            WxPayManager.getInstance().getWxApi().handleIntent(this.getIntent(), this);
        } else {
            // Without a manager instance there is nothing to deliver a result to, so the activity
            // closes at once.
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newest intent instead of the one that started the
        // activity.
        setIntent(intent);
        if (WxPayManager.getInstance() != null) {
            WxPayManager.getInstance().getWxApi().handleIntent(intent, this);
        }
    }


    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are handled. errStr is logged when present, and errCode is passed on
        // unchanged.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (WxPayManager.getInstance() != null) {
                if (resp.errStr != null) {
                    Log.e("wxpay", "errstr=" + resp.errStr);
                }
                WxPayManager.getInstance().notifyPayResult(resp.errCode);
                finish();
            }
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

}
