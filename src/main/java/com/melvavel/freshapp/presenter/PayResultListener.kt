/*
 * Passes Alipay results to MemberPresenter's view: success calls showEmpty, every error code shows
 * the network toast, and waiting and cancel do nothing.
 */
package com.melvavel.freshapp.presenter

import app.feature.pay.alipay.manager.AliPayManager

internal class PayResultListener(private val presenter: MemberPresenter) : AliPayManager.AliPayListener {

    override fun onWaiting() {

    }

    override fun onSuccess() {
        presenter.view?.showEmpty()
    }

    override fun onError(code: Int) {
        presenter.view?.showToast("当前网络不佳，请稍后再试")
    }

    override fun onCancel() {

    }
}
