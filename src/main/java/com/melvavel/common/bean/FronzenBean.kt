/*
 * Serializable page wrapper holding paging counters plus OrderNew orders and RecordNew records;
 * every field is nullable with a null default, and records is typed as a mutable ArrayList rather
 * than a List.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class FronzenBean(
    val countId: String? = null,
    val current: Int? = null,
    val hitCount: Boolean? = null,
    val maxLimit: Int? = null,
    val optimizeCountSql: Boolean? = null,
    val orders: List<OrderNew>? = null,
    val pages: Int? = null,
    val records: ArrayList<RecordNew>? = null,
    val searchCount: Boolean? = null,
    val size: Int? = null,
    val total: Int? = null,
) : Serializable
