package com.melvavel.common.bean

import java.io.Serializable

/**
 * 传递参数
 */
data class Params(
    val link: String,
    val goodsCode: String?,
    val id: String?,
    val orgCode: String?,
    val skuCode: String?,
    val activityId: String?,
    val activityGoodsId: String?,
    val goodsId: String?,
    val type: String?,
    val actId: String?,
    val clickType: Int,
    val couponId: String?,
    val appId: String?,
) : Serializable
