/*
 * View contract requiring callbacks to show and hide progress.
 */
package app.base.presenter

/**
 * MvpView基类
 */
interface MvpView {
    fun showProgress()
    fun hideProgress()
}
