/*
 * Base activity for a view-presenter pair: initView creates the presenter through createPresenter
 * and attaches this activity as its view, and onDestroy detaches and drops it. It implements
 * LoadingView with a loading tip dialog that is built lazily on first use. Its toasts are skipped
 * while the activity is finishing or the message is empty.
 */
package com.mitetra.base.base

import android.text.TextUtils
import app.base.view.LoadingView
import app.base.view.Presenter
import com.mitetra.base.utils.RxTimerUtil
import com.mitetra.base.utils.showToast
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * 传参数的两个类型<br></br>
 * 1. V extend LoadingView{@link LoadingView}<br></br>
 * 2. P extend Presenter<V>
 *
 */
abstract class BaseMvpActivity<V : LoadingView?, P : Presenter<in V & Any>?> : BaseActivity(), LoadingView {


    private val loadingDialogLazy = lazy {
        QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create()
    }

    private val loadingDialog by loadingDialogLazy



    var mPresenter: P? = null
    /**
     * Both presenter and getPresenter return mPresenter; the JvmName keeps the property getter
     * from clashing with getPresenter on the JVM.
     */
    val presenter: P? @JvmName("presenter") get() = mPresenter
    fun getPresenter(): P? = mPresenter

    /**
     * 展示loading
     */
    override fun showLoading(integer: Int?) {
        if (!isFinishing && !loadingDialog.isShowing) {
            loadingDialog.show()
            // Only the nullness of integer matters: any non-null value schedules an automatic
            // dismiss through RxTimerUtil.postDelay(2000), while null leaves the dialog up until
            // hideLoading.
            if (integer != null)
                RxTimerUtil.postDelay(2000) {
                    // These checks are repeated when the timer fires, because by then the activity
                    // may be finishing or the dialog may already be hidden.
                    if (!isFinishing && loadingDialog.isShowing)
                        loadingDialog.dismiss()
                }
        }
    }


    override fun showLoading() = showLoading(null)

    abstract fun createPresenter(): P

    override fun initView() {
        mPresenter = createPresenter()
        if (mPresenter != null) {
            // The cast is unchecked at runtime, so the subclass must itself implement V.
            mPresenter!!.attachView(this as (V & Any))
        }
    }

    /**
     * 隐藏loading
     */
    override fun hideLoading() {
        if (!isFinishing && loadingDialog.isShowing) {
            loadingDialog.dismiss()
        }
    }


    /**
     * 显示警告
     *
     * @param msg 警告描述
     */
    override fun showWarning(msg: String) {
        if (!isFinishing && !TextUtils.isEmpty(msg)) {
            showToast(this, msg)
        }
    }

    /**
     * 显示错误信息
     *
     * @param errorMsg 错误描述s
     */
    override fun showMessage(errorMsg: String) {
        if (!isFinishing && !TextUtils.isEmpty(errorMsg)) {
            showToast(this, errorMsg)
        }
    }

    /**
     * 显示toast
     */
    override fun showToast(msg: String) {
        if (!isFinishing && !TextUtils.isEmpty(msg)) {
            showToast(this, msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.detachView()
        mPresenter = null
        hideLoading()
    }
}
