/*
 * Declares the after-sales contract. The presenter loads one page of records filtered by status,
 * and the model returns them inside an AfterSalesBean.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.minemodule.net.model.AfterSalesBean
import com.melvavel.minemodule.net.model.RecordsBean
import io.reactivex.rxjava3.core.Observable

// 售后记录契约。
interface AfterSalesContract {
    interface AfterSalesView : LoadingView {
        fun showRecords(list: ArrayList<RecordsBean>?)
    }

    interface AfterSalesPresenter2 : Presenter<AfterSalesView> {
        fun loadRecords(page: Int, pageSize: Int, status: Int)
    }

    interface AfterSalesModel2 : LifecycleView {
        /**
         * Returns the whole AfterSalesBean, while the view's showRecords takes only a list of
         * RecordsBean.
         */
        fun fetchRecords(page: Int, pageSize: Int, status: Int): Observable<BaseRep<AfterSalesBean>>
    }
}
