/*
 * Declares the order-detail contract. The presenter loads detail and staff info, submits an order
 * action, updates the cart and also implements IComCartPresenter. This model extends ICommonModel
 * and is the only model in these contracts that does not extend LifecycleView.
 */
package app.shop.user.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.minemodule.net.model.OrderDetailBean
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger

// 订单详情契约。
interface OrderDetailContract {
    interface OrderDetailView : LoadingView {
        fun onStatusChanged(index: Int)

        fun showOrderDetail(bean: OrderDetailBean?)

        fun showEmpty()

        fun showStaffInfo(bean: OrderStaffInfo?)
    }

    interface OrderDetailPresenter : Presenter<OrderDetailView>, IComCartPresenter {
        /**
         * The id is a nullable BigInteger, the same as in fetchOrderDetail.
         */
        fun loadOrderDetail(id: BigInteger?)

        /**
         * Takes a type Int that the model's updateCart does not receive.
         */
        fun updateCart(bean: UpdateCarBean, type: Int)

        fun loadStaffInfo(id: Int)

        /**
         * str and id go to the model's submitOrderAction in the same order.
         */
        fun submitOrderAction(str: String, id: BigInteger)
    }

    interface OrderDetailModel2 : ICommonModel {
        fun fetchOrderDetail(id: BigInteger?): Observable<BaseRep<OrderDetailBean>>

        fun fetchStaffInfo(id: Int): Observable<BaseRep<OrderStaffInfo>>

        fun submitOrderAction(str: String, id: BigInteger): Observable<BaseRep<Any>>

        fun updateCart(car: UpdateCarBean): Observable<BaseRep<Any>>
    }
}
