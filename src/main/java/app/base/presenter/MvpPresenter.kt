/*
 * Minimal presenter lifecycle: attach a view, later detach it.
 */
package app.base.presenter

/**
 * 基础Presenter
 */
interface MvpPresenter<V : MvpView> {
    fun attachView(view: V)
    fun detachView()
}
