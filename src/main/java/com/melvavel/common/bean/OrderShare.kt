/*
 * Serializable share payload holding a path type and a title.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Both values are required and non-null.
 */
data class OrderShare(
    val pathType: String,
    val title: String
):Serializable
