package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ClassifyProductContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ClassifyProduct
import io.reactivex.rxjava3.core.Observable

/**
 * Paged product loader for the make-up-order screen, backed by the make-up goods endpoint rather
 * than the home goods page.
 */
class AddOrderModel:CommonModel(),ClassifyProductContract.ClassifyModel {

    /**
     * The payload is nullable, so callers must handle a response that carries no product page.
     */
    override fun loadClassifyProducts(classifyId: Int, pageNo: Int, pageSize: Int): Observable<BaseRep<ClassifyProduct>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java).getMakeUp(classifyId,pageNo,pageSize)
    }
}
