/*
 * Like Banner, but adds bgColor, and only its two time strings are non-null.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class BannerConfigItem(
    val bgColor: String?,
    val endTime: String,
    val imgUrl: List<String>?,
    val path: Path?,
    val startTime: String
) : Serializable
