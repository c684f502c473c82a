/*
 * Wraps Observable streams of BaseBean responses for screens. dealResult shows loading and applies
 * RxSchedulers, then sends code 0 to onSuccess and other codes to resultCode or a warning. It maps
 * errors through ExceptionHandle, and a 401 error calls ShopParamUtils.setExit and opens the login
 * route. The short dealResult overload passes only a success callback. result adds retryWhen with
 * RetryWithDelay, checks connectivity on subscribe and registers its Disposable with the
 * LifecycleView.
 */
package com.melvavel.common.ext

import app.base.view.LifecycleView
import app.base.view.LoadingView
import com.alibaba.android.arouter.launcher.ARouter
import app.rx.android.core.util.schedulers.RxSchedulers
import com.melvavel.common.bean.BaseBean
import com.melvavel.common.http.exception.ExceptionHandle
import com.melvavel.common.http.function.RetryWithDelay
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopParamUtils
import com.mitetra.base.utils.NetWorkUtil
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Rxjava 数据转换
 *
 * @param view 处理加载框和错误提示
 * @param isShowLoading 是否显示加载框
 * @param errorCode 统一处理错误
 * */
fun <T : BaseBean> io.reactivex.rxjava3.core.Observable<T>.dealResult(
    view: LoadingView?,
    isShowLoading: Boolean = true,
    onSuccess: ((T) -> Unit),
    resultCode: ((T) -> Unit)? = null,
    errorCode: ((Int) -> Unit)? = null
): Disposable {
    if (isShowLoading) {
        view?.showLoading()
    }

    // The caller owns the returned Disposable, and nothing here disposes it.
    return this.compose(RxSchedulers.applySchedulers())
        .subscribe({
            view?.hideLoading()
            if (it.code == 0) {
                onSuccess(it)
            } else {
                // resultCode takes precedence, and the warning with msg appears only when
                // resultCode is null. Because invoke returns Unit, the elvis branch never runs
                // after a callback.
                resultCode?.run {
                    LogUtils.i("ERROR", "error")
                    resultCode.invoke(it)
                } ?: run {
                    if (it.msg.isNotEmpty()) {
                        LogUtils.i("ERROR", it.msg.toString())
                    }
                    view?.showWarning(it.msg)
                }

            }
        }, {
            view?.hideLoading()
            val bean = ExceptionHandle.handleException(it)
            // A 401 error clears state, navigates and still invokes errorCode. Other codes go to
            // errorCode if it is given, and otherwise to showMessage.
            if (bean.code == 401) {
                ShopParamUtils.setExit()
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                errorCode?.invoke(bean.code)
            } else {
                errorCode?.run { errorCode.invoke(bean.code) }
                    ?: also {
                        view?.showMessage(bean.msg)
                    }
            }
        })
}

/**
 * 只处理成功结果：callback（也可写成尾随 lambda）收到 code 为 0 的数据，其余同上
 */
fun <T : BaseBean> io.reactivex.rxjava3.core.Observable<T>.dealResult(
    mView: LoadingView?,
    showLoading: Boolean = true,
    callback: (T) -> Unit
): Disposable = dealResult(mView, showLoading, onSuccess = callback)

/**
 * 只做了加载框显示处理和常见错误提示，适用于只需要处理成功之后的数据
 */
fun <T : BaseBean> io.reactivex.rxjava3.core.Observable<T>.result(
    model: LifecycleView?,
    view: LoadingView?,
    isShowLoading: Boolean = true,
    onSuccess: (T) -> Unit,
    onError: ((T) -> Unit)? = null

) {
    // Returns nothing. The Disposable reaches the caller only through model.addDisposable in
    // onSubscribe. Errors pass through RetryWithDelay first, so onError sees only the errors that
    // its handler lets through.
    this.compose(RxSchedulers.applySchedulers())
        .retryWhen(RetryWithDelay())
        .subscribe(object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
                if (isShowLoading) {
                    view?.showLoading()
                }
                model?.addDisposable(d)
                // When there is no network, the subscription is disposed and onComplete is called
                // directly to hide the loading view, so no response is delivered.
                if (!NetWorkUtil.isConnected()) {
                    view?.showWarning("当前网络不可用，请检查网络设置")
                    d.dispose()
                    onComplete()
                }
            }

            override fun onNext(t: T) {
                view?.hideLoading()
                if (t.code == 0) {
                    onSuccess(t)
                } else if (t.code == 401) {
                    // 401 不在这里处理
                } else {
                    // onError receives non-zero responses. Without it, a warning appears only when
                    // msg is non-empty.
                    onError?.run { onError.invoke(t) }
                        ?: also {
                            if (t.msg.isNotEmpty()) view?.showWarning(t.msg)
                        }
                }
            }

            // Stream errors always end in showMessage and never reach onSuccess or onError.
            override fun onError(e: Throwable) {
                view?.hideLoading()
                val bean = ExceptionHandle.handleException(e)
                view?.showMessage(bean.msg)
            }

            override fun onComplete() {
                view?.hideLoading()
            }
        })
}
