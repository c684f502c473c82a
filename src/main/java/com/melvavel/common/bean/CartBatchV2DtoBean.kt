/*
 * Serializable pair of Int values, goodsId and type, compared by value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class CartBatchV2DtoBean(
    val goodsId: Int,
    val type: Int
):Serializable
