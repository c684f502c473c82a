/*
 * Declares a view, presenter and model that only inherit LoadingView, Presenter and LifecycleView.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter

// 占位契约：不声明任何方法。
interface StubContract {
    interface StubView : LoadingView

    interface StubPresenter : Presenter<StubView>

    interface StubModel : LifecycleView
}
