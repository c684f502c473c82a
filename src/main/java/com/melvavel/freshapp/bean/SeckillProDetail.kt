/*
 * Carries one seckill item's detail, including prices, stock counts, purchase limits and start,
 * end and server times kept as strings.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

/**
 * Being Serializable, an instance can be stored in a Bundle or Intent extra with putSerializable.
 */
data class SeckillProDetail(
    val alreadyBuyNum: Int,
    val carouselImg: String?,
    val content: String,
    val coverImg: String,
    val displayStock: Int,
    val enabled: Int,
    val endTime: String,
    val goodsId: Int,
    val goodsName: String,
    val id: Int,
    val lableImgs: String,
    val markingPrice: Double,
    val personLimit: Int,
    val price: Double,
    val saleInfo: String,
    val saleName: String,
    val seckillActivityId: Int,
    val serverTime: String,
    val skuName: String,
    val sold: Int,
    val sort: Int,
    val startTime: String,
    val stock: Int,
    val goodsWeights: Double
) : Serializable
