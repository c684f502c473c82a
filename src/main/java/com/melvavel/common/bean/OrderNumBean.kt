/*
 * Serializable set of four order counts, one per order state.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * No defaults, so every count must be supplied.
 */
data class OrderNumBean(
    /**
     * 售后
     */
    val afterSale: Int,
    /**
     * 待发货
     */
    val deliver: Int,
    /**
     * 待核销
     */
    val unCost: Int,
    /**
     * 待收货
     */
    val unDeliver: Int
) : Serializable
