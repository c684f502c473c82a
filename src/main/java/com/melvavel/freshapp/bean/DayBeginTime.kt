package com.melvavel.freshapp.bean

/**
 * Every component is nullable and defaults to null, so any subset can be omitted; no ranges are
 * checked.
 */
data class DayBeginTime constructor(
    val hour: Int? = null,
    val minute: Int? = null,
    val nano: Int? = null,
    val second: Int? = null
)
