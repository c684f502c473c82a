/*
 * Declares a one-call contract. The presenter submits a DtoBean, and the model returns the reply
 * as an Observable of BaseRep of Any.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.minemodule.net.model.DtoBean
import io.reactivex.rxjava3.core.Observable

// 意见反馈契约。
interface PlaceholderContract {
    /**
     * Told once the feedback was accepted.
     */
    interface PlaceholderView : LoadingView {
        fun onFeedbackSubmitted()
    }

    interface PlaceholderPresenter : Presenter<PlaceholderView> {
        fun submitFeedback(dto: DtoBean)
    }

    interface PlaceholderModel : LifecycleView {
        /**
         * Takes the same DtoBean type as the presenter's submitFeedback.
         */
        fun submitFeedback(dto: DtoBean): Observable<BaseRep<Any>>
    }
}
