/*
 * Pairs a column name with an ascending flag as one sort key.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class Orders(
    val asc: Boolean,
    val column: String
): Serializable
