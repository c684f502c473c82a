/*
 * Coupon data holder; all four fields are nullable and default to null, so readers must null-check
 * each.
 */
package com.melvavel.common.bean

data class CouponProBean (
    val couponId        : Int?=null,
    val couponName      : String?=null,
    val reducePrice     : Double?=null,
    val usePrice        : Double?=null
        )
