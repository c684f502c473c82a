/*
 * Base presenter holding the attached view and a CompositeDisposable. detachView clears the view
 * and disposes every subscription added so far.
 */
package app.base.presenter

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

open class BasePresenter2<T : MvpView> : MvpPresenter<T> {
    private var view: T? = null
    private val disposables: CompositeDisposable = CompositeDisposable()

    private val isViewAttached: Boolean
        get() = view != null

    override fun attachView(view: T) {
        this.view = view
    }

    fun addDisposable(d: Disposable) {
        disposables.add(d)
    }

    /**
     * Call before touching the view; throws ViewNotAttachedException before attachView or after
     * detachView.
     */
    fun checkViewAttached() {
        if (!isViewAttached) throw ViewNotAttachedException()
    }

    fun getView(): T? = view

    /**
     * 销毁MVP
     */
    override fun detachView() {
        view = null
        // After this, any disposable added to the same CompositeDisposable is disposed at once.
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    class ViewNotAttachedException :
        RuntimeException("Please call IPresenter.attachView(IBaseView) before" + " requesting data to the IPresenter")
}
