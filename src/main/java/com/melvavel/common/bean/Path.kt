package com.melvavel.common.bean

import java.io.Serializable

/**
 * 跳转路径
 */
data class Path(
    val h5: String?,
    val mini: String?,
    val pageKey: String?,
    val pageName: String,
    val params: Any?
) : Serializable
