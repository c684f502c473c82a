/*
 * Holds one shop's record (address, region, coordinates, opening hours and several Int flags) as
 * an immutable value that Java serialization can write whole.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Only busDate, closeTime, notesImg, openTime and statCode accept null, and distance is kept as
 * text, not a number.
 */
data class CityBeanItem(
    val address: String,
    val area: String,
    val bookingDeliverFlag: Int,
    val busDate: String?,
    val city: String,
    val closeTime: String?,
    val deliveryFlag: Int,
    val distance: String,
    val enabled: Int,
    val id: Int,
    val isShow: Int,
    val latitude: Double,
    val ldcDeliveryFlag: Int,
    val ldcEnabled: Int,
    val longitude: Double,
    val mtdEnabled: Int,
    val notesImg: String?,
    val openTime: String?,
    val orgCode: String,
    val orgGid: Int,
    val province: String,
    val qwImg: String,
    val regionId: Int,
    val shopCode: String,
    val shopName: String,
    val statCode: String?,
    val statName: String
) : Serializable
