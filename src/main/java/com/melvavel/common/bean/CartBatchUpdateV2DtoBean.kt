/*
 * Serializable record pairing an Int shopId with a mutable ArrayList of Goods.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class CartBatchUpdateV2DtoBean(
    val goodsList: ArrayList<Goods>,
    val shopId: Int
):Serializable
