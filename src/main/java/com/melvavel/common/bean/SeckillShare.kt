/*
 * Wraps one non-null pathType string as a Serializable value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class SeckillShare(
    val pathType: String
) : Serializable
