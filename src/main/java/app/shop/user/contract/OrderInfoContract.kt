/*
 * Declares the order-list contract. The presenter loads a page of orders, loads by order status,
 * updates the cart and applies an order action. The model returns each call as an Observable of
 * BaseRep, and three of its calls return an OrderInfoBean.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.minemodule.net.model.OrderInfoBean
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger

// 订单信息契约。
interface OrderInfoContract {
    interface OrderInfoView : LoadingView {
        fun showOrderInfo(bean: OrderInfoBean?)

        /**
         * Receives a type Int, while the presenter's updateCart takes only the bean.
         */
        fun onCartUpdated(type: Int)

        fun hideLoading2()
    }

    interface OrderInfoPresenter2 : Presenter<OrderInfoView> {
        fun loadOrderInfo(page: Int, pageSize: Int, param: String)

        fun loadOrderStatus(orderId: Int, status: Int)

        fun updateCart(bean: UpdateCarBean)

        /**
         * Also takes page and pageSize, while the model's submitOrderAction takes only the string
         * and the order number.
         */
        fun applyOrderAction(prime: String, orderNo: BigInteger, page: Int, pageSize: Int)
    }

    interface OrderInfoModel2 : LifecycleView {
        fun fetchOrderInfo(page: Int, pageSize: Int, param: String): Observable<BaseRep<OrderInfoBean>>

        fun fetchOrderStatus(orderId: Int, status: Int): Observable<BaseRep<OrderInfoBean>>

        /**
         * Takes an Int status where fetchOrderInfo takes a String param, and no presenter method
         * bears its name.
         */
        fun fetchOrderList(page: Int, pageSize: Int, status: Int): Observable<BaseRep<OrderInfoBean>>

        fun submitOrderAction(str: String, orderId: BigInteger): Observable<BaseRep<Any>>

        fun updateCart(car: UpdateCarBean): Observable<BaseRep<Any>>
    }
}
