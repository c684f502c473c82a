/*
 * Backs the order screen by loading order lists, updating the cart and submitting order actions
 * through OrderInfoModel. Each call wraps the model's stream in dealResult, hands it to
 * addDisposable and reports success to the view; nothing is requested while mModel is null.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.event.CartEvent
import com.melvavel.common.ext.dealResult
import app.shop.user.contract.OrderInfoContract
import com.melvavel.minemodule.model.OrderInfoModel
import com.mitetra.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import java.math.BigInteger

class OrderInfoPresenter : BasePresenter<OrderInfoContract.OrderInfoModel2, OrderInfoContract.OrderInfoView>(),
    OrderInfoContract.OrderInfoPresenter2 {
    override fun createModel(): OrderInfoContract.OrderInfoModel2? {
        return OrderInfoModel()
    }

    /**
     * Only page and keywords reach the model, with a fixed 20 between them, and the result is
     * rendered by showOrderInfo.
     */
    override fun loadOrderInfo(page: Int, type: Int, keywords: String) {

        addDisposable(mModel?.fetchOrderInfo(page, 20, keywords)?.dealResult(mView, callback = {

            mView?.showOrderInfo(it.data)

        }))
    }

    override fun loadOrderStatus(page: Int, status: Int) {

        // Status 0 uses fetchOrderStatus, which takes no status; any other value is forwarded to
        // fetchOrderList, and both paths render through showOrderInfo.
        if (status == 0) {
            addDisposable(mModel?.fetchOrderStatus(page, 20)?.dealResult(mView, callback = {

                mView?.showOrderInfo(it.data)

            }))
        } else {
            addDisposable(
                mModel?.fetchOrderList(page, status, 20)
                    ?.dealResult(mView, callback = {
                        mView?.showOrderInfo(it.data)

                    }))
        }

    }

    override fun updateCart(cartSaveDto: UpdateCarBean) {
        addDisposable(mModel?.updateCart(cartSaveDto)?.dealResult(mView, callback = {
            EventBus.getDefault().post(CartEvent(null, null))
            mView?.hideLoading2()
        }))

    }

    /**
     * Only cancelRemark and orderId are sent; orderState is handed back through onCartUpdated once
     * the submission succeeds.
     */
    override fun applyOrderAction(cancelRemark: String, orderId: BigInteger, type: Int, orderState: Int) {
        addDisposable(
            mModel?.submitOrderAction(cancelRemark, orderId)?.dealResult(mView, callback = {

                mView?.onCartUpdated(orderState)
            })

        )
    }
}
