/*
 * Declares the amount-set contract. The presenter loads the sets and submits an amount, the model
 * returns the server replies as Observables, and the view shows the list.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.AmountSet
import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseRep
import io.reactivex.rxjava3.core.Observable

// 金额设置契约。
interface AmountContract {
    interface AmountView : LoadingView {
        fun showAmountSets(list: List<AmountSet>?)
    }

    interface AmountPresenter : Presenter<AmountView> {
        fun submitAmount(index: Int, amount: Float, flag: String)

        fun loadAmountSets()
    }

    interface AmountModel : LifecycleView {
        /**
         * Takes the same index, amount and flag as the presenter's submitAmount. fetchAmountSets
         * returns an AmountSetResp, while the view takes a List of AmountSet.
         */
        fun submitAmount(index: Int, amount: Float, flag: String): Observable<BaseRep<String>>

        fun fetchAmountSets(): Observable<BaseRep<AmountSetResp>>
    }
}
