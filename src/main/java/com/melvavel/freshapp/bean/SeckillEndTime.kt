/*
 * Holds a time split into hour, minute, second and nano fields.
 */
package com.melvavel.freshapp.bean

data class SeckillEndTime(
    val hour: Int,
    val minute: Int,
    val nano: Int,
    val second: Int
)
