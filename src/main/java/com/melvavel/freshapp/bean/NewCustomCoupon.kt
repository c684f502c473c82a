/*
 * Groups a named activity's begin and end strings with its list of CouponNew entries.
 */
package com.melvavel.freshapp.bean

data class NewCustomCoupon(
    val actBegin: String,
    val actEnd: String,
    val actName: String,
    val coupons: List<CouponNew>,
    val id: Int
)
