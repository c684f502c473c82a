package com.melvavel.common.bean

/**
 * One page of common goods found by a keyword search.
 */
data class SearchCommonBean(
    val records: ArrayList<RecordsBean>? = null
)
