/*
 * Immutable coupon description whose data-class equality compares every field, including the refId
 * and shopIds lists element by element.
 */
package com.melvavel.freshapp.bean

data class CouponNew(
    val couponAct: Int,
    val couponName: String,
    val couponType: Int,
    val dayBeginTime: String,
    val dayEndTime: String,
    val effDays: Int,
    val endType: Int,
    val id: Int,
    val isDivide: Int,
    val notes: String,
    val receiveNum: Int,
    val reducePrice: Double,
    val refId: List<RefId>,
    val shopIds: List<ShopId>,
    val shopWay: Int,
    val stock: Int,
    val stockType: Int,
    val useBeginTime: String,
    val useEndTime: String,
    val usePrice: Double,
    val useType: Int
)
