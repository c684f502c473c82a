/*
 * Immutable, Serializable record of five non-null fields with value-based equality.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class Feed(val create_time: String, val deliveryStatus: Int, val operatorName: String, val operatorPhone: String, val statusDesc: String) : Serializable
