package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Serializable like OrderAddress, so an order holding its delivery can travel in an Intent or
 * Bundle. All non-null fields mean missing values must arrive as defaults.
 */
data class OrderDelivery(
    val arriveTime: String,
    val cancelTime: String,
    val deliveryBasePrice: Double,
    val deliveryCode: String,
    val deliveryCouponId: Int,
    val deliveryCouponPrice: Double,
    val deliveryDiscountPrice: Double,
    val deliveryDistancePrice: Double,
    val deliveryId: Int,
    val deliveryName: String,
    val deliveryPayPrice: Double,
    val deliveryRefundPrice: Double,
    val deliveryTimePrice: Double,
    val deliveryTotalPrice: Double,
    val deliveryWeightPrice: Double,
    val id: Int,
    val orderId: String,
    val outDeliveryId: String,
    val pickUpTime: String,
    val pushTime: String,
    val receiveTime: String,
    val selfFlag: Int,
    val toStoreTime: String
) : Serializable
