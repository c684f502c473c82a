package com.melvavel.common.bean

import java.io.Serializable

/**
 * Serializable like ShopInfo and ShopId, so a NewComersBean holding shops can travel in an Intent
 * or Bundle; unlike them, its fields cannot be reassigned.
 */
data class Shop(val shopCode: String, val shopId: Int, val shopName: String) : Serializable
