/*
 * Pairs a refCode with its refName, both non-null strings compared by value.
 */
package com.melvavel.freshapp.bean

data class RefId(
    val refCode: String,
    val refName: String
)
