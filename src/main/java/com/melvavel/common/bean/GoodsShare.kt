/*
 * Wraps one path type string in a Java-serializable value object.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class GoodsShare(
    val pathType: String,
) : Serializable
