/*
 * Serializable pair of Int values, goodsId and number, compared by value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class CartSaveDto(
    val goodsId: Int,
    val number: Int
):Serializable
