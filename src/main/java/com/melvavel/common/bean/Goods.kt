/*
 * Holds a goods id, number and type as a Java-serializable value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Goods(
    val goodsId: Int,
    val number: Int,
    val type: Int
) : Serializable
