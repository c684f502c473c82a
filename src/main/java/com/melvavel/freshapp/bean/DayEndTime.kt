package com.melvavel.freshapp.bean

/**
 * Same four nullable, null-defaulted Int fields as DayBeginTime, but a distinct type, so the two
 * never compare equal.
 */
data class DayEndTime constructor(
    val hour: Int? = null,
    val minute: Int? = null,
    val nano: Int? = null,
    val second: Int? = null
)
