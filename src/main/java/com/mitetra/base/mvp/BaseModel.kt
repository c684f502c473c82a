/*
 * Gives a model one container for its RxJava subscriptions. BasePresenter.detachView calls
 * onDetach, which disposes all of them and leaves the container usable again.
 */
package com.mitetra.base.mvp

import app.base.view.LifecycleView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Keeps the model's subscriptions; onDetach disposes them.
 */
open class BaseModel : LifecycleView {

    private val compositeDisposable = CompositeDisposable()

    override fun addDisposable(d: Disposable?) {
        // A null disposable is ignored.
        d?.let { compositeDisposable.add(it) }
    }

    override fun onDetach() {
        compositeDisposable.clear()
    }
}
