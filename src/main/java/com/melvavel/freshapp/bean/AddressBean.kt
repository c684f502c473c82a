/*
 * Holds one immutable address record with receiver contact details, map coordinates, delivery
 * flags and shop pricing, where equality compares every field.
 */
package com.melvavel.freshapp.bean

data class AddressBean(
    val address: String,
    val area: String,
    val city: String,
    val createTime: String,
    val deliveryAble: Boolean,
    val deliveryDistanceMeter: Int,
    val id: Int,
    val isDefault: Int,
    val latitude: Double,
    val longitude: Double,
    val promiseDeliveryTime: Int,
    val province: String,
    val receiverName: String,
    val receiverPhone: String,
    val shopCode: String,
    val shopPayPrice: Double,
    val tencentAddress: String,
    val tencentName: String,
    val uid: Int,
    val updateTime: String
)
