/*
 * Charge-detail, frozen-amount and cancel requests. The two queries take the same BaseQueryVo
 * type, so one query object can serve both, and none of the calls applies a scheduler.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseQueryVo
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.ChargeContract
import io.reactivex.rxjava3.core.Observable

class ChargeModel: BaseModel(), ChargeContract.ChargeModel2 {
    override fun cancelCharge(pwd: String): Observable<BaseRep<Any>> {
        // cancelCharge posts pwd unchanged to the updatePassword endpoint.
        return RetrofitFactory.instance.create(ApiService::class.java).updatePassword(pwd)
    }

    override fun fetchChargeDetail(baseQueryVo: BaseQueryVo): Observable<BaseRep<ChargeDetailBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getChargeDetails(baseQueryVo)
    }

    override fun fetchFrozen(baseQueryVo: BaseQueryVo): Observable<BaseRep<FronzenBean>> {
        // Frozen records come from getFrozenPage, with the query object passed unchanged.
        return RetrofitFactory.instance.create(ApiService::class.java).getFrozenPage(baseQueryVo)
    }

}
