/*
 * Serializable record of Int and Boolean fields, an Order list, and a nullable Record list that
 * readers must null-check.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class ChargeDetailBean(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val orders: List<Order>,
    val pages: Int,
    val records: ArrayList<Record>?,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
):Serializable
