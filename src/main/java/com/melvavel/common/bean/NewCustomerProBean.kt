/*
 * Immutable record of coupons, goods, shops, a time window and numeric settings, all nullable and
 * defaulting to null.
 */
package com.melvavel.common.bean

/**
 * Unlike its neighbours, not Serializable.
 */
data class NewCustomerProBean(
    val coupons: List<CouponProBean>? = null,
    val endTime: String? = null,
    val goods: List<Good>? = null,
    val goodsRule: Int? = null,
    val id: Int? = null,
    val name: String? = null,
    val regetCouponDays: Int? = null,
    val shopType: Int? = null,
    val shops: List<Shop>? = null,
    val startTime: String? = null,
    val type: Int? = null,
    val version: Int? = null
)
