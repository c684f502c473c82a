/*
 * Declares the cart screen's view, presenter and model interfaces. CartPresenter2 is bound to
 * CartView2 through Presenter and also takes on the cart calls of IComCartPresenter. CartModel2
 * builds on ICommonModel, and each request declared here returns an RxJava Observable of a BaseRep
 * wrapper. The view side covers the cart list, an empty state, coupons, a delivery activity and a
 * three-way grouping of cart items, and an implementation must call whichever of these fits each
 * model reply.
 */
package app.shop.contract

import android.content.Context
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.SelectPro
import io.reactivex.rxjava3.core.Observable

interface CartContract {
    interface CartView2 : LoadingView {
        fun showCartList(list: MutableList<CartListBean>)
        fun onCartEmpty()
        fun showMessage2(msg: String?)
        fun showMakeCouponList(makeCouponList: MakeCouponList?)
        /**
         * Both counts are plain Ints, so the compiler will not catch them passed in the wrong
         * order; keep coupons first and quantity second.
         */
        fun showCouponCount(coupons: Int, quantity: Int)
        fun onRequestFinished()
        fun showCoupons(couponList: ArrayList<CouponListBean>?)
        fun showDeliveryActivity(orderActivityInfo: DeliveryActivityBean?)
        /**
         * Each of the three groups is nullable on its own, so one group can be absent while the
         * others are shown.
         */
        fun showCartGroups(validItems: MutableList<CartListBean>?, specialItems: MutableList<CartListBean>?, invalidItems: MutableList<CartListBean>?)
    }

    /**
     * Implementations must also provide every member of IComCartPresenter besides the cart-screen
     * calls below.
     */
    interface CartPresenter2 : Presenter<CartView2>, IComCartPresenter {
        fun showSelectedCarts(checkedItems: ArrayList<CartListBean>?)
        fun submitSelectedProducts(list: ArrayList<SelectPro>)
        /**
         * The type selects which kind of submission is made; the same value is passed on to
         * selectCartItems.
         */
        fun submitGroupProducts(type: Int, list: ArrayList<SelectPro>)
        fun refreshCart()
        fun applyCartItems(items: ArrayList<CartListBean>?)
        fun openCartPage(context: Context)
        /**
         * The add flag is typed Int rather than Boolean, so the values it accepts are set by the
         * implementation, not by the type.
         */
        fun changeQuantity(isAdd: Int)
        fun clearCart()
        /**
         * Here and in updateItemState both arguments are plain Ints, so only their order tells
         * them apart.
         */
        fun updateCount(flag: Int, count: Int)
        fun applyCoupon(couponListBean: CouponListBean?, count: Int)
        fun updateItemState(count: Int, invalidAmount: Int)
    }

    /**
     * Extends ICommonModel rather than LifecycleView, so it carries that shared model's members in
     * addition to the requests below.
     */
    interface CartModel2 : ICommonModel {
        fun fetchDeliveryActivity(goodId: String): Observable<BaseRep<DeliveryActivityBean>>
        fun fetchCoupons(orgId: String): Observable<BaseRep<ArrayList<CouponListBean>>>
        fun deleteSelectedProducts(list: ArrayList<SelectPro>): Observable<BaseRep<Any>>
        fun exchangeCoupon(actId: Int): Observable<BaseRep<Any>>
        fun selectCartItems(type: Int, list: ArrayList<SelectPro>): Observable<BaseRep<Any>>
        /**
         * The argument order here is page, quantity, goodId. The fetchClassifyProducts methods in
         * the classify and new-comers contracts take different lists, so match arguments by name
         * when copying calls.
         */
        fun fetchClassifyProducts(page: Int, quantity: Int, goodId: Int): Observable<BaseRep<ClassifyProduct>>
        /**
         * Has the same signature as fetchMakeCouponList in NewComersModel2: it takes an
         * OrderCouponsAppReq and returns a MakeCouponList.
         */
        fun fetchMakeCouponList(req: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>>
    }
}
