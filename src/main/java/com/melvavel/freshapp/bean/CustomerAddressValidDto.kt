/*
 * Carries a single required shop code string, with the value equality and copy that a data class
 * provides.
 */
package com.melvavel.freshapp.bean

data class CustomerAddressValidDto(
    val shopCode: String
)
