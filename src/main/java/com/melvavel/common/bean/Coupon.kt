/*
 * Holds one coupon's settings as a plain serializable value with no logic of its own; every field
 * except couponInfoId can be reassigned after construction.
 */
package com.melvavel.common.bean

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization also writes the shopIds list, so each ShopInfo in it must be Serializable, or
 * writing fails at runtime. Only ruleName may be omitted, defaulting to null.
 */
data class Coupon(
    val couponInfoId: String ,
    var isShow: Boolean  ,
    var couponAct: Int ,
    var couponName: String ,
    var couponType: Int ,
    var onlineType: Int ,
    var dayBeginTime: String? ,
    var dayEndTime: String? ,
    var effDays: Int ,
    var endType: Int ,
    var id: String ,
    var isDivide: Int ,
    var notes: String ,
    var receiveNum: Int ,
    var userGetNum: Int ,
    var reducePrice: Double ,
    var shopIds: ArrayList<ShopInfo> ,
    var shopWay: Int ,
    var stock: Int ,
    var stockType: Int ,
    var useBeginTime: String? ,
    var useEndTime: String? ,
    var usePrice: Double ,
    var useType: Int ,
    var ruleName: String? = null
) : Serializable {
}
