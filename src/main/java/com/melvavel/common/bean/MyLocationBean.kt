/*
 * Models one saved delivery address: receiver contact, coordinates, region names and the serving
 * shop's delivery terms.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Only id has a default, null, so every other field must be given.
 */
data class MyLocationBean(
    val address: String,
    val area: String,
    val city: String,
    val createTime: String,
    val deliveryAble: Boolean,
    val deliveryDistanceMeter: Int,
    val id: Int? = null,
    val isDefault: Int,
    val latitude: Double,
    val longitude: Double,
    val promiseDeliveryTime: Int,
    val province: String,
    val receiverName: String,
    val receiverPhone: String,
    val shopCode: String,
    val shopPayPrice: Int,
    val tencentAddress: String,
    val tencentName: String,
    val uid: Int,
    val updateTime: String
) : Serializable
