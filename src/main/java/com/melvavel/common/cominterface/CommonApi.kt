/*
 * Declares the Retrofit HTTP endpoints for page configuration, the cart (list, save, batch update,
 * batch delete) and event tracking. Every call returns an RxJava Observable of a BaseRep wrapper,
 * so no request runs until it is subscribed. Paths are relative and resolve against the base URL
 * of the Retrofit instance that creates the service; CommonModel gets that instance from
 * RetrofitFactory.
 */
package com.melvavel.common.cominterface

import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartBatchUpdateV2DtoBean
import com.melvavel.common.bean.CartBatchV2DtoBean
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.PageConfigBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonApi {

        /**
         * 获取页面商品信息
         * @return
         */
        @GET("portal-app/newpageconfig/getPageConfig")
    fun getPageConfig(
        @Query("pageKey") pageKey: String?,
            @Query("shopCode") shopCode: String?
        ): Observable<BaseRep<PageConfigBean>>



        /**
         * 获取购物车列表
         */
        @GET("order-app/ordercart/v2/list")
        fun getCartList(
            @Query("shopId") shopId: Int,
            @Query("shopCode") shopCode: String,
            @Query("needCoupon") needCoupon: Int
        ): Observable<BaseRep<CartGoodsBean>>


        /**
         * 添加购物车
         */
        @POST("order-app/ordercart/save")
        fun postCart(
            @Query("activityId") activityId: Int,
            @Query("goodsId") goodsId: Int,
            @Query("newCustomerGoods") newCustomerGoods: Int
        ): Observable<BaseRep<Any?>>

        /**
         * 更新购物车商品数量
         */
        @POST("order-app/ordercart/v2/update/batch")
        fun updateCartNum(
            @Body cartBatchUpdateV2Dto: CartBatchUpdateV2DtoBean
        ): Observable<BaseRep<Any>>


        /**
         * Batch delete: the whole list becomes the request body through the Retrofit converter,
         * one entry per goods item.
         */
        @POST("order-app/ordercart/v2/delete/batch")
        fun deleteCartPro(
            @Body goodsLists: ArrayList<CartBatchV2DtoBean>
        ):Observable<BaseRep<Any?>>

        /**
         * 上报埋点事件, the event's JSON as the body
         */
        @POST("bi-app/bi/event")
        fun uploadTrackEvent(@Body event: RequestBody): Observable<BaseRep<Any?>>

}
