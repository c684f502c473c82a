/*
 * Receives payment results from the payment SDK. Each incoming intent goes to the API object held
 * by the WxPayManager singleton. handleIntent calls back into onReq or onResp. onResp forwards the
 * error code of a payment response to the manager and closes the activity.
 */
package com.melvavel.weixin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import com.melvavel.weixin.WxPayManager;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no manager there is nothing to deliver the result to, so the activity closes at
        // once.
        if (WxPayManager.getInstance() != null){
            WxPayManager.getInstance().getWxApi().handleIntent(getIntent(), this);
        }else {
            finish();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // started the activity.
        setIntent(intent);
        if (WxPayManager.getInstance() != null){
            WxPayManager.getInstance().getWxApi().handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only payment responses are handled. Other response types leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && WxPayManager.getInstance() != null) {
            //微信支付回调
            if (null != resp.errStr) {
                Log.e("wxpay", "errstr="+ resp.errStr);
            }
            // Only the numeric code is passed on; errStr is just logged.
            WxPayManager.getInstance().onPayResult(resp.errCode);
            finish();
        }
    }
}
