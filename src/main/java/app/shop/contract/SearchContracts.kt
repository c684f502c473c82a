/*
 * Sets out the search contracts. SearchPresenter drives SearchView2 with keyword searches, tips
 * and saved history, while SearchModel offers four searches (common, products, seckill, book
 * products) as BaseRep-wrapped Observables. Search records, tips and results have their own view
 * interfaces, and SearchResultPresenter pages through results with loadSearchResult and
 * loadNextPage.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SearchCommonBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ProductPage
import com.melvavel.freshapp.bean.SearchProduct
import com.melvavel.freshapp.bean.SearchRecordsBean
import com.melvavel.freshapp.bean.SearchSeckillBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface SearchContracts {
    interface SearchView2 : LoadingView {
        fun showCartList(cartList: List<CartListBean>?)

        fun showSearchCommon(searchCommon: SearchCommonBean?)

        fun showBookProducts(bookProducts: ArrayList<BookProduct>?)

        fun showSeckill(seckill: SearchSeckillBean?)

        fun showEmpty()

    }

    interface SearchRecordsView : LoadingView {
        /**
         * Unlike the other view callbacks here, this one takes a non-null list.
         */
        fun showSearchRecords(searchRecords: List<SearchRecordsBean>)
    }

    /**
     * Does not extend LoadingView, unlike the other views here, and no presenter in these
     * contracts is typed to it.
     */
    interface SearchTipView {
        fun showSearchTips(tips: String?)
    }


    /**
     * Extends LifecycleView instead of ICommonModel. Its two calls share their signatures with
     * ProductPageModel.getProductPage and CartModel2.getOftenProducts.
     */
    interface SearchPageModel : LifecycleView {
        fun getProductPage(page: Int, size: Int, labelStrings: Int): Observable<BaseRep<ProductPage>>
        fun getOftenProducts(page: Int, size: Int): Observable<BaseRep<ArrayList<OftenProductBean>>>

    }

    interface SearchPresenter : Presenter<SearchView2>, IComCartPresenter {

        fun searchKeyword(text: String?, curPage: Int)

        fun loadSearchTips(keywords: String?)

        fun saveSearchHistory(hName: String?)

        fun deleteSearchHistory(hName: String?)
    }


    interface SearchModel : ICommonModel {
        fun searchCommon(text: String?, curPage: Int, i: Int, labelStrings: Int): Observable<BaseRep<SearchCommonBean>>
        fun searchProducts(page: Int, size: Int, labelStrings: Int, text: String?): Observable<BaseRep<SearchProduct>>
        /**
         * searchSeckill and searchBookProducts take only the keyword and page, with no size or
         * labelStrings.
         */
        fun searchSeckill(text: String?, curPage: Int): Observable<BaseRep<SearchSeckillBean>>
        fun searchBookProducts(text: String?, curPage: Int): Observable<BaseRep<ArrayList<BookProduct>>>
    }

    interface SearchResultView : LoadingView {

        fun showRecordList(records: List<RecordsBean>?)

        fun showOftenProducts(oftenProducts: ArrayList<OftenProductBean>?)

    }

    interface SearchResultPresenter : Presenter<SearchResultView> {

        fun loadSearchResult()

        fun loadNextPage()

    }

}
