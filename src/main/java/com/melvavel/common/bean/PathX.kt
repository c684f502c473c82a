package com.melvavel.common.bean

import java.io.Serializable

/**
 * 跳转路径
 */
data class PathX(
    val pageKey: String,
    val pageName: String
) : Serializable
