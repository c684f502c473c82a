/*
 * Serializable wrapper around a mutable ArrayList of RecordsBean after-sales entries.
 */
package com.melvavel.minemodule.net.model

import java.io.Serializable

data class AfterSalesBean(
    val records: ArrayList<RecordsBean>
) : Serializable
