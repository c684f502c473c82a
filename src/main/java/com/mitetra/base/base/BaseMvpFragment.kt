/*
 * Fragment version of the view-presenter base: initView creates the presenter and attaches this
 * fragment as its view, and onDestroyView detaches and clears it, so the presenter lives as long
 * as the view. Loading is shown through a lazily built tip dialog and is checked against the host
 * activity. Toasts pass straight through with no empty check.
 */
package com.mitetra.base.base

import android.view.View
import app.base.view.LoadingView
import app.base.view.Presenter
import com.mitetra.base.utils.RxTimerUtil
import com.mitetra.base.utils.showToast
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

abstract class BaseMvpFragment<V : LoadingView?, P : Presenter<in V & Any>?> : BaseFragment(), LoadingView {

    private val loadingDialogLazy = lazy {
        QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create()
    }

    private val loadingDialog by loadingDialogLazy


    /**
     * 显示警告
     *
     * @param msg 警告描述
     */
    override fun showWarning(msg: String) {
        showToast(this, msg)
    }

    /**
     * 显示错误信息
     *
     * @param errorMsg 错误描述s
     */
    override fun showMessage(errorMsg: String) {
        showToast(this, errorMsg)
    }

    /**
     * 显示toast
     */
    override fun showToast(msg: String) {
        showToast(this, msg)
    }

    var presenter: P? = null

    /**
     * 展示loading
     */
    override fun showLoading(integer: Int?) {
        // with(activity) makes the host activity the receiver, so isFinishing refers to it; when
        // no activity is attached, nothing happens.
        with(activity) {
            if (this == null)
                return
            if (!isFinishing) {
                if (!loadingDialog.isShowing) {
                    loadingDialog.show()

                    // As in the activity base, only a non-null integer matters: it schedules a
                    // dismiss through RxTimerUtil.postDelay(2000).
                    if (integer != null)
                        RxTimerUtil.postDelay(2000) {
                            if (!isFinishing && loadingDialog.isShowing)
                                loadingDialog.dismiss()
                        }
                }
            }
        }
    }

    abstract fun createPresenter(): P

    override fun initView(view: View) {
        presenter = createPresenter()
        // This runs from BaseFragment.onViewCreated, so presenter is null before the view exists
        // and again after onDestroyView.
        presenter?.attachView(this as (V & Any))
    }


    override fun onDestroyView() {
        super.onDestroyView()
        presenter?.detachView()
        presenter = null
    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        with(activity) {
            if (this != null && !isFinishing && loadingDialog.isShowing) {
                loadingDialog.dismiss()
            }
        }
    }
}
