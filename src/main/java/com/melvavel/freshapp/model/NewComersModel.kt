/*
 * Handles the new-customer screen's requests, mapping each contract method to one ShopGoodsApi
 * call with no stored state. The class is open and HomeModel extends it. HomeModel overrides
 * several of these methods with the same endpoints, so an endpoint change here may need a matching
 * change there. Classify product paging picks between two endpoints by type.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.NewComersContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.Dto
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import io.reactivex.rxjava3.core.Observable

open class NewComersModel : CommonModel(), NewComersContract.NewComersModel2 {
    /**
     * The notes key is forwarded as given; the payload may be null.
     */
    override fun fetchNotes(key: String): Observable<BaseRep<NotesAppDto>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getShopKey(key)
    }

    /**
     * Posts the Dto to unlockNewUser and returns its Boolean result wrapped in BaseRep.
     */
    override fun fetchCheckResult(dto: Dto): Observable<BaseRep<Boolean>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .unlockNewUser(dto)
    }

    /**
     * 获取新客商品信息
     */
    override fun fetchNewCustomerPro(actId: Int): Observable<BaseRep<NewCustomerProBean>> {
        // HomeModel's override sends the same request, so both paths reach
        // queryNewCustomProductList.
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .queryNewCustomProductList(actId)
    }

    /**
     * 获取新客优惠券兑换记录
     */
    override fun fetchNewComersCoupons(): Observable<BaseRep<NewComersCoupons>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getNewCustomerLog()
    }

    /**
     * 获取新客活动信息
     */
    override fun fetchNewComers(shopCode: String): Observable<BaseRep<NewComersBean>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getNewCustomerActNew(shopCode)
    }

    /**
     * 获取优惠券列表
     */
    override fun fetchMakeCouponList(orderCouponsAppReq: OrderCouponsAppReq): Observable<BaseRep<MakeCouponList>> {
        // Uses the same request body type as the coupon make-up calls in CartModel and HomeModel.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).makeUpCouponV3(orderCouponsAppReq)
    }

    /**
     * 获取商品分类信息
     */
    override fun fetchClassifies(): Observable<BaseRep<java.util.ArrayList<ClassifyBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getClassifyData()
    }

    /**
     * Branches the same way as HomeProModel.fetchClassifyProducts, except that isAll is not a
     * parameter here.
     */
    override fun fetchClassifyProducts(
        type: Int,
        classifyId: Int,
        pageNo: Int,
        pageSize: Int,
        isAsc: Int
    ): Observable<BaseRep<ClassifyProduct>> {
        // Type 0 calls getGoodsPageList with isAll fixed to false and no classifyId. Any other
        // type calls goodsGetPage with classifyId. So type 0 with classifyId 7 requests the same
        // page as type 0 with classifyId 0.
        return if (type==0){
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsPageList(
                pageNo,
                pageSize,
                isAsc,
                false
            )
        }else{
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).goodsGetPage(
                classifyId,
                pageNo,
                pageSize,
                isAsc
            )
        }

    }
}
