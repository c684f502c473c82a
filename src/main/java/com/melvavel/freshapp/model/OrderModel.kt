/*
 * Implements the order contract's model as a set of stateless pass-throughs. Each method asks
 * RetrofitFactory's instance to create ShopGoodsApi on every call (ApiService for page config) and
 * returns that interface's Observable without mapping, retrying or choosing a scheduler. Cart
 * edits, coupon lookups, delivery fees, address checks and four order-placing endpoints all share
 * this shape, so a caller can chain them in whatever order it needs. The only outside state read
 * here is the stored shop code used by getPageConfig2.
 */
package com.melvavel.freshapp.model

import app.net.api.ApiService
import app.shop.api.ShopGoodsApi
import app.shop.contract.OrderContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.CitySendBean
import com.melvavel.freshapp.bean.CommonOrderSave
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.melvavel.freshapp.bean.CustomerVoBean
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProductPage
import com.melvavel.freshapp.bean.SendValueBean
import com.melvavel.freshapp.bean.TakeTimeInfo
import app.info.PreferenceHelper
import io.reactivex.rxjava3.core.Observable
import java.math.BigInteger
import java.util.ArrayList
import okhttp3.RequestBody

class OrderModel : CommonModel(), OrderContracts.OrderModel2 {

    override fun getDeliveryActivity(cityName: String): Observable<BaseRep<DeliveryActivityBean>> {
        // The city name is sent as given; the parameter type already rules out null, and no
        // trimming happens here.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getActivityNow(cityName)
    }

    override fun getCartList2(id: Int, page: Int): Observable<BaseRep<ArrayList<CartListBean>>> {
        // This is the same getCartList(id, page) call as ProDetailModel.fetchCartItems, so a
        // change to that endpoint affects both classes.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getCartList(id, page)
    }

    override fun getOrderNo(id: Int): Observable<BaseRep<String>> {
        // The id goes to the seckill order result call, and the string inside the BaseRep comes
        // back unparsed.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSeckillOrderResult(id)
    }

    override fun deleteCartItem(id: Int, shopId: Int, goodsId: Int): Observable<BaseRep<Any>> {
        // The arguments keep this method's own order (id, shopId, goodsId), unlike
        // changeCartItemNumber.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).deleteProductFromCar(id, shopId, goodsId)
    }

    override fun getSendValue(city: String, distance: Double): Observable<BaseRep<SendValueBean>> {
        // Distance is forwarded as the raw Double, with no rounding or unit conversion before the
        // fee call.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).calcDeliverFee(city, distance)
    }

    override fun getAvailableCoupons(orderCouponsAppReq: OrderCouponsAppReq): Observable<BaseRep<ArrayList<Coupon>>> {
        // This takes the same OrderCouponsAppReq as getMakeCouponList, so one built request can
        // feed both lookups.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getOrderCoupons(orderCouponsAppReq)
    }

    /**
     * Note that count is passed before goodsId, unlike this method's own parameter order.
     */
    override fun changeCartItemNumber(id: Int, shopId: Int, goodsId: Int, count: Int): Observable<BaseRep<Any>> {
        // For goodsId 7 and count 3, the API receives (id, shopId, 3, 7).
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).changeProductNumber(id, shopId, count, goodsId)
    }

    override fun validateAddress(dto: CustomerAddressValidDto): Observable<BaseRep<ArrayList<MyLocationBean>>> {
        // The answer is a list of MyLocationBean rather than a single yes or no, so callers read
        // the outcome from that list.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).customerAddressValid(dto)
    }


    override fun getRecords(requestBody: RequestBody): Observable<BaseRep<ArrayList<RecordsBean>>> {
        // The caller builds the RequestBody; no content type or encoding is set here.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getCartRecommendList(requestBody)
    }

    override fun submitOrderRequest(commonOrderSaveDto: CommonOrderSave): Observable<BaseRep<Any>> {
        // The dto is sent to placeBookingOrder. saveOrderRequest, submitPaymentRequest and
        // placeCutOrder take the same CommonOrderSave but reach the seckill, common and cut
        // endpoints, so the method the caller picks decides the endpoint.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java)
            .placeBookingOrder(commonOrderSaveDto)
    }

    override fun getMakeCouponList(orderCouponsAppReq: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>> {
        // This calls makeUpCouponV3 and yields one MakeCouponList wrapper, not a list as
        // getAvailableCoupons does.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).makeUpCouponV3(orderCouponsAppReq)
    }

    override fun getCountMoney(): Observable<BaseRep<CountMoneyBean>> {
        // It takes no id, so nothing in this method selects whose balance is read.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getBalance()
    }

    override fun getPageConfig2(pageKey: String): Observable<BaseRep<PageConfigBean>> {
        // page config is requested for the stored shop code
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        // Unlike every other method here, this one creates ApiService instead of ShopGoodsApi;
        // pageKey goes first and the shop code second.
        return RetrofitFactory.getInstance().create(ApiService::class.java).getPageConfig(pageKey,shopCode)
    }

    override fun getCitySend(city: String): Observable<BaseRep<CitySendBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getActivityFee(city)
    }

    override fun getProductPage(id: Int, page: Int, size: Int): Observable<BaseRep<ProductPage>> {
        // This has the same signature as PopularModel.getProductPage but calls a different
        // endpoint, getSaleGoodsInfoList, so the two are not interchangeable.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSaleGoodsInfoList(id, page, size)
    }

    override fun getNearStore(lat: Double, lng: Double): Observable<BaseRep<NearBean>> {
        // Latitude goes first and longitude second, matching myShop's parameter order; passing
        // them swapped would query a different point.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).myShop(lat, lng)
    }

    override fun saveOrderRequest(commonOrderSaveDto: CommonOrderSave): Observable<BaseRep<String>> {
        // Unlike submitOrderRequest and submitPaymentRequest, this returns BaseRep<String>, giving
        // the caller a string result from the seckill order call.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java)
            .placeSeckillOrder(commonOrderSaveDto)
    }

    /**
     * Posts to the cart with the same id, shop and goods triple as the delete call.
     */
    override fun saveCartItem(id: Int, shopId: Int, goodsId: Int): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).postCart(id, shopId, goodsId)
    }

    override fun submitPaymentRequest(commonOrderSaveDto: CommonOrderSave): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).placeCommonOrder(commonOrderSaveDto)
    }

    override fun getStaffInfo(id: Int): Observable<BaseRep<OrderStaffInfo>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getStaff(id)
    }

    override fun getTakeTimeInfo(): Observable<BaseRep<TakeTimeInfo>> {
        // This is the same queryTakeTime call as ProDetailModel.fetchTakeTime.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryTakeTime()
    }

    override fun updateCustomer(customerVo: CustomerVoBean): Observable<BaseRep<Any>> {
        // The CustomerVoBean goes to bindCustomerShop, and the reply body is untyped.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).bindCustomerShop(customerVo)
    }

    override fun getUserInfo(): Observable<BaseRep<UserInfo>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryUserInfo()
    }

    override fun payOrderRequest(orderId: BigInteger, payType: Int): Observable<BaseRep<Any>> {
        // The BigInteger order id is passed through with no conversion, so ids beyond Long range
        // reach the API intact.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).payPinTimeCharge(orderId, payType)

    }

    /**
     * Saves a cut order and returns a string result.
     */
    override fun placeCutOrder(commonOrderSaveDto: CommonOrderSave): Observable<BaseRep<String>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java)
            .placeCutOrder(commonOrderSaveDto)
    }


}
