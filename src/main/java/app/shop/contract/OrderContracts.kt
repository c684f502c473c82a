/*
 * Defines the order-flow contract between OrderView, OrderPresenter2 and OrderModel2. Each model
 * call returns an RxJava Observable of BaseRep, and the methods declared on OrderPresenter2 return
 * Unit, so their results surface through OrderView's show methods or, for loadPageConfig, its
 * callback. Cart contents enter through setCartItems and setSelectedCartItems, and delivery data
 * and coupons are loaded next to them. The order leaves through the save, submit, payment, pay and
 * cut-order requests.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.CitySendBean
import com.melvavel.freshapp.bean.CommonOrderSave
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.melvavel.freshapp.bean.CustomerVoBean
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProductPage
import com.melvavel.freshapp.bean.SendValueBean
import com.melvavel.freshapp.bean.TakeTimeInfo
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.RequestBody

interface OrderContracts {

    /**
     * Four message channels (error, tip, hint, success) take a non-null String, while every data
     * callback accepts null, so implementations must handle a missing payload.
     */
    interface OrderView : LoadingView {
        fun showNearStore(it: NearBean?)
        fun showErrorMessage(msg: String)
        fun showSendValue(it: SendValueBean?)
        fun showTipMessage(msg: String)
        fun showHint(msg: String)
        fun showCitySend(it: CitySendBean?)
        fun showRecords(it: List<RecordsBean>?)
        fun showOrderNo(it: String?)
        fun showCoupons(it: ArrayList<Coupon>?)
        fun showCouponList(it: MakeCouponList?)
        fun showCount(it: Int?)
        fun showTakeTime(it: TakeTimeInfo?)
        fun showStaffInfo(it: OrderStaffInfo?)
        fun showLocations(it: ArrayList<MyLocationBean>?)
        fun showSuccessMessage(msg: String)
        fun showMoneyCount(it: CountMoneyBean?)
        fun showDeliveryActivity(it: DeliveryActivityBean?)
        fun showCoupon(it: Coupon?)
    }

    /**
     * The only model in these contracts that extends both ICommonModel and LifecycleView.
     */
    interface OrderModel2 : ICommonModel, LifecycleView {
        fun getDeliveryActivity(shipMode: String): Observable<BaseRep<DeliveryActivityBean>>
        fun getCartList2(page: Int, size: Int): Observable<BaseRep<ArrayList<CartListBean>>>
        fun getOrderNo(dto: Int): Observable<BaseRep<String>>
        /**
         * deleteCartItem, changeCartItemNumber and saveCartItem all identify an item by the same
         * id, shopId and goodsId triple; only changeCartItemNumber adds a count.
         */
        fun deleteCartItem(id: Int, shopId: Int, goodsId: Int): Observable<BaseRep<Any>>
        fun getSendValue(shipMode: String, sumMoney: Double): Observable<BaseRep<SendValueBean>>
        fun getAvailableCoupons(dto: OrderCouponsAppReq): Observable<BaseRep<ArrayList<Coupon>>>
        fun changeCartItemNumber(id: Int, shopId: Int, goodsId: Int, count: Int): Observable<BaseRep<Any>>
        fun validateAddress(dto: CustomerAddressValidDto): Observable<BaseRep<ArrayList<MyLocationBean>>>
        /**
         * Takes a prebuilt OkHttp RequestBody rather than typed fields, so the caller sets its
         * content and media type.
         */
        fun getRecords(body: RequestBody): Observable<BaseRep<ArrayList<RecordsBean>>>
        /**
         * submitOrderRequest, saveOrderRequest, submitPaymentRequest and placeCutOrder all take a
         * CommonOrderSave; save and placeCutOrder return a String payload, the other two return
         * Any.
         */
        fun submitOrderRequest(dto: CommonOrderSave): Observable<BaseRep<Any>>
        fun getMakeCouponList(dto: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>>
        fun getCountMoney(): Observable<BaseRep<CountMoneyBean>>
        fun getPageConfig2(pageId: String): Observable<BaseRep<PageConfigBean>>
        fun getCitySend(shipMode: String): Observable<BaseRep<CitySendBean>>
        fun getProductPage(page: Int, size: Int, labelStrings: Int): Observable<BaseRep<ProductPage>>
        fun getNearStore(lat: Double, lng: Double): Observable<BaseRep<NearBean>>
        fun saveOrderRequest(dto: CommonOrderSave): Observable<BaseRep<String>>
        fun saveCartItem(id: Int, shopId: Int, goodsId: Int): Observable<BaseRep<Any>>
        fun submitPaymentRequest(dto: CommonOrderSave): Observable<BaseRep<Any>>
        fun getStaffInfo(labelStrings: Int): Observable<BaseRep<OrderStaffInfo>>
        fun getTakeTimeInfo(): Observable<BaseRep<TakeTimeInfo>>
        fun updateCustomer(customer: CustomerVoBean): Observable<BaseRep<Any>>
        fun getUserInfo(): Observable<BaseRep<UserInfo>>
        /**
         * Order ids are BigInteger here, unlike the Int ids of cart items, so values beyond the
         * Int range fit.
         */
        fun payOrderRequest(id: BigInteger, state: Int): Observable<BaseRep<Any>>
        fun placeCutOrder(dto: CommonOrderSave): Observable<BaseRep<String>>
    }

    interface OrderPresenter2 : Presenter<OrderView>, IComCartPresenter {

        fun loadOrderInfo()
        fun handleOrderStep(labelStrings: Int, type: Int, latitude: Int)
        /**
         * setSelectedCartItems takes a CopyOnWriteArrayList, whose iterators work on a snapshot,
         * so the selected list can be read while it is being changed; setCartItems takes a plain
         * ArrayList.
         */
        fun setCartItems(cartItems: ArrayList<CartListBean>?)
        fun loadCitySend()
        fun loadTakeTime()
        fun submitOrderRequest(dto: CommonOrderSave)

        /**
         * The config comes back through the callback with a non-null PageConfigBean, since
         * OrderView has no method for it.
         */
        fun loadPageConfig(pageId: String, callback: (PageConfigBean) -> Unit)
        fun getCountMoney()
        fun getNearStore(lat: Double, lng: Double)
        fun getAddress()
        fun saveOrderRequest(dto: CommonOrderSave)
        fun setSelectedCartItems(selectedItems: CopyOnWriteArrayList<CartListBean>?)
        fun submitPaymentRequest(dto: CommonOrderSave)
        fun getTakeTimeInfo()
        /**
         * Takes the same shipMode and sumMoney as OrderModel2.getSendValue.
         */
        fun updateDeliveryFee(shipMode: String, sumMoney: Double)
        fun payOrderRequest(id: BigInteger, state: Int)
        fun updateQuantity(productId: Int, custCode: Int)
        fun selectDeliveryTime(selectedDate: String, selectedTime: String)
        fun placeCutOrder(dto: CommonOrderSave)
        fun deleteCartItems(productIds: List<Int>)
        fun selectNearStore(selectedItems: List<CartListBean>, nearBean: NearBean?)

    }
}
