/*
 * Holds start and end times as strings, optional image URLs and a required jump Path.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Position1(
    val endTime: String,
    val imgUrl: List<String>?,
    val path: Path,
    val startTime: String
) : Serializable
