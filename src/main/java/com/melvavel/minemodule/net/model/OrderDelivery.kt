package com.melvavel.minemodule.net.model

/**
 * Unlike OrderAddress, this class is not Serializable, so it cannot be put into an Intent or
 * Bundle as is. All non-null fields mean missing values must arrive as defaults.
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
)
