/*
 * Drives the top-up screen: it loads the QR code, the amount options and the coupons, and starts
 * payment. Both payment methods request the same order from the model for a chosen set and amount,
 * then hand the returned data to Alipay or WeChat Pay. The listener classes report the result back
 * through the internal view.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.PaymentContract.PaymentModel
import app.shop.contract.PaymentContract.PaymentPresenter
import app.shop.contract.PaymentContract.PaymentView
import com.melvavel.weixin.WxPayManager
import app.feature.pay.alipay.manager.AliPayManager
import com.google.gson.Gson
import com.melvavel.common.bean.Coupon
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.model.MemberModel
import com.melvavel.weixin.bean.WxPayBean
import com.mitetra.base.MkhApplication
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.mvp.BasePresenter

class MemberPresenter : BasePresenter<PaymentModel, PaymentView>(), PaymentPresenter {

    /**
     * Internal so that the payment listeners can update the view.
     */
    internal val view: PaymentView?
        get() = mView

    override fun createModel(): PaymentModel {
        return MemberModel()
    }

    override fun loadQRCode() {
        addDisposable(mModel?.fetchQRCode()
                ?.dealResult(mView, onSuccess = {
                    view?.showQRCode(it.data)
                }))
    }


    override fun updateAmount(setId: Int, setAmount: Float, remark: String?) {
        // A null remark is sent as an empty string. The view must be a BaseMvpActivity, or the
        // cast for the Alipay manager throws.
        addDisposable(mModel?.fetchAmountSet(setId, setAmount, remark ?: "")
                ?.dealResult(mView, onSuccess = {
                    AliPayManager(mView as BaseMvpActivity<*, *>, it.data, PayResultListener(this)).pay()
                }, errorCode = {
                    view?.showToast("当前网络不佳，请稍后再试")
                }))
    }

    override fun calculateAmount(setId: Int, setAmount: Float, remark: String?) {
        addDisposable(mModel?.fetchAmountSet(setId, setAmount, remark ?: "")
                ?.dealResult(mView, onSuccess = {
                    val bean = Gson().fromJson<WxPayBean>(it.data, WxPayBean::class.java)
                    WxPayManager.register(MkhApplication.getContext(), bean.appid)
                    WxPayManager.getInstance().pay(it.data, WxPayListener(this))
                }, errorCode = {
                    view?.showToast("当前网络不佳，请稍后再试")
                }))
    }

    override fun loadAmountSet() {
        addDisposable(mModel?.fetchAmountSetResp()
                ?.dealResult(mView, onSuccess = {
                    view?.showAmountSets(it.data?.amountSet)
                }))
    }

    override fun loadCoupons() {
        // If the response has no data, the filter yields null and the view receives null.
        addDisposable(mModel?.fetchCoupons()
                ?.dealResult(mView, onSuccess = {
                    // Only coupons of type 1, 4 and 5 are shown
                    view?.showCoupons(it.data?.filter { it.couponType == 1 || it.couponType == 4 || it.couponType == 5 } as ArrayList<Coupon>?)
                }))
    }

}
