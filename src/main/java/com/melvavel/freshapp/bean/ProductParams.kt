/*
 * Holds a single string key-value pair, compared and copied as a data class.
 */
package com.melvavel.freshapp.bean

data class ProductParams(
    val key: String,
    val value: String
)
