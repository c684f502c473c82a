/*
 * Declares the data layer used by common presenters: page configuration and cart requests, each
 * returning an RxJava Observable of BaseRep. CommonModel implements it over CommonApi.
 */
package com.melvavel.common.cominterface

import app.base.view.LifecycleView
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartBatchUpdateV2DtoBean
import com.melvavel.common.bean.CartBatchV2DtoBean
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.PageConfigBean
import io.reactivex.rxjava3.core.Observable

interface ICommonModel: LifecycleView {

    fun getPageConfig(pageKey: String?,shopCode: String?): Observable<BaseRep<PageConfigBean>>

    /**
     * Takes only the page key; the implementation chooses the shop code, and CommonModel reads it
     * from preferences.
     */
    fun getPageNewConfig(pageKey: String): Observable<BaseRep<PageConfigBean>>
    //获取购物车列表
    fun getCartPro(shopId: Int,shopCode: String, needCoupon: Int): Observable<BaseRep<CartGoodsBean>>
    //跟新购物车数量
    fun updateCartNumber( cartBatchUpdateV2Dto: CartBatchUpdateV2DtoBean): Observable<BaseRep<Any>>
    //删除购物车
    fun deleteCartPro(goodsLists: ArrayList<CartBatchV2DtoBean>): Observable<BaseRep<Any?>>
}
