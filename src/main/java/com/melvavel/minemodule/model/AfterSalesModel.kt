package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.AfterSalesBean
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.AfterSalesContract
import io.reactivex.rxjava3.core.Observable

class AfterSalesModel: BaseModel(), AfterSalesContract.AfterSalesModel2 {
    /**
     * status, page and pageSize go straight through to getOrderAfterSalePage; paging limits are up to
     * the server.
     */
    override fun fetchRecords(
        status: Int,
        page: Int,
        pageSize: Int
    ): Observable<BaseRep<AfterSalesBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getOrderAfterSalePage(status, page, pageSize)
    }

}
