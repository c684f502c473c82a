/*
 * Backs the order-detail screen with one order by id, the staff member by id, order cancellation
 * and a batch cart update. Each is a single ApiService call, with no state kept between them.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.OrderDetailBean
import app.rx.android.core.util.schedulers.RxSchedulers
import app.shop.user.contract.OrderDetailContract
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger

/**
 * Unlike the models built on BaseModel, each call here is run through RxSchedulers.ioToMain()
 * before it is returned, so callers must not add that step again.
 */
class OrderDetailModel: CommonModel(), OrderDetailContract.OrderDetailModel2 {

    override fun fetchOrderDetail(id: BigInteger?): Observable<BaseRep<OrderDetailBean>> {
        // id is a nullable BigInteger and reaches getOrderDetail unchanged, null included.
        return RetrofitFactory.instance.create(ApiService::class.java).getOrderDetail(id)
            .compose(RxSchedulers.ioToMain())
    }

    override fun fetchStaffInfo(staffId: Int): Observable<BaseRep<OrderStaffInfo>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getStaff(staffId)
            .compose(RxSchedulers.ioToMain())
    }

    override fun submitOrderAction(cancelRemark: String, orderId: BigInteger): Observable<BaseRep<Any>> {
        // This is the same cancelOrder call as OrderInfoModel.submitOrderAction, but scheduled.
        // The remark comes first, then the order id.
        return RetrofitFactory.instance.create(ApiService::class.java).cancelOrder(cancelRemark, orderId).compose(RxSchedulers.ioToMain())
    }

    override fun updateCart(cartSaveDto: UpdateCarBean): Observable<BaseRep<Any>> {
        // This is the same updateCartBatch request as OrderInfoModel.updateCart, differing only in
        // the ioToMain step.
        return RetrofitFactory.instance.create(ApiService::class.java).updateCartBatch(cartSaveDto)
            .compose(RxSchedulers.ioToMain())
    }

}
