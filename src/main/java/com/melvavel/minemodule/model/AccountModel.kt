/*
 * Customer-binding and page-config requests, each forwarded to ApiService from a fresh
 * RetrofitFactory.instance.create call and returned without scheduling; the class keeps no state
 * between calls.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.net.model.CustomerBindReq
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.CustomerBindContract
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class AccountModel : BaseModel(), CustomerBindContract.CustomerBindModel {
    /**
     * bindCustomer sends req to the deleteCustomerBinding endpoint; the body is typed Any, so
     * callers get nothing typed back beyond the BaseRep wrapper.
     */
    override fun bindCustomer(req: CustomerBindReq): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java)
            .deleteCustomerBinding(req)
    }

    override fun getPageConfig(
        pageKey: String,
        shopCode: String
    ): Observable<BaseRep<PageConfigBean>> {
        // shopCode is non-null here, while MineModel.getPageConfig accepts null for the same
        // endpoint.
        return RetrofitFactory.instance.create(ApiService::class.java)
            .getPageConfig(pageKey, shopCode)
    }

    override fun fetchBindCodes(): Observable<BaseRep<ArrayList<BindCodeBean>>> {
        return RetrofitFactory.instance.create(ApiService::class.java)
            .getBindList()
    }
}
