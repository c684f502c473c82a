/*
 * Implements ICommonModel by passing each call straight to CommonApi. A service instance is
 * created from the RetrofitFactory singleton on every call, and the Observable is returned as is.
 * Subscribing and disposal are left to the caller, such as BaseComCartPresenter.
 */
package com.melvavel.common.cominterface

import app.info.PreferenceHelper
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartBatchUpdateV2DtoBean
import com.melvavel.common.bean.CartBatchV2DtoBean
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable

open class CommonModel: BaseModel(),ICommonModel{

    override fun getPageConfig(
        pageKey: String?,shopCode: String?
    ): Observable<BaseRep<PageConfigBean>> {
        // Any null argument is forwarded, and Retrofit then drops that query parameter.
        return RetrofitFactory.getInstance().create(CommonApi::class.java).getPageConfig(pageKey,shopCode)
    }

    override fun getPageNewConfig(pageKey: String): Observable<BaseRep<PageConfigBean>> {
        // Unlike getPageConfig, this reads the shop code from the "shopcode" preference and uses
        // the given default when the preference is not set.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        return RetrofitFactory.getInstance().create(CommonApi::class.java).getPageConfig(pageKey, shopCode)
    }

    override fun getCartPro(
        shopId: Int,shopCode: String, needCoupon: Int
    ): Observable<BaseRep<CartGoodsBean>> {
        // Straight pass-through; the caller chooses the needCoupon flag.
        return RetrofitFactory.getInstance().create(CommonApi::class.java).getCartList(shopId,shopCode,needCoupon)
    }

    override fun deleteCartPro(
        goodsLists: ArrayList<CartBatchV2DtoBean>
    ): Observable<BaseRep<Any?>> {
        return RetrofitFactory.getInstance().create(CommonApi::class.java).deleteCartPro(goodsLists)
    }

    override fun updateCartNumber(cartBatchUpdateV2Dto: CartBatchUpdateV2DtoBean): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(CommonApi::class.java).updateCartNum(cartBatchUpdateV2Dto)
    }





}
