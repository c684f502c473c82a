/*
 * Holds four Double amounts and a success flag; not Serializable.
 */
package com.melvavel.common.bean

data class CountMoneyBean(
    val balance: Double,
    val famount: Double,
    val rebates: Double,
    val recharge: Double,
    val success: Boolean
)
