/*
 * Gives one item's classify ID, good ID and price as a java.io.Serializable value.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class ProInfo(

    /**
     * 分类id
     */
    val classifyId: Int,
    /**
     * 商品id
     */
    val goodId: Int,
    /**
     * 单项商品的总价
     */
    val price: Double

): Serializable
