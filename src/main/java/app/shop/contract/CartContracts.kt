/*
 * Declares the cart screens' view, presenter and model contracts. Each presenter is bound to its
 * view through Presenter, each model call returns an RxJava Observable whose payload is wrapped in
 * BaseRep, and results reach the screen through the view's show methods. CartListView and
 * CartListPresenter pair a cart list with an often-product list. CartPageView and
 * CartPagePresenter pair page config, cart list and title.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonConfigPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ConfigBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

interface CartContracts {
    interface CartListView : LoadingView {
        fun showCartList(cartList: List<CartListBean>?)
        fun showOftenProducts(products: ArrayList<OftenProductBean>?)
    }

    interface CartPageView : LoadingView {
        /**
         * labelStrings is typed Any? here, while CartModel2.getConfig takes an Int of the same
         * name, so implementations cannot assume one type for it.
         */
        fun showPageConfig(pageConfig: PageConfigBean?, labelStrings: Any?)
        fun showCartList(cartList: List<CartListBean>?)
        fun showPageTitle(title: String?)
    }

    interface CartListPresenter : Presenter<CartListView>, IComCartPresenter {

        fun loadCart()

        fun loadOftenProducts()

    }

    interface CartPagePresenter : Presenter<CartPageView>, IComCartPresenter, ICommonConfigPresenter {

    }


    interface CartModel2 : ICommonModel {

        /**
         * The page and size passed here are forwarded to the request; the call returns an Observable
         * stream wrapping the response in BaseRep.
         */
        fun getOftenProducts(page: Int, size: Int): Observable<BaseRep<ArrayList<OftenProductBean>>>


        fun getConfig(labelStrings: Int): Observable<BaseRep<ConfigBean>>

    }

    interface CartConfigModel : ICommonModel
}
