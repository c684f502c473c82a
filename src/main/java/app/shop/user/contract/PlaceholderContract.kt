package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter

// 占位契约：不声明任何方法。
interface PlaceholderContract {
    /**
     * Method-free contract; only fixes the view, presenter and model types.
     */
    interface PlaceholderView : LoadingView

    interface PlaceholderPresenter : Presenter<PlaceholderView>

    interface PlaceholderModel : LifecycleView
}
