/*
 * Pairs a bindCode string with an Int bindFrom source value.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class BindCodeBean(
    val bindCode: String,
    val bindFrom: Int
) : Serializable
