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

import io.reactivex.rxjava3.core.Observable as i0

import java.math.BigInteger

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for the app's back-end calls; every method returns a deferred i0 wrapping
 * BaseRep, so no request is sent until the caller subscribes.
 */
interface ApiService {
  @DELETE("delivery-app/customerAddress/orderAddress")
  fun deleteOrderAddress(@Query("id") id: Int): i0<BaseRep<Any>>

  @POST("delivery-app/customerAddress/setDefaultAddress")
  fun setDefaultAddress(@Body bean: SetDefaultAddressBean): i0<BaseRep<Any>>

  @GET("delivery-app/customerAddress/orderAddress")
  fun getDeliveryAddresses(): i0<BaseRep<ArrayList<MyLocationBean>>>

  @DELETE("auth/token/logout")
  fun logout(): i0<BaseRep<Any>>

  /**
   * getShopPageConfig hits the same endpoint with identical parameters; a null shopCode is dropped
   * from the query string by Retrofit.
   */
  @GET("portal-app/newpageconfig/getPageConfig")
  fun getPageConfig(@Query("pageKey") pageKey: String, @Query("shopCode") shopCode: String?): i0<BaseRep<PageConfigBean>>

  /**
   * Same path and parameters as getPageConfig, so changes to the endpoint must be applied to both.
   */
  @GET("portal-app/newpageconfig/getPageConfig")
  fun getShopPageConfig(@Query("pageKey") pageKey: String, @Query("shopCode") shopCode: String?): i0<BaseRep<PageConfigBean>>

  @GET("order-app/order/query/userOrderNumber")
  fun getOrderNumber(): i0<BaseRep<OrderNumBean>>

  @GET("customer-app/customer/getCustomerBaseInfo")
  fun getCustomerBaseInfo(): i0<BaseRep<UserInfo>>

  /**
   * Order ids travel as BigInteger here and in getOrderDetail, but as String in orderPay and Int
   * in getOrderInfo; callers convert between these forms.
   */
  @POST("order-app/order/cancel")
  fun cancelOrder(@Query("cancelRemark") cancelRemark: String, @Query("orderId") orderId: BigInteger): i0<BaseRep<Any>>

  @GET("selsalor/mycoupon/getNotUsed")
  fun getNotUsedCoupons(@Query("shopCode") shopCode: String): i0<BaseRep<ArrayList<Coupon>>>

  @POST("selsalor/orderEvaluation/customerFeedBack")
  fun submitFeedback(@Body dto: DtoBean): i0<BaseRep<Any>>

  @GET("shop-app/staff/getStaff")
  fun getStaff(@Query("shopId") shopId: Int): i0<BaseRep<OrderStaffInfo>>

  @GET("selsalor/vcustomer/getBingList")
  fun getBindList(): i0<BaseRep<ArrayList<BindCodeBean>>>

  @POST("selsalor/vcustomer/delCustomerBing")
  fun deleteCustomerBinding(@Body bean: CustomerBindReq): i0<BaseRep<Any>>

  @POST("selsalor/vcustomer/fixCustomerInfo")
  fun fixCustomerInfo(@Body bean: CustomerFixInfoAppReq): i0<BaseRep<Any>>

  @POST("selsalor/vcustomer/changePhone")
  fun changePhone(@Body bean: ChangePhoneDto): i0<BaseRep<Any>>

  @POST("selsalor/vcustomer/appLogOff")
  fun appLogOff(@Body bean: CustomerLogOffAppReq): i0<BaseRep<Any>>

  @GET("selsalor/balance/getBalance")
  fun getBalance(): i0<BaseRep<CountMoneyBean>>

  @POST("selsalor/balance/getDetails")
  fun getChargeDetails(@Body query: BaseQueryVo): i0<BaseRep<ChargeDetailBean>>

  @POST("selsalor/balance/getFrozenPage")
  fun getFrozenPage(@Body query: BaseQueryVo): i0<BaseRep<FronzenBean>>

  @GET("selsalor/balance/getAmountSet")
  fun getAmountSet(): i0<BaseRep<AmountSetResp>>

  @GET("selsalor/sign/getSign")
  fun getSign(): i0<BaseRep<SignBean>>

  /**
   * A null orderId is omitted from the query rather than sent as an empty value.
   */
  @GET("order-app/order/query/detail")
  fun getOrderDetail(@Query("orderId") orderId: BigInteger?): i0<BaseRep<OrderDetailBean>>

  /**
   * Amount is sent as a Float query value, so it carries float precision rather than exact decimal
   * cents.
   */
  @POST("selsalor/balance/wxRecharge")
  fun wxRecharge(@Query("payType") payType: Int, @Query("amount") amount: Float, @Query("amountSetId") amountSetId: String): i0<BaseRep<String>>

  /**
   * Raw RequestBody lets the caller choose the content type and encoding of the payload.
   */
  @POST("selsalor/balance/imprestcard")
  fun rechargeImprest(@Body body: RequestBody): i0<BaseRep<String>>

  /**
   * The new password is passed as a URL query parameter, so it appears in the request line.
   */
  @POST("selsalor/balance/updatePassWord")
  fun updatePassword(@Query("newPassWord") newPassWord: String): i0<BaseRep<Any>>

  @GET("admin/mobile/sendVerificationCode")
  fun sendVerificationCode(@Query("mobile") mobile: String, @Query("type") type: String): i0<BaseRep<Any>>

  /**
   * Nullable mobile and code are dropped from the query when null rather than sent empty.
   */
  @GET("admin/mobile/validVerificationCode")
  fun validVerificationCode(@Query("mobile") mobile: String?, @Query("type") type: String, @Query("code") code: String?): i0<BaseRep<Any>>

  @GET("order-app/order/pay/payOrder")
  fun orderPay(@Query("orderId") orderId: String, @Query("payType") payType: Int): i0<BaseRep<String?>>

  /**
   * Every filter defaults to null so callers pass only what they need; null parameters are left
   * out of the request.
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
  ): i0<BaseRep<OrderInfoBean>>

  /**
   * 初始化配置
   */
  @GET("portal-app/appconfig/getAppConfig")
  fun getAppVersion(@Query("clientType") clientType: Int): i0<BaseRep<AppVersionBean>>

  /**
   * An absolute URL: RetrofitFactory keeps its path and sends it to the base URL's host, like
   * the relative ones.
   */
  @GET("https://napi.example/base-message/ecommerce/businessAndMsgNum")
  fun getBusinessAndMsgNum(@Query("clientId") clientId: String, @Query("token") token: String): i0<BaseRep<ArrayList<MessageCenterBean>>>

  /**
   * Also absolute, so only its path counts, like the message-count call above.
   */
  @POST("https://napi.example/base-message/channel/app/uploadUser")
  fun uploadUser(@Body bean: CustomerUploadCid): i0<BaseRep<Any>>

  /**
   * Also absolute; marks all app-client messages read.
   */
  @POST("https://napi.example/base-message/ecommerce/allRead/appClient")
  fun allReadAppMessages(@Body bean: CustomerMsgBean): i0<BaseRep<Any>>

  @GET("order-app/aftersale/page")
  fun getOrderAfterSalePage(
    @Query("current") current: Int,
    @Query("size") size: Int,
    @Query("deleted") deleted: Int
  ): i0<BaseRep<AfterSalesBean>>

  @POST("order-app/ordercart/v2/update/batch")
  fun updateCartBatch(@Body bean: UpdateCarBean): i0<BaseRep<Any>>


  @POST("customer-app/customer/homePageRecommand/open")
  fun openHomePageRecommand(): i0<BaseRep<Any>>

  @POST("customer-app/customer/homePageRecommand/close")
  fun closedHomePageRecommand(): i0<BaseRep<Any>>
  /**
   * Despite its name this posts a batch save of cart items; it does not return a cart list.
   */
  @POST("order-app/ordercart/batch/save")
  fun listCartGoods(@Body listCart: ArrayList<CartSaveDto>): i0<BaseRep<Any?>>
}
