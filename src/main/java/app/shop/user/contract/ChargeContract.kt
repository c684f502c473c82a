/*
 * Declares the contract for frozen and charge records. The presenter pages through both lists and
 * cancels a charge, and the model takes each list query as a BaseQueryVo.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseQueryVo
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import io.reactivex.rxjava3.core.Observable

// 冻结/充值记录契约。
interface ChargeContract {
    interface ChargeView : LoadingView {
        fun showFrozen(bean: FronzenBean?)

        fun onRefreshDone()

        fun showChargeDetail(bean: ChargeDetailBean?)
    }

    interface ChargePresenter2 : Presenter<ChargeView> {
        fun cancelCharge(id: String)

        /**
         * Takes page and flag as Ints, while the model's fetchFrozen and fetchChargeDetail each
         * take one BaseQueryVo.
         */
        fun loadFrozen(page: Int, flag: Int)

        fun loadChargeDetail(page: Int, flag: Int)
    }

    interface ChargeModel2 : LifecycleView {
        fun cancelCharge(id: String): Observable<BaseRep<Any>>

        fun fetchChargeDetail(query: BaseQueryVo): Observable<BaseRep<ChargeDetailBean>>

        fun fetchFrozen(query: BaseQueryVo): Observable<BaseRep<FronzenBean>>
    }
}
