/*
 * Serializable banner holding a list of image URLs, a Path, and start and end time strings.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Banner(
    val endTime: String,
    val imgUrl: List<String>,
    val path: Path,
    val startTime: String
):Serializable
