/*
 * Drives the order detail screen by sending one request per method through the model. Each result
 * goes through dealResult together with the current view, and the callback forwards `it.data`, or
 * just a signal, to a matching view method. The handle that comes back is passed to addDisposable.
 * When mModel is null, the safe-call chain yields null, no request is made, and that null is what
 * addDisposable receives. updateCart also posts a CartEvent on the default EventBus before it
 * notifies the view.
 */
package com.melvavel.minemodule.presenter

import app.shop.user.contract.OrderDetailContract.OrderDetailModel2
import app.shop.user.contract.OrderDetailContract.OrderDetailPresenter
import app.shop.user.contract.OrderDetailContract.OrderDetailView
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.event.CartEvent
import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.OrderDetailModel
import org.greenrobot.eventbus.EventBus
import java.math.BigInteger

class DetailPresenter : BaseComCartPresenter<OrderDetailModel2, OrderDetailView>(),
        OrderDetailPresenter {

    override fun createModel(): OrderDetailModel2? = OrderDetailModel()

    override fun loadOrderDetail(orderId: BigInteger?) {
        addDisposable(
                mModel?.fetchOrderDetail(orderId)?.dealResult(
                        mView
                ) {
                    mView?.showOrderDetail(it.data)
                }
        )
    }


    /**
     * Only cartSaveDto is sent to the server. The type argument is never part of the request and
     * is handed back unchanged to onStatusChanged, so the view can tell which change finished.
     */
    override fun updateCart(cartSaveDto: UpdateCarBean, type: Int) {
        addDisposable(
                mModel?.updateCart(cartSaveDto)
                        ?.dealResult(mView) {
                            // The event carries null for both constructor arguments. It is posted
                            // to the default bus before onStatusChanged runs.
                            EventBus.getDefault().post(CartEvent(null, null))
                            mView?.onStatusChanged(type)
                        }
        )

    }


    override fun loadStaffInfo(bussinessType: Int) {
        addDisposable(
                mModel?.fetchStaffInfo(bussinessType)
                        ?.dealResult(mView) {
                            mView?.showStaffInfo(it.data)
                        }
        )
    }

    /**
     * The cancel remark and order id go out in one request. The response body is not read, and the
     * callback only calls showEmpty on the view.
     */
    override fun submitOrderAction(cancelRemark: String, orderId: BigInteger) {
        addDisposable(
                mModel?.submitOrderAction(cancelRemark, orderId)
                        ?.dealResult(mView) {

                            mView?.showEmpty()
                        })
    }

}
