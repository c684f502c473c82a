/*
 * Three roles for one screen: the presenter asks the Model, whose calls return Observables of
 * BaseRep, and hands the results to the PinView, which also takes LoadingView's calls. The Model
 * also carries ICommonModel's calls.
 */
package app.shop.contract

import app.base.view.LoadingView
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.PinBannerBean
import io.reactivex.rxjava3.core.Observable

/**
 * Contract for the booking (pin) screen: its page config, banner and booking goods.
 */
interface PinContract {
    interface PinView : LoadingView {
        fun showPageConfig(bean: PageConfigBean?)
        /**
         * The list is nullable, so the view has to handle null as well as an empty list.
         */
        fun showProducts(products: MutableList<BookProduct>?)
    }

    interface Presenter : app.base.view.Presenter<PinView> {
        fun loadBookProducts()
        fun getConfigPage(pageKey: String?)
        fun getRedictToPage(pageKey: String?, params: Any?)
        fun getPinBanner()
    }

    interface Model : ICommonModel {
        fun getPinBanner(): Observable<BaseRep<PinBannerBean>>
        fun getBookProducts(id: Int): Observable<BaseRep<ArrayList<BookProduct>>>
    }
}
