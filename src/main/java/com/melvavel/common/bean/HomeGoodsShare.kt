/*
 * Holds one goods share entry: goods id, name and image, a title, image URLs, start and end time
 * strings, and integer enabled and type values.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class HomeGoodsShare(

    val enabled: Int,
    val endTime: String,
    val goodsId: String,
    val goodsImgUrl: String,
    val goodsName: String,
    val imgUrl: List<String>, val startTime: String,
    val title: String, val type: Int
): Serializable
