/*
 * Holds a code, message and string data payload as one value.
 */
package com.melvavel.common.bean

data class H5Result(
    val code: Int,
    val msg: String,
    val data: String,
)
