/*
 * Describes one shop's location, contact details and delivery flags as an immutable,
 * Java-serializable value.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

/**
 * Distance is kept as a String while latitude and longitude are Doubles; the flag and enabled
 * fields are plain Ints with no enforced range.
 */
data class MyShopBean(
    val address: String,
    val area: String,
    val bookingDeliverFlag: Int,
    val city: String,
    val deliveryFlag: Int,
    val distance: String,
    val latitude: Double,
    val ldcDeliveryFlag: Int,
    val ldcEnabled: Int,
    val longitude: Double,
    val mtdEnabled: Int,
    val name: String,
    val orgCode: String,
    val orgGid: Int,
    val phone: String,
    val province: String,
    val shopCode: String,
    val shopId: Int,
    val shopName: String
):Serializable
