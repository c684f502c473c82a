package app.selsalor.api

import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.Coupon

import io.reactivex.rxjava3.core.Observable

import java.util.ArrayList

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for balance and recharge calls. Every call returns the Observable wrapper around
 * BaseRep, so callers read the body from BaseRep rather than the raw response.
 */
interface VipBalanceApi {
    @GET("selsalor/balance/getAmountSet")
    fun getAmountSet(): Observable<BaseRep<AmountSetResp>>

    @GET("selsalor/balance/paycode")
    fun getPayCode(): Observable<BaseRep<String>>

    @GET("selsalor/mycoupon/getNotUsed")
    fun getNotUsedCoupons(): Observable<BaseRep<ArrayList<Coupon>>>

    /**
     * All three recharge values go in the query string even though this is a POST, so the request
     * carries no body.
     */
    @POST("selsalor/balance/wxRecharge")
    fun rechargeByWeChat(
        @Query("payType") payType: Int,
        @Query("amount") amount: Float,
        @Query("amountSetId") amountSetId: String,
    ): Observable<BaseRep<String>>
}
