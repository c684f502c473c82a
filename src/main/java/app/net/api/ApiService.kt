/*
 * Declares the back-end endpoints as Retrofit methods, grouped by the services their paths name:
 * addresses, auth, page config, orders and after-sales, coupons, customer binding and profile,
 * balance and recharge, verification codes, messages and the cart. Query-annotated arguments
 * become URL parameters and Body-annotated ones become the request body. Nullable query arguments
 * are left out of the URL when null. Callers get the unwrapped payload from BaseRep's type
 * argument once they subscribe.
 */
package app.net.api

import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseQueryVo
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartSaveDto
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CustomerFixInfoAppReq
import com.melvavel.common.bean.FronzenBean
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.bean.OrderNumBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.minemodule.net.model.AfterSalesBean
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.net.model.ChangePhoneDto
import com.melvavel.minemodule.net.model.CustomerBindReq
import com.melvavel.minemodule.net.model.CustomerLogOffAppReq
import com.melvavel.minemodule.net.model.CustomerMsgBean
import com.melvavel.minemodule.net.model.CustomerUploadCid
import com.melvavel.minemodule.net.model.DtoBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import com.melvavel.minemodule.net.model.OrderDetailBean
import com.melvavel.minemodule.net.model.OrderInfoBean
import com.melvavel.minemodule.net.model.SetDefaultAddressBean

import io.reactivex.rxjava3.core.Observable

import java.math.BigInteger

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for the app's back-end calls; every method returns a deferred Observable wrapping
 * BaseRep, so no request is sent until the caller subscribes.
 */
interface ApiService {
  /**
   * Same path as getDeliveryAddresses; only the HTTP method, DELETE here, picks removal, with the
   * address id as the id query parameter.
   */
  @DELETE("delivery-app/customerAddress/orderAddress")
  fun deleteOrderAddress(@Query("id") id: Int): Observable<BaseRep<Any>>

  @POST("delivery-app/customerAddress/setDefaultAddress")
  fun setDefaultAddress(@Body bean: SetDefaultAddressBean): Observable<BaseRep<Any>>

  /**
   * Returns the whole address list in one response, with no paging parameters.
   */
  @GET("delivery-app/customerAddress/orderAddress")
  fun getDeliveryAddresses(): Observable<BaseRep<ArrayList<MyLocationBean>>>

  /**
   * Sends no token or body of its own, so whatever authentication headers the client adds decide
   * which session ends.
   */
  @DELETE("auth/token/logout")
  fun logout(): Observable<BaseRep<Any>>

  /**
   * Retrofit drops a null query value, so a null shopCode sends only pageKey.
   */
  @GET("portal-app/newpageconfig/getPageConfig")
  fun getPageConfig(@Query("pageKey") pageKey: String, @Query("shopCode") shopCode: String?): Observable<BaseRep<PageConfigBean>>

  /**
   * Builds exactly the same request as getPageConfig (same path and parameters); the two differ
   * only in name.
   */
  @GET("portal-app/newpageconfig/getPageConfig")
  fun getShopPageConfig(@Query("pageKey") pageKey: String, @Query("shopCode") shopCode: String?): Observable<BaseRep<PageConfigBean>>

  @GET("order-app/order/query/userOrderNumber")
  fun getOrderNumber(): Observable<BaseRep<OrderNumBean>>

  @GET("customer-app/customer/getCustomerBaseInfo")
  fun getCustomerBaseInfo(): Observable<BaseRep<UserInfo>>

  /**
   * The BigInteger id goes into the URL as its decimal string, so ids beyond the Long range still
   * fit.
   */
  @POST("order-app/order/cancel")
  fun cancelOrder(@Query("cancelRemark") cancelRemark: String, @Query("orderId") orderId: BigInteger): Observable<BaseRep<Any>>

  @GET("selsalor/mycoupon/getNotUsed")
  fun getNotUsedCoupons(@Query("shopCode") shopCode: String): Observable<BaseRep<ArrayList<Coupon>>>

  @POST("selsalor/orderEvaluation/customerFeedBack")
  fun submitFeedback(@Body dto: DtoBean): Observable<BaseRep<Any>>

  /**
   * shopId is an Int here, while OrderUtils keeps the shop id as a string preference and converts
   * it with toInt before sending.
   */
  @GET("shop-app/staff/getStaff")
  fun getStaff(@Query("shopId") shopId: Int): Observable<BaseRep<OrderStaffInfo>>

  @GET("selsalor/vcustomer/getBingList")
  fun getBindList(): Observable<BaseRep<ArrayList<BindCodeBean>>>

  @POST("selsalor/vcustomer/delCustomerBing")
  fun deleteCustomerBinding(@Body bean: CustomerBindReq): Observable<BaseRep<Any>>

  @POST("selsalor/vcustomer/fixCustomerInfo")
  fun fixCustomerInfo(@Body bean: CustomerFixInfoAppReq): Observable<BaseRep<Any>>

  @POST("selsalor/vcustomer/changePhone")
  fun changePhone(@Body bean: ChangePhoneDto): Observable<BaseRep<Any>>

  @POST("selsalor/vcustomer/appLogOff")
  fun appLogOff(@Body bean: CustomerLogOffAppReq): Observable<BaseRep<Any>>

  @GET("selsalor/balance/getBalance")
  fun getBalance(): Observable<BaseRep<CountMoneyBean>>

  /**
   * Paged queries post a BaseQueryVo as the body rather than passing page numbers as query
   * parameters.
   */
  @POST("selsalor/balance/getDetails")
  fun getChargeDetails(@Body query: BaseQueryVo): Observable<BaseRep<ChargeDetailBean>>

  @POST("selsalor/balance/getFrozenPage")
  fun getFrozenPage(@Body query: BaseQueryVo): Observable<BaseRep<FronzenBean>>

  @GET("selsalor/balance/getAmountSet")
  fun getAmountSet(): Observable<BaseRep<AmountSetResp>>

  @GET("selsalor/sign/getSign")
  fun getSign(): Observable<BaseRep<SignBean>>

  /**
   * A null orderId is omitted from the URL, so the server then sees no orderId at all.
   */
  @GET("order-app/order/query/detail")
  fun getOrderDetail(@Query("orderId") orderId: BigInteger?): Observable<BaseRep<OrderDetailBean>>

  /**
   * The Float amount is written with Kotlin's toString, so 50f is sent as 50.0; the String payload
   * is whatever the server returns for starting the payment.
   */
  @POST("selsalor/balance/wxRecharge")
  fun wxRecharge(@Query("payType") payType: Int, @Query("amount") amount: Float, @Query("amountSetId") amountSetId: String): Observable<BaseRep<String>>

  /**
   * Takes a prebuilt RequestBody, so the caller chooses the content type and encoding.
   */
  @POST("selsalor/balance/imprestcard")
  fun rechargeImprest(@Body body: RequestBody): Observable<BaseRep<String>>

  @POST("selsalor/balance/updatePassWord")
  fun updatePassword(@Query("newPassWord") newPassWord: String): Observable<BaseRep<Any>>

  /**
   * The type string is passed through unchanged; validVerificationCode must receive the same
   * mobile and type for a code sent by this call.
   */
  @GET("admin/mobile/sendVerificationCode")
  fun sendVerificationCode(@Query("mobile") mobile: String, @Query("type") type: String): Observable<BaseRep<Any>>

  /**
   * mobile and code may be null and are then left out of the query.
   */
  @GET("admin/mobile/validVerificationCode")
  fun validVerificationCode(@Query("mobile") mobile: String?, @Query("type") type: String, @Query("code") code: String?): Observable<BaseRep<Any>>

  /**
   * Unlike cancelOrder and getOrderDetail, the order id here is a plain String.
   */
  @GET("order-app/order/pay/payOrder")
  fun orderPay(@Query("orderId") orderId: String, @Query("payType") payType: Int): Observable<BaseRep<String?>>

  /**
   * Every parameter defaults to null and is omitted when null, so getOrderInfo(current = 1, size =
   * 10) sends only current=1&size=10.
   */
  @GET("order-app/order/query/listV2")
  fun getOrderInfo(
    @Query("content") content: String? = null,
    @Query("current") current: Int? = null,
    @Query("deleted") deleted: Int? = null,
    @Query("keywords") keywords: String? = null,
    @Query("orderId") orderId: Int? = null,
    @Query("orderState") orderState: Int? = null,
    @Query("size") size: Int? = null
  ): Observable<BaseRep<OrderInfoBean>>

  /**
   * 初始化配置
   */
  @GET("portal-app/appconfig/getAppConfig")
  fun getAppVersion(@Query("clientType") clientType: Int): Observable<BaseRep<AppVersionBean>>

  /**
   * An absolute URL: RetrofitFactory keeps its path and sends it to the base URL's host, like
   * the relative ones.
   */
  @GET("https://napi.example/base-message/ecommerce/businessAndMsgNum")
  fun getBusinessAndMsgNum(@Query("clientId") clientId: String, @Query("token") token: String): Observable<BaseRep<ArrayList<MessageCenterBean>>>

  /**
   * Also absolute, so only its path counts, like the message-count call above.
   */
  @POST("https://napi.example/base-message/channel/app/uploadUser")
  fun uploadUser(@Body bean: CustomerUploadCid): Observable<BaseRep<Any>>

  /**
   * Also absolute; marks all app-client messages read.
   */
  @POST("https://napi.example/base-message/ecommerce/allRead/appClient")
  fun allReadAppMessages(@Body bean: CustomerMsgBean): Observable<BaseRep<Any>>

  /**
   * All three paging parameters are required, unlike getOrderInfo's optional ones.
   */
  @GET("order-app/aftersale/page")
  fun getOrderAfterSalePage(
    @Query("current") current: Int,
    @Query("size") size: Int,
    @Query("deleted") deleted: Int
  ): Observable<BaseRep<AfterSalesBean>>

  /**
   * Takes the UpdateCarBean shape that the OrderUtils helpers assemble: a shop id plus a list of
   * goods id, number and type entries.
   */
  @POST("order-app/ordercart/v2/update/batch")
  fun updateCartBatch(@Body bean: UpdateCarBean): Observable<BaseRep<Any>>


  /**
   * The open and close calls carry no body or parameters; the path alone selects the setting.
   */
  @POST("customer-app/customer/homePageRecommand/open")
  fun openHomePageRecommand(): Observable<BaseRep<Any>>

  @POST("customer-app/customer/homePageRecommand/close")
  fun closedHomePageRecommand(): Observable<BaseRep<Any>>
  /**
   * The whole list is the request body, so one call saves several cart lines at once.
   */
  @POST("order-app/ordercart/batch/save")
  fun saveCartGoods(@Body listCart: ArrayList<CartSaveDto>): Observable<BaseRep<Any?>>
}
