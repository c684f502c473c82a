/*
 * Contract for a new-customer promotion screen. The presenter is bound to NewComersView, carries
 * IComCartPresenter's cart calls, and covers refresh, tab and classify selection, classify
 * loading, notes, cart updates and coupon loading. Its model makes eight requests, each an RxJava
 * Observable of BaseRep. The view has one show method per kind of reply, and every show parameter
 * is nullable except those of showClassifyGroups.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.Dto
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import io.reactivex.rxjava3.core.Observable

interface NewComersContract {
    interface NewComersView : LoadingView {
        fun showNewCustomerPro(customerProBean: NewCustomerProBean?)
        fun showRecords(records: List<RecordsBean>?)
        fun showMakeCouponList(makeCouponList: MakeCouponList?)
        /**
         * Titles and classifies come as two separate non-null lists. Nothing in the types ties
         * their lengths together, so the view should check bounds before indexing one list by the
         * other.
         */
        fun showClassifyGroups(classifyTitles: List<String>, groupClassifies: List<ClassifyBean>)
        fun showNewComersCoupons(coupons: NewComersCoupons?)
        fun showNotes(apis: NotesAppDto?)
        fun showNewComers(response: NewComersBean?)
    }

    interface NewComersPresenter2 : Presenter<NewComersView>, IComCartPresenter {
        fun refreshNewComers()
        fun selectTab(tabIndex: Int)
        fun selectClassify(classifyBean: ClassifyBean?, position: Int)
        fun loadClassifies()
        fun onCartUpdate()
        /**
         * Takes the same orgId that fetchNotes needs.
         */
        fun requestNotes(orgId: String)
        fun updateCart(items: List<CartListBean>?)
        fun loadNewComersCoupons()
    }

    interface NewComersModel2 : ICommonModel {
        /**
         * Builds the request from a Dto, and the reply payload is a Boolean inside BaseRep.
         */
        fun fetchCheckResult(req: Dto): Observable<BaseRep<Boolean>>
        /**
         * productId is an Int here but a String in fetchNewComers, so a caller holding one form
         * must convert it for the other.
         */
        fun fetchNewCustomerPro(productId: Int): Observable<BaseRep<NewCustomerProBean>>
        fun fetchMakeCouponList(req: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>>
        fun fetchClassifies(): Observable<BaseRep<ArrayList<ClassifyBean>>>
        /**
         * Takes five positional Int arguments in the order classifyId, page, sort, type, quantity,
         * an order that differs from the other contracts' fetchClassifyProducts.
         */
        fun fetchClassifyProducts(classifyId: Int, page: Int, sort: Int, type: Int, quantity: Int): Observable<BaseRep<ClassifyProduct>>
        fun fetchNotes(orgId: String): Observable<BaseRep<NotesAppDto>>
        fun fetchNewComersCoupons(): Observable<BaseRep<NewComersCoupons>>
        fun fetchNewComers(productId: String): Observable<BaseRep<NewComersBean>>
    }
}
