/*
 * Serializable record of image URLs, an optional Path, and start/end times as strings.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Breaking(
    val endTime: String,
    val imgUrl: List<String>,
    val path: Path?,
    val startTime: String
):Serializable
