/*
 * Pairs one Coupon with its activity's data as a single serializable list entry.
 */
package com.melvavel.common.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Serializing it also writes the nested coupon; canTakeTime, taked and isFaile are its only
 * mutable fields.
 */
data class CouponListBean(
    val actBegin: String,
    val actEnd: String,
    val actId: Int,
    val actName: String,
    var canTakeTime: String?,
    val limitNum: Int,
    var taked: Boolean,
    var isFaile: Boolean ,
    val takePlace: ArrayList<Int>,
    val coupon: Coupon
) : Serializable {
}
