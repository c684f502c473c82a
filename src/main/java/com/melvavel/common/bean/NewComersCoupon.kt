/*
 * Holds one coupon record in which every field is nullable and defaults to null, so a record can
 * be built with any subset of fields set. Only ruleName can be reassigned after construction.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Marks the class to be kept through build-time code shrinking. Serializable lets instances travel
 * through Java serialization.
 */
@Keep
data class NewComersCoupon(

    val couponAct: Int? = null,
    val couponId: String? = null,
    val couponName: String? = null,
    val couponType: Int? = null,
    val dayBeginTime: String? = null,
    val dayEndTime: String? = null,
    val enabled: Int? = null,
    val id: String? = null,
    val notes: String? = null,
    val reducePrice: Double? = null,
    val refId: List<RefId>? = null,
    val shopCanUse: Boolean? = null,
    val shopIds: List<ShopId>? = null,
    val shopWay: Int? = null,
    val useBeginTime: String? = null,
    val useChannel: Int? = null,
    val useEndTime: String? = null,
    val usePrice: Double? = null,
    val useType: Int? = null,
    var ruleName: String? = null

) : Serializable
