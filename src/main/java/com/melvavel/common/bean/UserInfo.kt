/*
 * Holds one user's profile as a flat data class; only homePageRecommand is a var, so it is the one
 * field that can change after construction, and lastShopId, shopId and vcustomerWithMoreAppRt are
 * the only nullable fields.
 */
package com.melvavel.common.bean

/**
 * As a data class, equals, hashCode, toString and copy cover all constructor fields. Fields typed
 * Any accept any non-null value, so readers must cast them.
 */
data class UserInfo(
    val address: String,
    val area: String,
    val avatar: String,
    val birthday: String,
    val city: String,
    val couponAvailableCount: Any,
    val couponId: Int,
    val couponType: Int,
    val createTime: String,
    val customerNo: String,
    val dingNo: String,
    val famount: Double,
    val fixInfo: Int,
    val fpoints: Double,
    val gender: Int,
    val hflCompanyCode: Any,
    val hflCompanyId: Any,
    val hflEnable: Any,
    val hflStatus: Any,
    val lastShopId: String?,
    val miniOpenid: String,
    val myPoints: Int,
    val nickName: String,
    val payed: Int,
    val phone: String,
    val province: String,
    val realName: String,
    val shopId: String?,
    val signDate: Any,
    val signDays: Int,
    val uid: Int,
    val updateTime: String,
    val customerMark: Int,
    val urole: Int,
    var homePageRecommand: Int,
    val vcustomerWithMoreAppRt: VcustomerWithMoreAppRt?,
    val wxUnionid: String
)
