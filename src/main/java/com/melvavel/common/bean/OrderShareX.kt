/*
 * Holds one required title string as an immutable, serializable data object.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class OrderShareX(
    val title: String
):Serializable
