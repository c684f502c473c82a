/*
 * Holds one order record as a value object whose fields are plain constructor properties. It
 * implements java.io.Serializable, so instances can be written and read through Java object
 * serialization.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * orderState is the only var, so it can change in place, while every other field needs copy(). The
 * generated equals and hashCode cover all constructor fields, including orderState, so changing it
 * changes both.
 */
data class Records(
    val activityId: Int,
    val buyTime: String,
    val canCancel: Int,
    val cancelRemark: String,
    val cancelTime: String,
    val couponGoodsId: String,
    val couponId: Int,
    val couponPrice: String,
    val createTime: String,
    val deleted: Int,
    val deliverTime: String,
    val firstFlag: Int,
    val freightPrice: Double,
    val goodsListJson: String,
    val grossProfit: Double,
    val id: String,
    val leaderCommissions: Double,
    val leaderName: String,
    val leaderUid: Int,
    val nickName: String,
    var orderState: Int,
    val orderType: Int,
    val payCenterId: String,
    val payFlowId: String,
    val payPrice: Double,
    val payTime: String,
    val payType: Int,
    val pushFlag: Int,
    val remark: String,
    val sendType: Int,
    val shopCode: String,
    val shopCommissions: Double,
    val shopId: Int,
    val shopName: String,
    val takeDate: String,
    val takeName: String,
    val takePhone: String,
    val takeTime: String,
    val totalPrice: Double,
    val uid: Int,
    val updateTime: String,
    val verificationCode: String,
    val verificationName: String,
    val verificationTime: String,
    val verificationUid: Int
):Serializable
