/*
 * Base RxJava ResourceSubscriber that ties one request to a LoadingView. onStart shows the loading
 * indicator and checks connectivity, onNext hides it and routes each BaseBean by its code, and
 * onError turns a Throwable into a warning. Subclasses only supply onSuccess.
 */
package com.melvavel.common.rx

import app.base.view.LoadingView
import com.melvavel.common.bean.BaseBean
import com.melvavel.common.http.exception.ExceptionHandle
import com.mitetra.base.utils.NetWorkUtil
import io.reactivex.rxjava3.subscribers.ResourceSubscriber

/**
 * Description:订阅类(基类)
 */
abstract class BaseSubscriber<T : BaseBean> : ResourceSubscriber<T> {
    private var mView: LoadingView? = null
    private var mErrorMsg = ""
    private var bShowLoading = true

    constructor(view: LoadingView)//默认显示loading框
    {
        mView = view
    }

    constructor(view: LoadingView, bShowLoading: Boolean) {
        mView = view
        this.bShowLoading = bShowLoading
    }

    /**
     * 返回成功回调
     *
     * @param t:返回数据实例
     */
    abstract fun onSuccess(t: T)

    //业务错误回调，默认不做处理
    fun onError(t: T) {}
    override fun onStart() {
        super.onStart()
        if (bShowLoading && mView != null) mView!!.showLoading()
        // When offline, a warning is shown and onComplete only hides the indicator; it does not
        // cancel the request.
        if (!NetWorkUtil.isConnected()) {
            if (mView != null) mView!!.showWarning("\u5f53\u524d\u7f51\u7edc\u4e0d\u53ef\u7528\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e")
            onComplete()
        }
    }

    //结束时隐藏loading框
    override fun onComplete() {
        if (mView != null) mView!!.hideLoading()
    }

    override fun onNext(t: T) {
        if (mView != null) mView!!.hideLoading()
        // Code 0 calls onSuccess. Code 401 gets no callback or warning. Any other code calls
        // onError(t), then shows t.msg if it is non-empty.
        if (t.code == 0) {//返回数据正确
            onSuccess(t)
        } else if (t.code != 401) {//401 不在此处理
            onError(t) //自定义错误
            if (t.msg.isNotEmpty())
            {
                if (mView != null) mView!!.showWarning(t.msg)
            }
        }
    }

    override fun onError(e: Throwable) {
        if (mView != null) mView!!.hideLoading()
        if (mView == null) {
            throw RuntimeException("mView can not be null")
        }
        // The message is mapped once and cached, so later errors show the same text.
        if (mErrorMsg.isEmpty()) {
            mErrorMsg = ExceptionHandle.handleException(e).msg
        }
        if (mView != null) mView!!.showWarning(mErrorMsg)
    }
}
