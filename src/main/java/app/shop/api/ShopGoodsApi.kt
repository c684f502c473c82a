/*
 * Retrofit service for a shop app: store lookup, page and portal configuration, goods listing and
 * search, cart edits, order placement and payment, seckill, booking and newcomer campaigns,
 * coupons and delivery checks. Every method returns an RxJava Observable of BaseRep, so callers
 * subscribe and read the payload from that wrapper. Arguments travel as query strings, path
 * segments or request bodies according to their annotation, and the interface keeps no state of
 * its own. Most goods, cart, seckill and booking calls pair their own ids with a shopId. Several
 * methods share a path and differ only in the parameters they send or in the type the reply is
 * read into.
 */
package app.shop.api

import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CartSaveDto
import com.melvavel.common.bean.CityBeanItem
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SearchCommonBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.freshapp.adapter.SeckillDataList
import com.melvavel.freshapp.bean.ActBean
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.CitySendBean
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.CommonOrderSave
import com.melvavel.freshapp.bean.ConfigBean
import com.melvavel.freshapp.bean.CouponInfo
import com.melvavel.freshapp.bean.CustomerAddress
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.melvavel.freshapp.bean.CustomerUploadCid
import com.melvavel.freshapp.bean.CustomerVoBean
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.Dto
import com.melvavel.freshapp.bean.LdcGoodsQyVo
import com.melvavel.freshapp.bean.NewCustomCoupon
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.PinBannerBean
import com.melvavel.freshapp.bean.ProBannerBean
import com.melvavel.freshapp.bean.ProductPage
import com.melvavel.freshapp.bean.SearchProduct
import com.melvavel.freshapp.bean.SearchSeckillBean
import com.melvavel.freshapp.bean.SeckillDataBean
import com.melvavel.freshapp.bean.SeckillProDetail
import com.melvavel.freshapp.bean.SelectPro
import com.melvavel.freshapp.bean.SendValueBean
import com.melvavel.freshapp.bean.SystemConfig
import com.melvavel.freshapp.bean.TakeTimeInfo

import io.reactivex.rxjava3.core.Observable

import java.math.BigInteger
import java.util.ArrayList

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Relative paths resolve against the base URL of the Retrofit instance that creates this service;
 * with the RxJava adapter a request is made only when the returned Observable is subscribed, and
 * each new subscription sends it again.
 */
interface ShopGoodsApi {
    /**
     * The x and y query values are passed straight through as doubles; this method and
     * getNearNoLong differ only in path.
     */
    @GET("shop-app/shop/getNearWithLong")
    fun getNear(@Query("x") x: Double, @Query("y") y: Double): Observable<BaseRep<ArrayList<NearBean>>>

    @GET("shop-app/shop/getNear")
    fun getNearNoLong(@Query("x") x: Double, @Query("y") y: Double): Observable<BaseRep<ArrayList<NearBean>>>

    /**
     * Shares its path with getShopByIdAndLocation and getShopByIdWithXY; this variant sends only
     * shopId, the second adds x and y, and the third sends x and y with no shopId.
     */
    @GET("shop-app/shop/getShopById")
    fun getShopById(@Query("shopId") shopId: Int): Observable<BaseRep<NearBean>>

    @GET("shop-app/staff/getStaff")
    fun getStaff(@Query("shopId") shopId: Int): Observable<BaseRep<OrderStaffInfo>>

    /**
     * The reply is read as Any, as in bindCustomerShop below, so callers get no typed payload and
     * must convert it themselves if they need one.
     */
    @GET("shop-app/customershop/select")
    fun selectCustomerShop(@Query("shopId") shopId: Int): Observable<BaseRep<Any>>

    @POST("shop-app/customershop/bindCustomer")
    fun bindCustomerShop(@Body customerShop: CustomerVoBean): Observable<BaseRep<Any>>

    /**
     * Shares its path with getPortalPage, which sends the same id query; this one reads the reply
     * into ConfigBean and that one into a nullable ProBannerBean.
     */
    @GET("portal-app/portalconfig/page")
    fun getPortalConfig(@Query("id") id: Int): Observable<BaseRep<ConfigBean>>

    /**
     * Identical in path, query and return type to getPageConfig; Retrofit leaves a null pageKey
     * off the URL instead of sending an empty value.
     */
    @GET("portal-app/newpageconfig/getPageConfig")
    fun getPageConfigByKey(@Query("pageKey") pageKey: String?): Observable<BaseRep<PageConfigBean?>>

    @GET("portal-app/newpageconfig/getPageConfig")
    fun getPageConfig(@Query("pageKey") pageKey: String?): Observable<BaseRep<PageConfigBean?>>

    @GET("portal-app/portalconfig/page")
    fun getPortalPage(@Query("id") id: Int): Observable<BaseRep<ProBannerBean?>>

    @GET("portal-app/portalconfig/taketime")
    fun queryTakeTime(): Observable<BaseRep<TakeTimeInfo>>

    @GET("portal-app/booking/config/page")
    fun getBookingConfigPage(): Observable<BaseRep<PinBannerBean>>

    /**
     * getActivityNow and getActivityFee are keyed by city name rather than by shop, and read their
     * replies into different beans.
     */
    @GET("delivery-app/activity/getActivityNow")
    fun getActivityNow(@Query("cityName") cityName: String): Observable<BaseRep<DeliveryActivityBean>>

    @GET("delivery-app/basicFee/getActivity")
    fun getActivityFee(@Query("cityName") cityName: String): Observable<BaseRep<CitySendBean>>

    @POST("delivery-app/customerAddress/orderAddress")
    fun saveCustomerAddress(@Body address: CustomerAddress): Observable<BaseRep<Any>>

    /**
     * Same path and body type as customerAddressValid; this one declares the list elements
     * nullable, so each entry must be null-checked before use.
     */
    @POST("delivery-app/customerAddress/validDeliveryAddress")
    fun validDelivery(
        @Body customerShop: CustomerAddressValidDto
    ): Observable<BaseRep<ArrayList<MyLocationBean?>>>

    @GET("customer-app/customer/getCustomerBaseInfo")
    fun queryUserInfo(): Observable<BaseRep<UserInfo>>

    @GET("goods-app/classify/getClassify")
    fun getClassifyData(): Observable<BaseRep<ArrayList<ClassifyBean>>>

    /**
     * Identical to getSaleGoodsInfoList in path, paging queries and ProductPage result; current
     * and size select which slice of the list comes back.
     */
    @GET("goods-app/good/getGoodsSaleList")
    fun getSaleGoods(
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int,
    ): Observable<BaseRep<ProductPage>>

    @GET("goods-app/good/getGoodsSaleList")
    fun getSaleGoodsInfoList(
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int,
    ): Observable<BaseRep<ProductPage>>

    /**
     * Retrofit writes the Boolean with toString, so homePageRecommand goes out as the text true or
     * false.
     */
    @GET("goods-app/good/getPage")
    fun getGoodsPageList(
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int,
        @Query("homePageRecommand") homePageRecommand: Boolean,
    ): Observable<BaseRep<ClassifyProduct>>

    /**
     * Pages like getGoodsPageList, with the same current, shopId and size, but from getMakeUpPage
     * and without the recommendation flag.
     */
    @GET("goods-app/good/getMakeUpPage")
    fun getMakeUp(
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int,
    ): Observable<BaseRep<ClassifyProduct>>

    @GET("goods-app/good/getMyBuyList")
    fun getMyBuyList(
        @Query("actId") actId: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<ArrayList<OftenProductBean>>>

    /**
     * The Kotlin parameter actId is sent under the query name activityId, the same key the cart
     * save, update and delete calls use.
     */
    @GET("order-app/ordercart/list")
    fun getCartList(
        @Query("activityId") actId: Int,
        @Query("shopId") shopId: Int
    ): Observable<BaseRep<ArrayList<CartListBean>>>

    /**
     * querySeckill and querySeckillDetail both take only shopId but hit different paths and read
     * into SeckillDataList and SeckillDataBean respectively.
     */
    @GET("seckill-app/seckill/list/info")
    fun querySeckill(@Query("shopId") shopId: Int): Observable<BaseRep<SeckillDataList>>

    /**
     * activityData is sent as a plain string, so its format rests with the caller;
     * submitAppointInfo below posts one SeckillNotice and reads back a Boolean.
     */
    @GET("seckill-app/seckillnotice/select")
    fun queryAppointInfo(@Query("activityData") activityData: String): Observable<BaseRep<ArrayList<SeckillNotice>>>

    @POST("seckill-app/seckillnotice")
    fun submitAppointInfo(@Body noticeInfo: SeckillNotice): Observable<BaseRep<Boolean>>

    @GET("seckill-app/seckill/component/info")
    fun querySeckillDetail(@Query("shopId") shopId: Int): Observable<BaseRep<SeckillDataBean>>

    /**
     * The Kotlin parameter goodsId goes out as seckillActivityGoodsId; goodsInfoById reaches the
     * same SeckillProDetail type through a different path using goodsId and summaryId.
     */
    @GET("seckill-app/seckill/goods/info")
    fun querySeckillGoods(
        @Query("seckillActivityGoodsId") goodsId: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<SeckillProDetail>>

    @GET("booking-app/bookinggoods/list")
    fun queryPinList(@Query("shopId") shopId: Int): Observable<BaseRep<ArrayList<BookProduct>>>

    /**
     * Sends the booking good's id under bookingGoodsId and reads one BookProduct, the same type
     * queryPinList returns as a list.
     */
    @GET("booking-app/bookinggoods/info")
    fun queryPinProductInfo(
        @Query("bookingGoodsId") id: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<BookProduct>>

    @GET("newcomer-app/newcomer")
    fun queryNewCustomProductList(@Query("shopId") shopId: Int): Observable<BaseRep<NewCustomerProBean>>

    /**
     * Reads a single newcomer good as Good, whereas queryNewCustomProductList reads the whole set
     * as NewCustomerProBean.
     */
    @GET("newcomer-app/newcomer/good/v2")
    fun queryNewCustomerProduct(
        @Query("goodId") goodId: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<Good>>

    /**
     * Posts an LdcGoodsQyVo query body and reads the page back as Any, so callers must cast or
     * convert it.
     */
    @POST("ldc-goods-app/ldcStoreGoods/getStorePage")
    fun getEndPage(@Body body: LdcGoodsQyVo): Observable<BaseRep<Any>>

    /**
     * All four order-placement calls post the same CommonOrderSave body to different paths; the
     * common and booking variants read the reply as Any, while the cut and seckill variants read
     * it as a String.
     */
    @POST("order-app/order/save/common")
    fun placeCommonOrder(@Body order: CommonOrderSave): Observable<BaseRep<Any>>

    @POST("order-app/order/save/cut/v2")
    fun placeCutOrder(@Body order: CommonOrderSave): Observable<BaseRep<String>>

    @POST("order-app/order/save/booking")
    fun placeBookingOrder(@Body order: CommonOrderSave): Observable<BaseRep<Any>>

    /**
     * getSeckillOrderResult, further down, is a separate GET that reads a result string by
     * seckillActivityGoodsId rather than by anything in this body.
     */
    @POST("order-app/order/save/seckill")
    fun placeSeckillOrder(@Body order: CommonOrderSave): Observable<BaseRep<String>>

    /**
     * Although it pays an order, this is a GET with orderId and payType in the query string; the
     * BigInteger is written in full decimal form, so ids beyond the Long range still go out
     * unchanged.
     */
    @GET("order-app/order/pay/payOrder")
    fun payPinTimeCharge(
        @Query("orderId") orderId: BigInteger,
        @Query("payType") payType: Int,
    ): Observable<BaseRep<Any>>

    /**
     * orderAmount is written with Double.toString, so 12.5 goes out as 12.5 but 10000000.0 goes
     * out as 1.0E7.
     */
    @GET("delivery-app/fee/calcDeliveryFee")
    fun calcDeliverFee(
        @Query("cityName") cityName: String,
        @Query("orderAmount") money: Double
    ): Observable<BaseRep<SendValueBean>>

    /**
     * The Kotlin parameter shopKey is sent under the query name key, and the reply is read into
     * NotesAppDto.
     */
    @GET(" selsalor/vcustomer/getNotes")
    fun getShopKey(@Query("key") shopKey: String): Observable<BaseRep<NotesAppDto>>

    @GET("coupon-app/couponinfoV3/getCouponByChannel")
    fun getCouponByChannel(@Query("channel") channel: Int, @Query("shopId") shopId: Int): Observable<BaseRep<ArrayList<CouponInfo>>>

    /**
     * 商品搜索
     */
    @GET("goods-search/goods-search/mtd-goods-search")
    fun searchProduct(
        @Query("content") shareName: String?,
        @Query("current") page: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int,
    ): Observable<BaseRep<SearchCommonBean>>

    /**
     * Sends the same content and shopId as searchProduct but no current or size, so no page is
     * requested; searchBooking below has the same shape.
     */
    @GET("goods-search/goods-search/seckill-goods-search")
    fun searchSeckill(
        @Query("content") shareName: String?,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<SearchSeckillBean>>

    @GET("goods-search/goods-search/booking-goods-search")
    fun searchBooking(
        @Query("content") shareName: String?,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<ArrayList<BookProduct>>>

    /**
     * A cart line is addressed by activityId, goodsId and newCustomerGoods together;
     * changeProductNumber and deleteProductFromCar send the same three keys, so they need the same
     * values to reach the line added here.
     */
    @POST("order-app/ordercart/save")
    fun postCart(
        @Query("activityId") activityId: Int,
        @Query("goodsId") goodsId: Int,
        @Query("newCustomerGoods") newCustomerGoods: Int
    ): Observable<BaseRep<Any>>

    /*商品加减*/
    @POST("order-app/ordercart/update")
    fun changeProductNumber(
        @Query("activityId") activityId: Int,
        @Query("goodsId") goodsId: Int,
        @Query("number") number: Int,
        @Query("newCustomerGoods") newCustomerGoods: Int,
    ): Observable<BaseRep<Any>>

    /*删除商品*/
    @POST("order-app/ordercart/delete")
    fun deleteProductFromCar(
        @Query("activityId") activityId: Int,
        @Query("goodsId") goodsId: Int,
        @Query("newCustomerGoods") newCustomerGoods: Int,
    ): Observable<BaseRep<Any>>

    /*获取城市商圈列表*/
    @GET("shop-app/shop/getlistByCityName")
    fun getCityShopList(
        @Query("city") city: String,
        @Query("shopName") shopName: String,
    ): Observable<BaseRep<ArrayList<CityBeanItem>>>

    /*选中商品*/
    @POST("order-app/ordercart/v2/selectBatch")
    fun selectProductFormCar(
        @Body selectPros: ArrayList<SelectPro>,
        @Query("select") select: Int,
    ): Observable<BaseRep<Any>>

    /*购物车推荐*/
    @POST("goods-app/good/getCartRecommandGoods")
    fun getCartRecommendList(@Body dto: RequestBody): Observable<BaseRep<ArrayList<RecordsBean>>>

    /*批量删除*/
    @POST("order-app/ordercart/v2/delete/batch")
    fun batchDeleteProductFromCar(@Body list: ArrayList<SelectPro>): Observable<BaseRep<Any>>

    /*推荐商品*/
    @GET("goods-app/good/getGoodsInfoRecommand")
    fun getRecommendGoods(
        @Query("actId") actId: Int,
        @Query("classifyId") classifyId: Int,
        @Query("goodsId") goodsId: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<ArrayList<RecordsBean>>>

    /*子活动商品*/
    @GET("goods-app/good/getActBaseInfo")
    fun getActBaseInfo(
        @Query("actId") actId: Int,
        @Query("goodId") goodId: Int,
        @Query("shopId") shopId: Int,
    ): Observable<BaseRep<RecordsBean>>

    @GET("goods-app/good/getCurrentAct")
    fun getCurrentAct(@Query("shopId") shopId: Int): Observable<BaseRep<ActBean>>

    //获取余额
    @GET("selsalor/balance/getBalance")
    fun getBalance(): Observable<BaseRep<CountMoneyBean>>

    /*领取优惠券*/
    @POST("selsalor/couponcenter/exchange/{actId}")
    fun exchangeCoupon(@Path("actId") actId: Int): Observable<BaseRep<Any>>

    /**
     * Reads the good's params as a plain String, while getContent reads the same goodId's content
     * as Any.
     */
    @GET("goods-app/good/getParams")
    fun getParams(@Query("goodId") goodId: Int): Observable<BaseRep<String>>

    /**
     * Posts a Dto body and reads the reply as a Boolean.
     */
    @POST("activity-app/actnewcustomer/unlock")
    fun unlockNewUser(@Body good: Dto): Observable<BaseRep<Boolean>>

    /**
     * getOrderCoupons and makeUpCouponV3 post the same OrderCouponsAppReq; the first returns a
     * flat Coupon list and the second a MakeCouponList, and the second sits under the vipfresh
     * prefix instead of selsalor.
     */
    @POST("selsalor/mycoupon/getOrderCoupons")
    fun getOrderCoupons(
        @Body orderCouponsAppReq: OrderCouponsAppReq
    ): Observable<BaseRep<ArrayList<Coupon>>>

    @POST("vipfresh/mycoupon/makeUpCouponV3")
    fun makeUpCouponV3(
        @Body orderCouponsAppReq: OrderCouponsAppReq
    ): Observable<BaseRep<MakeCouponList>>

    @GET("portal-app/portalconfig/sys")
    fun getPortalSys(): Observable<BaseRep<SystemConfig>>

    @GET("order-app/order/save/seckill/result")
    fun getSeckillOrderResult(@Query("seckillActivityGoodsId") seckillActivityGoodsId: Int): Observable<BaseRep<String>>

    @GET("selsalor/newCustomer/getAct")
    fun getNewCustomerAct(): Observable<BaseRep<NewCustomCoupon>>

    /**
     * Retrofit substitutes the Int into the {actId} segment, so actId 17 posts to
     * selsalor/newCustomer/exchange/17; exchangeCoupon fills its path the same way.
     */
    @POST("selsalor/newCustomer/exchange/{actId}")
    fun exchangeNewCustomerAct(@Path("actId") actId: Int): Observable<BaseRep<Any>>

    @GET("selsalor/sign/getSign")
    fun getSign(): Observable<BaseRep<SignBean>>

    /**
     * Same path as getShopById with x and y added as further query values.
     */
    @GET("shop-app/shop/getShopById")
    fun getShopByIdAndLocation(
        @Query("shopId") shopId: Int,
        @Query("x") x: Double,
        @Query("y") y: Double
    ): Observable<BaseRep<NearBean>>

    @GET("goods-app/good/getContent")
    fun getContent(@Query("goodId") goodId: Int): Observable<BaseRep<Any>>

    /**
     * Keyed by the string shopCode rather than the numeric shopId most other calls use.
     */
    @GET("selsalor/couponcenter/getCouponList")
    fun couponCenterGetCouponList(
        @Query("shopCode") shopCode: String
    ): Observable<BaseRep<ArrayList<CouponListBean>>>

    /**
     * getGoodsCouponListV1 and getGoodsCouponList are the same request in path, queries and return
     * type.
     */
    @GET("selsalor/couponcenter/getGoodsCouponList")
    fun getGoodsCouponListV1(
        @Query("classifyCode") classifyCode: String,
        @Query("goodsCode") goodsCode: String,
        @Query("shopCode") shopCode: String
    ): Observable<BaseRep<ArrayList<CouponListBean>>>

    @GET("selsalor/couponcenter/getGoodsCouponList")
    fun getGoodsCouponList(
        @Query("classifyCode") classifyCode: String,
        @Query("goodsCode") goodsCode: String,
        @Query("shopCode") shopCode: String
    ): Observable<BaseRep<ArrayList<CouponListBean>>>

    /**
     * Saves several cart lines in one body, unlike postCart, which adds one good through query
     * keys.
     */
    @POST("order-app/ordercart/batch/save")
    fun batchSaveOrderCart(@Body list: ArrayList<CartSaveDto>): Observable<BaseRep<Any>>

    /**
     * Names its coordinates latitude and longitude, while the other shop lookups send x and y.
     */
    @GET("shop-app/customershop/MyShop")
    fun myShop(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double
    ): Observable<BaseRep<NearBean>>

    /**
     * Sends only x and y to the getShopById path, with no shopId.
     */
    @GET("shop-app/shop/getShopById")
    fun getShopByIdWithXY(
        @Query("x") x: Double,
        @Query("y") y: Double
    ): Observable<BaseRep<NearBean>>

    /**
     * A null saleName is left off the URL by Retrofit, so the request then carries only the paging
     * and shop queries.
     */
    @GET("goods-app/good/getPageByName")
    fun getPageByName(
        @Query("saleName") saleName: String?,
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int
    ): Observable<BaseRep<SearchProduct>>

    /**
     * Same path as getGoodsPageList, but it sends classifyId instead of homePageRecommand.
     */
    @GET("goods-app/good/getPage")
    fun goodsGetPage(
        @Query("classifyId") classifyId: Int,
        @Query("current") current: Int,
        @Query("shopId") shopId: Int,
        @Query("size") size: Int
    ): Observable<BaseRep<ClassifyProduct>>

    /**
     * Keyed by shopCode; getNewCustomerLog below takes no arguments and reads NewComersCoupons.
     */
    @GET("activity-app/actnewcustomer/getAct")
    fun getNewCustomerActNew(
        @Query("shopCode") shopCode: String
    ): Observable<BaseRep<NewComersBean>>

    @GET("activity-app/actnewcustomer/getLog")
    fun getNewCustomerLog(): Observable<BaseRep<NewComersCoupons>>

    @GET("seckill-app/seckill/goods/infoById")
    fun goodsInfoById(
        @Query("goodsId") goodsId: Int,
        @Query("summaryId") summaryId: Int,
        @Query("shopId") shopId: Int
    ): Observable<BaseRep<SeckillProDetail>>

    /**
     * A full URL: RetrofitFactory keeps its path and sends it to the base URL's host.
     */
    @POST("https://gateway.example/base-message/channel/app/uploadUser")
    fun uploadCid(@Body customerUploadCid: CustomerUploadCid): Observable<BaseRep<Any>>

    /**
     * Same path and body as validDelivery, but declares the list elements non-null.
     */
    @POST("delivery-app/customerAddress/validDeliveryAddress")
    fun customerAddressValid(@Body dot: CustomerAddressValidDto): Observable<BaseRep<ArrayList<MyLocationBean>>>

}
