/*
 * Top-up amount options and the recharge request, both returned as ApiService Observables
 * unchanged.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.AmountContract
import io.reactivex.rxjava3.core.Observable

class RechargeWXModel: BaseModel(), AmountContract.AmountModel {
    override fun submitAmount(
        payType: Int,
        amount: Float,
        amountSetId: String
    ): Observable<BaseRep<String>> {
        // This is the same wxRecharge call as AccountBalanceModel.recharge. The Float amount goes
        // between payType and amountSetId.
        return RetrofitFactory.instance.create(ApiService::class.java).wxRecharge(payType, amount ,amountSetId)
    }

    override fun fetchAmountSets(): Observable<BaseRep<AmountSetResp>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getAmountSet()
    }

}
