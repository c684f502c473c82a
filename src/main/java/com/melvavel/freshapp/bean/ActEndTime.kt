/*
 * Holds a time of day as separate hour, minute, second and nano integers.
 */
package com.melvavel.freshapp.bean

data class ActEndTime(
    val hour: Int,
    val minute: Int,
    val nano: Int,
    val second: Int
)
