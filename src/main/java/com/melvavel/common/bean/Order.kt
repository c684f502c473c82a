/*
 * Serializable sort instruction: one column name and its direction.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Both fields are required.
 */
data class Order(
    /**
     * 是否正序排列
     */
    val asc: Boolean,
    /**
     * 需要进行排序的字段
     */
    val column: String
):Serializable
