/*
 * Carries one order's delivery address as a value: place names, coordinates, contact details and
 * the order it belongs to.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Every field is a non-null val, so each value must be supplied when it is built.
 */
data class OrderAddress(
    val address: String,
    val area: String,
    val city: String,
    val latitude: Double,
    val longitude: Double,
    val orderId: String,
    val province: String,
    val name: String,
    val phone: String,
    val tencentAddress: String,
    val tencentName: String
):Serializable
