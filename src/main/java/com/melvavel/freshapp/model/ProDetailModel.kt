/*
 * Supplies product, seckill, coupon and cart data by forwarding each argument list to one
 * ShopGoodsApi call and returning its Observable as is. The methods are independent and keep no
 * state, so a caller may fire them in any order or side by side. Several share endpoints with
 * OrderModel, such as getCartList and queryTakeTime, so a change to those endpoints reaches both
 * classes.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ShopHomeContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.SeckillProDetail
import com.melvavel.freshapp.bean.SystemConfig
import com.melvavel.freshapp.bean.TakeTimeInfo
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class ProDetailModel : CommonModel(), ShopHomeContract.ShopHomeModel {

    override fun fetchRecords(
        id: Int,
        page: Int,
        size: Int
    ): Observable<BaseRep<RecordsBean>> {
        // This returns one RecordsBean for the page, unlike fetchRecordPage, which returns a list
        // and adds a type.
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getActBaseInfo(id, page, size)
    }

    override fun fetchCartItems(id: Int, page: Int): Observable<BaseRep<ArrayList<CartListBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getCartList(id, page)
    }

    override fun fetchSeckillNotices(activityData: String): Observable<BaseRep<ArrayList<SeckillNotice>>> {
        // activityData is forwarded as a single string, so any format it needs is built by the
        // caller.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryAppointInfo(activityData)
    }

    override fun saveSeckillNotice(seckillNotice: SeckillNotice): Observable<BaseRep<Boolean>> {
        // The typed result is a Boolean inside BaseRep rather than an untyped body.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).submitAppointInfo(seckillNotice)
    }


    override fun exchangeCoupon(actId: Int): Observable<BaseRep<Any>> {
        // Only the activity id is sent, and the reply body is untyped.
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).exchangeCoupon(actId)
    }

    override fun fetchCoupons(
        classifyId: String,
        goodIds: String,
        shopId: String
    ): Observable<BaseRep<ArrayList<CouponListBean>>> {
        // All three ids travel as strings in classifyId, goodIds, shopId order; goodIds is one
        // String, so several ids are joined before this call.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsCouponList(classifyId, goodIds, shopId)
    }

    override fun fetchRecordPage(
        id: Int,
        page: Int,
        size: Int,
        type: Int
    ): Observable<BaseRep<ArrayList<RecordsBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getRecommendGoods(id, page, size, type)
    }

    override fun fetchGood(id: Int, shopId: Int): Observable<BaseRep<Good>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryNewCustomerProduct(id, shopId)
    }

    override fun fetchNearStore(id: Int): Observable<BaseRep<NearBean>> {
        // This looks a shop up by id, while OrderModel.getNearStore finds one by coordinates; both
        // yield NearBean.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getShopById(id)
    }

    override fun fetchSeckillDetail(id: Int, itemId: Int, shopId: Int): Observable<BaseRep<SeckillProDetail>> {
        // This needs id, itemId and shopId. fetchSeckillDetailByTime reaches a different endpoint
        // without itemId and yields the same SeckillProDetail type.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).goodsInfoById(id, itemId, shopId)
    }

    override fun fetchSeckillDetailByTime(id: Int, shopId: Int): Observable<BaseRep<SeckillProDetail>> {
         return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).querySeckillGoods(id, shopId)
    }

    override fun fetchTakeTime(): Observable<BaseRep<TakeTimeInfo>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryTakeTime()
    }

    override fun fetchPageUrl(id: Int): Observable<BaseRep<String>> {
        // The string result is returned unparsed.
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getParams(id)
    }

    override fun fetchSystemConfig(): Observable<BaseRep<SystemConfig>> {
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getPortalSys()
    }

    override fun fetchBookProduct(id: Int, shopId: Int): Observable<BaseRep<BookProduct>> {
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryPinProductInfo(id, shopId)
    }

    override fun fetchProductDetail(id: Int): Observable<BaseRep<Any>> {
        // BaseRep<Any> leaves the body untyped, so callers cast or parse it themselves.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getContent(id)

    }

}
