/*
 * A bare view, presenter and model trio that adds no members beyond LoadingView, a Presenter of
 * BaseView and LifecycleView.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter

interface BaseContract {
    interface BaseView : LoadingView

    interface BasePresenter2 : Presenter<BaseView>

    interface BaseModel2 : LifecycleView
}
