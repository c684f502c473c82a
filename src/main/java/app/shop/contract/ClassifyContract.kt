/*
 * Declares interfaces for browsing classifies: a classify list view with its presenter and model,
 * and a record view with its presenter. A separate product model has a fetch that takes paging,
 * sorting and refresh options. Both presenters are bound to their own view through Presenter, both
 * also implement IComCartPresenter, and both views can show cart items. The models extend
 * ICommonModel and return RxJava Observables of BaseRep.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.ClassifyProduct
import io.reactivex.rxjava3.core.Observable

interface ClassifyContract {
    interface ClassifyListView : LoadingView {
        fun showCartItems(items: List<CartListBean>?)
        /**
         * showClassifies and showClassifyList take the same list type, so the view can tell which
         * display to update only from which method is called.
         */
        fun showClassifies(classifyList: ArrayList<ClassifyBean>)
        fun showClassifyList(list: ArrayList<ClassifyBean>)
    }

    interface ClassifyListPresenter : Presenter<ClassifyListView>, IComCartPresenter {
        /**
         * Unlike the other presenter calls, this one returns a value directly; the value may be
         * null, so callers must check it before use.
         */
        fun getClassifyBeans(position: Int): ArrayList<ClassifyBean>?
        fun loadClassifies()
    }

    interface ClassifyListModel : ICommonModel {
        fun fetchClassifies(): Observable<BaseRep<ArrayList<ClassifyBean>>>
    }

    interface ClassifyProductModel : ICommonModel {
        /**
         * Takes six positional arguments in the order classifyId, quantity, page, defaultSort,
         * sort, isRefresh; five of them are Ints, so a swapped pair still compiles.
         */
        fun fetchClassifyProducts(classifyId: Int, quantity: Int, page: Int, defaultSort: Int, sort: Int, isRefresh: Boolean): Observable<BaseRep<ClassifyProduct>>
    }

    interface RecordView : LoadingView {
        /**
         * The list may be null, but quantity is a non-null Int, so a count arrives even when no
         * records do.
         */
        fun showRecords(records: List<RecordsBean>?, quantity: Int)
        fun showCartItems(items: List<CartListBean>?)
        fun showMessage3(message: String?)
    }

    interface RecordPresenter : Presenter<RecordView>, IComCartPresenter {
        fun updateFilter(content: String?, quantity: Int)
    }
}
