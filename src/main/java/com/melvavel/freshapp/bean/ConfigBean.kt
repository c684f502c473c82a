/*
 * Immutable, serializable pairing of a component string with a numeric id.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class ConfigBean(
    val component: String,
    val id: Int
) : Serializable
