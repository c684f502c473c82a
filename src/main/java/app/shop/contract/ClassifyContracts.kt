/*
 * Declares the classify-screen contract. ClassifyPresenter's loadClassifyList drives the screen,
 * and ClassifyModel returns a BaseRep-wrapped ClassifyProduct for a page, size and labelStrings.
 * ClassifyView takes CartListBean items rather than ClassifyProduct, plus a separate RecordsBean
 * list.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ClassifyProduct
import io.reactivex.rxjava3.core.Observable

interface ClassifyContracts {

    interface ClassifyView : LoadingView {
        fun showProducts(products: List<CartListBean>?)

        fun showRecordList(records: List<RecordsBean>?)
    }

    interface ClassifyModel : ICommonModel {

        fun getClassifyProducts(page: Int, size: Int, labelStrings: Int): Observable<BaseRep<ClassifyProduct>>

    }

    interface ClassifyPresenter : Presenter<ClassifyView>, IComCartPresenter {
        fun loadClassifyList()
    }
}
