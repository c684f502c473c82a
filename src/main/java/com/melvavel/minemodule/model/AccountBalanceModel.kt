/*
 * Wallet calls for the balance screen. Each method builds an ApiService through
 * RetrofitFactory.instance and returns the endpoint's Observable unchanged, with no scheduler
 * applied, so threading and subscription are left to the caller.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.WalletContract
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

class AccountBalanceModel: BaseModel(), WalletContract.WalletModel {
    override fun uploadProof(requestBody: RequestBody): Observable<BaseRep<String>> {
        return RetrofitFactory.instance.create(ApiService::class.java).rechargeImprest(requestBody)
    }

    override fun recharge(
        payType: Int,
        amount: Float,
        amountSetId: String
    ): Observable<BaseRep<String>> {
        // Arguments go to wxRecharge in the same order, and RechargeWXModel.submitAmount makes
        // this same call.
        return RetrofitFactory.instance.create(ApiService::class.java).wxRecharge(payType, amount ,amountSetId)
    }

    override fun fetchWalletInfo(): Observable<BaseRep<CountMoneyBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getBalance()
    }


}
