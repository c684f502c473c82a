/*
 * Holds one ordered good as immutable data: product and sku identity, unit and total prices,
 * quantity, buyer and shop details, and commission figures.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Implements Serializable so instances can go through Java serialization; equals, hashCode and
 * copy() cover every constructor property.
 */
data class OrderGoodBean(
    val goodsId: Int,
    val saleName: String,
    val coverImg: String,
    val goodsCode: String,
    val skuName: String,
    val price: Double,
    val shopPrice: Double,
    val number: Int,
    val totalPrice: Double,
    val payPrice: Double,
    val uid: Int,
    val nickName: String,
    val shopId: Int,
    val shopCode: String,
    val shopName: String,
    val packing: Int,
    val newCustomerGoods: Int,
    val newCustomerId: Int,//对应新客专享活动id
    val classifyId: Int,
    val shopCommissions: Int,
    val leaderCommissions: Int,
    val goodsWeight: Double,
    val shopManagerRate: Double,
    val grossProfit: Int,
): Serializable
