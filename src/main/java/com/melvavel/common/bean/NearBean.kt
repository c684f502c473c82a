/*
 * Holds one shop record with address, coordinates, opening hours, contact and numeric status
 * flags, read from JSON by Gson and Serializable so it can pass through Java serialization; the
 * shop ID is read from either a "shopId" or an "id" key.
 */
package com.melvavel.common.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson sets fields by reflection, so a non-null property such as name can still end up null when
 * its key is missing from the JSON.
 */
data class NearBean(
    val address: String,
    val area: String,
    val bookingDeliverFlag: Int,
    val busDate: String,
    val city: String,
    val closeTime: String,
    val deliveryFlag: Int,
    val distance: String,
    val enabled: Int,
    val name: String,
    val phone: String,
    @SerializedName(value = "shopId", alternate = ["id"])
    var shopId: Int?,
    val isShow: Int,
    val latitude: Double,
    val ldcDeliveryFlag: Int,
    val ldcEnabled: Int,
    val longitude: Double,
    val mtdEnabled: Int,
    val notesImg: String,
    val openTime: String,
    val orgCode: String,
    val orgGid: Int,
    val province: String,
    val qwImg: String,
    val regionId: Int,
    var shopCode: String,
    var shopName: String,
    val statCode: String,
    val statName: String,
    var type: String
) : Serializable
