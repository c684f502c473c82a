/*
 * Gathers the home screen's network requests, each made through RetrofitFactory as one call that
 * returns an Observable. Version and message requests use ApiService; all others use ShopGoodsApi.
 * It extends NewComersModel, inheriting the new-customer requests and overriding several of them
 * with the same endpoints. Nearby shop lookups are split in two layers: public helpers such as
 * getNearbyList and getNearest do the request, and the matching contract methods only forward to
 * them. Changing a helper therefore changes its contract method too.
 */
package com.melvavel.freshapp.model

import app.net.api.ApiService
import app.shop.api.ShopGoodsApi
import app.shop.home.contract.HomeContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.adapter.SeckillDataList
import com.melvavel.freshapp.bean.ActBean
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.CustomerUploadCid
import com.melvavel.freshapp.bean.LdcGoodsQyVo
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProBannerBean
import com.melvavel.freshapp.bean.SeckillDataBean
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

/**
 * 首页的Model层
 */
class HomeModel : NewComersModel(), HomeContract.Model {
    /**
     * Goes through ApiService rather than ShopGoodsApi; type is passed on unchanged.
     */
    override fun getAppVersion(type: Int): Observable<BaseRep<AppVersionBean>> {
        return RetrofitFactory.getInstance().create(ApiService::class.java).getAppVersion(type)
    }

    override fun uploadCustomerCid(upload: CustomerUploadCid): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).uploadCid(upload)
    }

    override fun getCartList(actId: Int, shopId: Int): Observable<BaseRep<java.util.ArrayList<CartListBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getCartList(actId,shopId)
    }

    override fun fetchSeckillDataList(loadType: Int): Observable<BaseRep<SeckillDataList>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).querySeckill(loadType)
    }

    /**
     * Public helper behind fetchNearbyList. It calls getNearNoLong, whereas
     * MapModel.fetchNearStores calls getNear with the same coordinates.
     */
    fun getNearbyList(latitude: Double, longitude: Double): Observable<BaseRep<ArrayList<NearBean>>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getNearNoLong(latitude, longitude)
    }

    /**
     * Only forwards to getNearbyShop, so any change to that helper also changes this contract
     * method.
     */
    override fun fetchNearbyShop(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        return getNearbyShop(latitude,longitude)
    }

    override fun updateCartItem(
        cartId: Int,
        goodsId: Int,
        spec: Int,
        count: Int
    ): Observable<BaseRep<Any>> {
        // The argument order differs from the parameter order: the API gets count before spec. So
        // cartId 3, goodsId 8, spec 2, count 5 is sent as (3, 8, 5, 2).
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).changeProductNumber(cartId,goodsId,count,spec)
    }

    /**
     * 获取新客商品
     */
    override fun fetchNewCustomerPro(actId: Int): Observable<BaseRep<NewCustomerProBean>> {
        // Overrides the NewComersModel version but calls the same queryNewCustomProductList
        // endpoint.
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .queryNewCustomProductList(actId)
    }

    /**
     * Makes the same makeUpCouponV3 request as NewComersModel and CartModel.
     */
    override fun fetchMakeCouponList(orderCouponsAppReq: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).makeUpCouponV3(orderCouponsAppReq)
    }

    /**
     * The payload type is nullable, so a response may carry no banner data.
     */
    override fun getPortalPage(navId: Int): Observable<BaseRep<ProBannerBean?>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getPortalPage(navId)
    }

    override fun getSignInfo(): Observable<BaseRep<SignBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSign()
    }

    override fun getSeckillComponent(tabType: Int): Observable<BaseRep<SeckillDataBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).querySeckillDetail(tabType)
    }

    /**
     * Calls the same classify endpoint as the parent NewComersModel's fetchClassifies.
     */
    override fun fetchClassifies(): Observable<BaseRep<java.util.ArrayList<ClassifyBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getClassifyData()
    }

    /**
     * Public helper behind fetchNearest. It uses myShop, the endpoint MapModel.fetchNearStore also
     * calls.
     */
    fun getNearest(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).myShop(latitude,longitude)
    }

    /**
     * Goes through ApiService; clientId and token are forwarded as given.
     */
    override fun getBusinessAndMsgNum(clientId: String, token: String): Observable<BaseRep<ArrayList<MessageCenterBean>>> {
        return RetrofitFactory.getInstance().create(ApiService::class.java).getBusinessAndMsgNum(clientId,token)
    }

    /**
     * Takes no input, so every call sends the same query built below: classifyId "1", current 1,
     * size 10 and shopCode "360".
     */
    override fun getLdcStorePage(): Observable<BaseRep<Any>> {
        val ldcGoodsQyVo = LdcGoodsQyVo()
        ldcGoodsQyVo.classifyId = "1"
        ldcGoodsQyVo.current = 1
        ldcGoodsQyVo.size = 10
        ldcGoodsQyVo.shopCode = "360"
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getEndPage(ldcGoodsQyVo)
    }

    override fun addToCart(
        spec: Int,
        goodsId: Int,
        count: Int
    ): Observable<BaseRep<Any>> {
        // The arguments reach postCart in the order spec, goodsId, count, which matches this
        // method's parameters.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).postCart(spec,goodsId,count)
    }


    override fun fetchNearbyList(latitude: Double, longitude: Double): Observable<BaseRep<ArrayList<NearBean>>> {
        return getNearbyList(latitude,longitude)
    }

    override fun fetchNearest(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        return getNearest(latitude,longitude)
    }

    override fun exchangeNewCustomerCoupon(actId: Int): Observable<BaseRep<Any>> {
        // Redeems through exchangeNewCustomerAct, a different endpoint from the exchangeCoupon
        // call that CartModel.exchangeCoupon makes.
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .exchangeNewCustomerAct(actId)

    }

    /**
     * Public helper behind fetchNearbyShop. It calls getShopByIdWithXY with latitude before
     * longitude.
     */
    fun getNearbyShop(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getShopByIdWithXY(latitude, longitude)

    }

    override fun getCustomerBaseInfo(): Observable<BaseRep<UserInfo>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .queryUserInfo()

    }

    /**
     * Public helper behind fetchNearbyShopOfType; its first parameter is sent to
     * getShopByIdAndLocation as the leading id.
     */
    fun getNearbyShopOfType(
        actId: Int,
        latitude: Double,
        longitude: Double
    ): Observable<BaseRep<NearBean>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getShopByIdAndLocation(actId,latitude, longitude)

    }

    override fun getBookingGoods(navId: Int): Observable<BaseRep<java.util.ArrayList<BookProduct>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryPinList(navId)
    }

    /**
     * MapModel.selectCustomerShop calls this same shop selection endpoint.
     */
    override fun selectCustomerShop(customerShopId: Int): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).selectCustomerShop(customerShopId)

    }

    /**
     * Overrides the parent's method but makes the same getNewCustomerActNew request.
     */
    override fun fetchNewComers(shopCode: String): Observable<BaseRep<NewComersBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getNewCustomerActNew(shopCode)
    }

    override fun getCurrentAct(customerShopId: Int): Observable<BaseRep<ActBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getCurrentAct(customerShopId)
    }

    override fun fetchNearbyShopOfType(type: Int, latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        // The contract's type value fills the helper's actId slot, so a type of 2 is sent as id 2.
        return getNearbyShopOfType(type,latitude,longitude)
    }


}
