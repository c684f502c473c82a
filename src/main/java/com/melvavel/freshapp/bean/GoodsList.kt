/*
 * Each instance holds one goods entry (id, type, number) and is Java-serializable despite the
 * plural name.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class GoodsList(
    val goodsId: Int,
    val type: Int,
    val number: Int
) : Serializable
