/*
 * Immutable record of fee amounts, an activity type and a flag; Serializable so instances can pass
 * through Java serialization.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class SendValueBean(
    val activityFee: Double,
    val activityType: Int,
    val basicFee: Double,
    val basicFeeNotNull: Boolean,
    val extraFeeDistance: Double,
    val extraFeeTime: Double,
    val extraFeeWeight: Double,
    val finalFee: Double,
    val totalFee: Double
):Serializable
