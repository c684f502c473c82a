/*
 * Contract for a product listing under one category. The presenter is bound to ClassifyView,
 * carries IComCartPresenter's cart calls and selects a category by position. The model loads
 * products by classifyId, page and sort as an RxJava Observable of BaseRep. The view receives a
 * nullable mutable record list and the cart items through separate calls.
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

interface ClassifyProductContract {
    interface ClassifyView : LoadingView {
        fun showRecords(records: MutableList<RecordsBean>?)
        fun showCartItems(items: List<CartListBean>?)
    }

    interface ClassifyPresenter : Presenter<ClassifyView>, IComCartPresenter {
        /**
         * Takes a position rather than a classifyId, so the implementation must turn it into the
         * id that loadClassifyProducts needs.
         */
        fun selectCategory(pos: Int)
    }

    interface ClassifyModel : ICommonModel {
        fun loadClassifyProducts(classifyId: Int, page: Int, sort: Int): Observable<BaseRep<ClassifyProduct>>
    }
}
