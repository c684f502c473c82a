package com.melvavel.common.bean

/**
 * Unlike ShopInfo and ShopId, this is not Serializable and its fields cannot be reassigned.
 */
data class Shop(val shopCode: String, val shopId: Int, val shopName: String)
