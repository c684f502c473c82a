/*
 * Immutable snapshot of a rider's delivery position, with coordinates kept as strings.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * Serialization succeeds only when every Feed element in feed is itself serializable.
 */
data class RiderInfoQVo(
    val expectDeliveryTime: String,
    val feed: List<Feed>,
    val riderLat: String,
    val riderLng: String,
    val riderName: String,
    val riderPhone: String,
    val uploadTime: String,
    val url: String?
) : Serializable
