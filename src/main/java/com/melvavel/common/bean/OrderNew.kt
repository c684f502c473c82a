/*
 * Same sort instruction as Order, but either field may be null.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Defaults allow an empty instance.
 */
data class OrderNew(
    /**
     * 是否正序排列
     */
    val asc: Boolean?=null,
    /**
     * 需要进行排序的字段
     */
    val column: String?=null
):Serializable
