/*
 * Declares the product-page contract. ProductPageModel returns a BaseRep-wrapped ProductPage for a
 * page, size and labelStrings. ProductPagePresenter exposes loadProducts and loadPageConfig, and
 * ProductPageView receives CartListBean items and RecordsBean lists.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ProductPage
import io.reactivex.rxjava3.core.Observable

interface ProductPageContracts {

    interface ProductPageView : LoadingView {

        fun showCartList(products: List<CartListBean>?)
        fun showRecordList(records: List<RecordsBean>?)


    }

    interface ProductPageModel : ICommonModel {

        fun getProductPage(page: Int, size: Int, labelStrings: Int): Observable<BaseRep<ProductPage>>

    }

    interface ProductPagePresenter : Presenter<ProductPageView>, IComCartPresenter {
        fun loadProducts()
        /**
         * The config is delivered to the callback as a non-null PageConfigBean, because
         * ProductPageView has no method that takes it.
         */
        fun loadPageConfig(pageId: String, callback: (PageConfigBean) -> Unit)

    }
}
