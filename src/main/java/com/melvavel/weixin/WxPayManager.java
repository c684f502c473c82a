/*
 * register builds the single IWXAPI for an app id and replaces any earlier instance. pay turns the
 * server's JSON into a PayReq, remembers the listener and sends the request. The result arrives
 * later through notifyPayResult or onPayResult, which hand it to that listener once. Only one
 * listener is held, so a second pay before the first answer takes over the pending slot.
 */
package com.melvavel.weixin;

import android.content.Context;

import com.google.gson.Gson;
import com.melvavel.weixin.bean.WxPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay through the WeChat SDK: pay() hands the prepay order to the WeChat app, which answers in
 * WXPayEntryActivity; that passes WeChat's result code to notifyPayResult (0 paid, -2 cancelled, else failed).
 */
public class WxPayManager {
    /** The code a listener gets when WeChat is not installed or takes no request. */
    public static final int NOT_SENT = -5;
    /**
     * Null until register runs. getInstance returns it as it is, so register must come first.
     */
    private static WxPayManager instance;
    private final IWXAPI wxApi;
    private PayResultListener listener;

    private WxPayManager(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        wxApi.registerApp(appId);
    }

    public static void register(Context context, String appId) {
        // Each call replaces the instance, together with the listener it was holding.
        instance = new WxPayManager(context, appId);
    }

    /**
     * The same as register, under another name callers use.
     */
    public static void registerApp(Context context, String appId) {
        register(context, appId);
    }

    /**
     * The same as register, under another name callers use.
     */
    public static void init(Context context, String appId) {
        register(context, appId);
    }

    public static WxPayManager getInstance() {
        return instance;
    }

    public IWXAPI getWxApi() {
        return wxApi;
    }

    public void pay(String payInfo, PayResultListener listener) {
        WxPayBean bean = new Gson().fromJson(payInfo, WxPayBean.class);
        PayReq request = new PayReq();
        request.appId = bean.getAppid();
        request.partnerId = bean.getPartnerid();
        request.prepayId = bean.getPrepayid();
        // The fixed package value the WeChat SDK expects for app payments.
        request.packageValue = "Sign=WXPay";
        request.nonceStr = bean.getNonceStr();
        request.timeStamp = bean.getTimeStamp();
        request.sign = bean.getSign();
        // Stored before sending, so that both the immediate NOT_SENT below and the later answer
        // reach this listener.
        this.listener = listener;
        // sendReq is not tried when WeChat is missing. Either failure reports NOT_SENT at once,
        // through the same path as a real answer.
        if (!wxApi.isWXAppInstalled() || !wxApi.sendReq(request)) {
            notifyPayResult(NOT_SENT);
        }
    }

    public void notifyPayResult(int errCode) {
        // The listener is taken and cleared before it is called, so each payment is answered once.
        // A second result, or one with no pay pending, is dropped.
        PayResultListener waiting = listener;
        listener = null;
        if (waiting == null) {
            return;
        }
        if (errCode == 0) {
            waiting.onSuccess();
        } else if (errCode == -2) {
            waiting.onCancel();
        } else {
            // A failure calls both names in turn, so a listener implementing either one is told.
            // One implementing both hears it twice.
            waiting.onError(errCode);
            waiting.onFailure(errCode);
        }
    }

    /**
     * Another name for notifyPayResult.
     */
    public void onPayResult(int errCode) {
        notifyPayResult(errCode);
    }

    /** Callers implement onError or onFailure, whichever name they use. */
    public interface PayResultListener {
        void onSuccess();

        void onCancel();

        default void onError(int code) {
        }

        default void onFailure(int code) {
        }
    }
}
