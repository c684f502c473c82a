/*
 * Groups two mutable Coupon lists with a total amount; it does not implement Serializable.
 */
package com.melvavel.common.bean

data class MakeCouponList(
    val canUseList: ArrayList<Coupon>,
    val couponList: ArrayList<Coupon>,
    val totalAmount: Double
)
