/*
 * Holds one Serializable fee record with its ids, level, timestamps and deleted flag.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class CitySendBean(
    val createTime: String,
    val deleted: Int,
    val fee: Double,
    val id: Int,
    val levelId: Int,
    val updateTime: String
):Serializable
