/*
 * Groups coupon records into three nullable lists. Each list defaults to null, so a list that was
 * never supplied stays null rather than empty.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NewComersCoupons(

    val firstCoupons: List<NewComersCoupon>? = null,
    val secondCoupons: List<NewComersCoupon>? = null,
    val thirdCoupons: List<NewComersCoupon>? = null

) : Serializable
