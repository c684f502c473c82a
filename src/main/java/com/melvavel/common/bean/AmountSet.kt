/*
 * One serializable discount tier where only amount is required and every other field defaults to
 * null.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AmountSet(
    val actId: String? = null,
    val amount: Float,//实付金额
    val coupons: List<Coupon>? = null,
    val notes: String? = null,
    val points: Int? = null,
):Serializable
