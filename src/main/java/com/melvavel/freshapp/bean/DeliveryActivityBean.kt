/*
 * Holds one delivery fee activity record as immutable values; type alone may be null.
 */
package com.melvavel.freshapp.bean

data class DeliveryActivityBean(
    val createTime: String,
    val deleted: Int,
    val distanceLimit: Double,
    val endTime: String,
    val feeReduced: Double,
    val id: Int,
    val levelId: Int,
    val startTime: String,
    val totalFeeLimit: Double,
    val type: Int?,
    val updateTime: String
)
