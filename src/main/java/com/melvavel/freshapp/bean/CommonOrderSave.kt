/*
 * Holds one order being saved as a mutable, serializable bean: shop, recipient address with
 * coordinates, coupon and price totals, goods, delivery charges, and pickup contact and time.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable
import java.util.ArrayList

class CommonOrderSave : Serializable {

    var shopId: Int = 0
    var shopName: String? = null

    var tencentName: String? = null
    var name: String? = null
    var province: String? = null
    var city: String? = null
    var area: String? = null
    var address: String? = null
    var tencentAddress: String? = null
    var phone: String? = null
    /**
     * Unlike the Int fields, which default to zero, the coordinates stay null until set.
     */
    var latitude: Double? = null
    var longitude: Double? = null

    var couponId: String? = null //使用的优惠券id
    var couponPrice: Double? = null // 使用的优惠券总金额
    var totalPrice: Double? = null // 商品总金额
    var payPrice: Double? = null // 最终支付金额
    /**
     * The list stays null until one is assigned, and null is distinct from an empty list.
     */
    var goodsList: ArrayList<GoodsList>? = null

    var deliveryTotalPrice: Double? = null
    var deliveryPayPrice: Double? = null
    var remark: String? = null
    var activityId: Int = 0
    var leaderUid: Int = 0
    var leaderName: String? = null

    // 发货方式
    var sendType: Int = 0

    // 自提
    var takeName: String? = null
    var takePhone: String? = null
    var shopCode: String? = null
    var takeDate: String? = null
    var takeTime: String? = null
}
