/*
 * Immutable pair of shop code and name, compared by value through data-class equality.
 */
package com.melvavel.freshapp.bean

data class ShopId(
 val shopCode: String,
 val shopName: String
)
