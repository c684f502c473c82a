package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * description ：对应用户行为获得的优惠券数据
 */

@Keep
data class NewCustomerDetail(
    val actId: Int? = null,
    val behaviorType: Int? = null,
    val coupons: List<Coupon>? = null,
    val receiveType: Int? = null,
    val ruleName: String? = null,
) : Serializable
