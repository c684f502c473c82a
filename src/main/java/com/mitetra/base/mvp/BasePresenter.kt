/*
 * Holds the view and model for the time between attach and detach. attachView stores the view and
 * builds a model through createModel. detachView disposes the presenter's own subscriptions, has
 * the model dispose its own, and then drops both. Outside that window mView and mModel are null.
 */
package com.mitetra.base.mvp

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * attachView keeps the view and builds the model; detachView disposes the presenter's
 * subscriptions, detaches the model and drops both.
 */
abstract class BasePresenter<M : LifecycleView, V : LoadingView?> : Presenter<V & Any> {

    var mModel: M? = null

    var mView: V? = null

    private val compositeDisposable = CompositeDisposable()

    /**
     * Null by default, for presenters without a model. detachView's null-safe call copes with
     * that.
     */
    open fun createModel(): M? = null

    override fun attachView(view: V & Any) {
        mView = view
        // Each attach asks createModel again, so a reattached presenter gets whatever model it
        // returns then.
        mModel = createModel()
    }

    override fun detachView() {
        // The presenter's subscriptions are disposed before the model's, and both before the
        // references are dropped.
        compositeDisposable.clear()
        mModel?.onDetach()
        mModel = null
        mView = null
    }

    fun addDisposable(disposable: Disposable?) {
        disposable?.let { compositeDisposable.add(it) }
    }
}
