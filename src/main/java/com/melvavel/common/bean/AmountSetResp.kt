/*
 * Serializable response that groups discount tiers with banner text and display times; each field
 * is nullable and defaults to null.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class AmountSetResp(
    val amountSet: List<AmountSet>? = null,//开启满减促销活动时返回:满减设置
    val banner: String? = null,//开启满减促销活动时返回:顶部促销活动文案
    val showBeginTime: String? = null,//开启满减促销活动时返回:满减赠礼活动开始时间
    val showEndTime: String? = null,//开启满减促销活动时返回:满减赠礼活动结束时间
):Serializable
