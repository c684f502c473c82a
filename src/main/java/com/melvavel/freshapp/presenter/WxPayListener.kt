/*
 * Passes WeChat Pay results to MemberPresenter's view: success calls showEmpty, every error code
 * shows the same toast, and cancel does nothing.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.weixin.WxPayManager

internal class WxPayListener(private val presenter: MemberPresenter) : WxPayManager.PayResultListener {

    override fun onSuccess() {
        presenter.view?.showEmpty()
    }

    override fun onError(code: Int) {
        presenter.view?.showToast("当前网络不佳，请稍后再试")
    }

    override fun onCancel() {

    }
}
