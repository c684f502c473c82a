/*
 * Immutable record of one customer address, with coordinates, receiver contact and string
 * timestamps.
 */
package com.melvavel.freshapp.bean

/**
 * Only area, id and updateTime are nullable; every other field must be supplied when an instance
 * is built.
 */
data class CustomerAddress(
    val address: String,
    val area: String?,
    val city: String,
    val createTime: String,
    val id: Int?,
    val isDefault: Int,
    val latitude: Double,
    val longitude: Double,
    val province: String,
    val receiverName: String,
    val receiverPhone: String,
    val tencentAddress: String,
    val tencentName: String,
    val uid: Int,
    val updateTime: String?
)
