/*
 * Backs the payment contract with VipBalanceApi instead of ShopGoodsApi. The pay code, WeChat
 * recharge, recharge amount settings and unused coupons each map to one request. No state is kept,
 * so the calls need no particular order.
 */
package com.melvavel.freshapp.model

import app.shop.contract.PaymentContract
import app.selsalor.api.VipBalanceApi
import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.Coupon
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable

class MemberModel : BaseModel(), PaymentContract.PaymentModel {
    override fun fetchQRCode(): Observable<BaseRep<String>> {
        return RetrofitFactory.getInstance().create(VipBalanceApi::class.java).getPayCode()
    }

    override fun fetchAmountSet(
        type: Int,
        price: Float,
        amountSetId: String
    ): Observable<BaseRep<String>> {
        // type, price and amountSetId are forwarded in the same order, and the result comes back
        // as a BaseRep of String.
        return RetrofitFactory.getInstance().create(VipBalanceApi::class.java).rechargeByWeChat(type, price, amountSetId)
    }

    override fun fetchAmountSetResp(): Observable<BaseRep<AmountSetResp>> {
        return RetrofitFactory.getInstance().create(VipBalanceApi::class.java).getAmountSet()
    }

    override fun fetchCoupons(): Observable<BaseRep<java.util.ArrayList<Coupon>>> {
        return RetrofitFactory.getInstance().create(VipBalanceApi::class.java).getNotUsedCoupons()
    }
}
