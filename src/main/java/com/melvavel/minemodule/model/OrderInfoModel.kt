/*
 * Order-list paging plus cancel and cart update, all forwarded to ApiService with no scheduler
 * applied. OrderDetailModel's cancelOrder and updateCartBatch calls add ioToMain, so callers of
 * this class must choose threads themselves.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.OrderInfoBean
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.OrderInfoContract
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger

/**
 * The three list queries share getOrderInfo and differ only in which named arguments they set; the
 * others keep getOrderInfo's defaults.
 */
class OrderInfoModel: BaseModel(), OrderInfoContract.OrderInfoModel2 {
    override fun fetchOrderInfo(
        page: Int,
        pageSize: Int,
        keywords: String
    ): Observable<BaseRep<OrderInfoBean>> {
        // For example, fetchOrderInfo(1, 20, "milk") sends current=1, size=20 and keywords="milk".
        return RetrofitFactory.instance.create(ApiService::class.java)
            .getOrderInfo(current = page, keywords = keywords, size = pageSize)
    }

    override fun fetchOrderStatus(page: Int, pageSize: Int): Observable<BaseRep<OrderInfoBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java)
            .getOrderInfo(current = page, size = pageSize)
    }

    /**
     * The parameter order is page, status, pageSize, not page then pageSize as in the other two.
     * So fetchOrderList(2, 3, 10) requests page 2 with orderState 3 and size 10.
     */
    override fun fetchOrderList(page:Int, status:Int, pageSize:Int): Observable<BaseRep<OrderInfoBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java)
            .getOrderInfo(current = page, orderState = status, size = pageSize)
    }

    override fun submitOrderAction(cancelRemark: String, orderId: BigInteger): Observable<BaseRep<Any>> {
        // orderId is a BigInteger, and the remark is sent before it.
        return RetrofitFactory.instance.create(ApiService::class.java).cancelOrder(cancelRemark, orderId)
    }

    override fun updateCart(cartSaveDto: UpdateCarBean): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).updateCartBatch(cartSaveDto)
    }

}
