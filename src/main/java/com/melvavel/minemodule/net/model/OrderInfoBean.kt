/*
 * Describes one page of order results: paging counters, sort orders and that page's records.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable
import java.util.ArrayList

/**
 * Lists are typed as java.util.ArrayList, itself Serializable, rather than Kotlin's read-only
 * List.
 */
data class OrderInfoBean(
    val countId: String,
    val current: Int,
    val hitCount: Boolean,
    val maxLimit: Int,
    val optimizeCountSql: Boolean,
    val orders: ArrayList<Orders>,
    val pages: Int,
    val records: ArrayList<Records>,
    val searchCount: Boolean,
    val size: Int,
    val total: Int
): Serializable
