/*
 * Serves the cart contract by turning each method into one ShopGoodsApi request and handing the
 * Observable back for the caller to subscribe to. The model keeps no fields, so its methods can be
 * called in any order. The only outside state it reads is the user info held in LiveDataManager,
 * which decides the recommend flag when a classify product page is fetched.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.CartContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.SelectPro
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class CartModel : CommonModel(), CartContract.CartModel2 {
    /**
     * 获取有效配送活动信息
     */
    override fun fetchDeliveryActivity(cityName:String): Observable<BaseRep<DeliveryActivityBean>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getActivityNow(cityName)
    }

    /**
     * 获取店铺优惠券列表
     */
    override fun fetchCoupons(shopCode: String): Observable<BaseRep<java.util.ArrayList<CouponListBean>>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .couponCenterGetCouponList(shopCode)
    }

    /**
     * The whole list goes out in one batch request rather than one call per product.
     */
    override fun deleteSelectedProducts(list: ArrayList<SelectPro>): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).batchDeleteProductFromCar(list)
    }

    override fun exchangeCoupon(actId: Int): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).exchangeCoupon(actId)
    }

    /**
     * 选择/未选择活动
     */
    override fun selectCartItems(actId: Int, bean: ArrayList<SelectPro>): Observable<BaseRep<Any>> {
        // The API takes the product list first and the activity id second, the reverse of this
        // method's parameter order.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).selectProductFormCar(bean,actId)
    }

    override fun fetchClassifyProducts(
        classifyId: Int,
        pageNo: Int,
        pageSize: Int
    ): Observable<BaseRep<ClassifyProduct>> {
        // The last argument is true only when user info is present and its homePageRecommand
        // equals 1. A null userInfo value, or a value such as 0, gives false.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsPageList(classifyId,pageNo,pageSize,
            LiveDataManager.userInfo.value?.homePageRecommand==1
        )
    }

    override fun fetchMakeCouponList(orderCouponsAppReq: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).makeUpCouponV3(orderCouponsAppReq)
    }

}
