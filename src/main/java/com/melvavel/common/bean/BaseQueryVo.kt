/*
 * Serializable holder of two Int values, current and size, compared by value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class BaseQueryVo(
    val current:Int,
    val size:Int
):Serializable
