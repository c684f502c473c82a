/*
 * Immutable serializable value type; being a data class, it gets equals, hashCode, copy and
 * toString.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Record(
    val action: String,
    val balance: Double,
    val occur: Double,
    val orderNo: String,
    val original: Float,
    val tranTime: String
) : Serializable
