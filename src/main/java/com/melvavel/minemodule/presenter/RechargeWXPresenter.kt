/*
 * Starts a WeChat Pay recharge and lists the selectable amounts. submitAmount sends the chosen
 * amount to the server, reads the returned JSON for its appid, registers that appid with
 * WxPayManager and then starts payment with the same JSON. Payment outcomes reach the user only as
 * toasts.
 */
package com.melvavel.minemodule.presenter

import com.google.gson.Gson
import com.melvavel.common.ext.dealResult
import app.shop.user.contract.AmountContract
import com.melvavel.minemodule.model.RechargeWXModel
import com.melvavel.weixin.WxPayManager
import com.melvavel.weixin.bean.WxPayBean
import com.mitetra.base.MkhApplication
import com.mitetra.base.mvp.BasePresenter

class RechargeWXPresenter : BasePresenter<AmountContract.AmountModel,
        AmountContract.AmountView>(),
    AmountContract.AmountPresenter {
    override fun createModel(): AmountContract.AmountModel = RechargeWXModel()

    override fun submitAmount(type: Int, rechargeAmount: Float, amountSetId: String) {

        // it.data is parsed once for its appid, but pay receives the raw string; registration
        // happens before pay is called.
        addDisposable(mModel?.submitAmount(type, rechargeAmount, amountSetId)?.dealResult(mView, callback = {
            val wxPayBean = Gson().fromJson(it.data, WxPayBean::class.java)
            WxPayManager.registerApp(
                MkhApplication.getContext2(),
                wxPayBean.appid
            )
            WxPayManager.getInstance().pay(it.data, object : WxPayManager.PayResultListener {
                override fun onCancel() {
                    mView?.showToast("取消支付")
                }

                // Every error code shows the same toast saying the network is poor and to try
                // again later.
                override fun onError(errorCode: Int) {
                    mView?.showToast("当前网络不佳，请稍后再试")
                }

                override fun onSuccess() {
                    mView?.showToast("支付成功")

                }
            })
        }))
    }

    override fun loadAmountSets() {
        addDisposable(
            mModel?.fetchAmountSets()
                ?.dealResult(mView, callback = {
                    mView?.showAmountSets(it.data?.amountSet)

                })
        )
    }


}
