/*
 * Pairs a name with a phone number, both required non-null strings and compared by value.
 */
package com.melvavel.freshapp.bean

data class CustomerVoBean(
    val name: String,
    val phone: String
)
