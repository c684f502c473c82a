/*
 * Groups ProInfo entries with their shop code and shop ID in one java.io.Serializable value.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class OrderCouponsAppReq(
    /**
     * 商品信息
     */
    val list: ArrayList<ProInfo>,
    /**
     * 店铺编码
     */
    val shopCode: String,
    /**
     * 商品所属店铺ID
     */
    val shopId: Int
): Serializable
