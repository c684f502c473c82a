/*
 * Drives the wallet screen: each method asks the model for data, wraps the stream with dealResult
 * bound to the view, and registers it through addDisposable. Recharge hands the server's payment
 * data to the WeChat pay wrapper, and withdraw hands its request's data to the Alipay wrapper.
 * Card payment and wallet loading report straight to the view. Every successful payment path ends
 * in onPaymentDone on the view.
 */
package com.melvavel.minemodule.presenter

import com.google.gson.Gson
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.RequestBodyUtils
import com.melvavel.minemodule.model.AccountBalanceModel
import com.melvavel.minemodule.model.CardBalance
import com.melvavel.weixin.bean.WxPayBean
import com.mitetra.base.MkhApplication
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.mvp.BasePresenter
import app.shop.user.contract.WalletContract
import com.melvavel.weixin.WxPayManager
import app.feature.pay.alipay.manager.AliPayManager

/**
 * @Title: AccountBalancePresenter
 */
class AccountBalancePresenter :
  BasePresenter<WalletContract.WalletModel, WalletContract.WalletView>(),
  WalletContract.WalletPresenter {
  /**
   * Supplies the model that mModel holds for every request below.
   */
  override fun createModel(): WalletContract.WalletModel? {
    return AccountBalanceModel()
  }

  /**
   * The response data is parsed with Gson only to get the appid for registerApp, which runs before
   * pay; pay receives the unparsed string.
   */
  override fun recharge(type: Int, totalAmount: Float, requestSource: String?) {
    addDisposable(
      mModel?.recharge(type, totalAmount, requestSource ?: "")
        ?.dealResult(mView, onSuccess = {
          val json = it.data
          val strData = Gson().fromJson(json, WxPayBean::class.java)
          WxPayManager.registerApp(MkhApplication.getContext(), strData.appid)
          WxPayManager.getInstance().pay(it.data, object : WxPayManager.PayResultListener {
            override fun onCancel() {
              mView?.showToast("取消支付")
            }

            override fun onFailure(resultCode: Int) {
              //        网络状态连接不佳
              mView?.showToast("当前网络不佳，请稍后再试")
            }

            override fun onSuccess() {
              mView?.onPaymentDone()
            }
          })
        })
    )
  }

  /**
   * Sends the same model recharge request as recharge and passes its data to AliPayManager. The
   * view must be a BaseMvpActivity, because the cast throws otherwise. Pending and cancel results
   * change nothing on screen.
   */
  override fun withdraw(type: Int, totalAmount: Float, requestSource: String?) {
    addDisposable(
      mModel?.recharge(type, totalAmount, requestSource ?: "")
        ?.dealResult(mView, onSuccess = {
          AliPayManager(
            mView as BaseMvpActivity<*, *>, it.data,
            object : AliPayManager.AliPayListener {
              override fun onPending() {
              }

              override fun onCancel() {
              }

              override fun onFailure(resultCode: Int) {
                //        网络状态连接不佳
                mView?.showToast("当前网络不佳，请稍后再试")
              }

              override fun onSuccess() {
                mView?.onPaymentDone()
              }
            }
          )
            .pay()
        })
    )
  }

  /**
   * Wraps the card number and password in a request body and sends it through uploadProof.
   */
  override fun submitPayment(cardNum: String, cardPassWord: String) {
    val balance = CardBalance()
    balance.cardNum = cardNum
    balance.cardPassWord = cardPassWord
    val requestBody = RequestBodyUtils.setRequestBody(balance)
    addDisposable(
      mModel?.uploadProof(requestBody)
        ?.dealResult(mView,
          onSuccess = {
            mView?.onPaymentDone()
          })
    )
  }

  override fun loadWalletInfo() {
    addDisposable(
      mModel?.fetchWalletInfo()
        ?.dealResult(mView, onSuccess = {
          mView?.showWalletInfo(it.data)
        })
    )
  }

}
