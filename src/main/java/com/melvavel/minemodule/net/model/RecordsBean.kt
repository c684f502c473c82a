/*
 * Holds one after-sale entry. Number, price and reason arrive as strings, while state, time and
 * type are integers. Serializable allows Java serialization.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class RecordsBean(
    val afterSaleNumber: String,
    val afterSalePrice: String,
    val afterSaleReason: String,
    val afterSaleState: Int,
    val afterSaleTime: Int,
    val afterSaleType: Int,
    val coverImg: String,
    val orderId: String,
    val saleName: String
) : Serializable
