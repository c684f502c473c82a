/*
 * Pairs a goods id with an int type; both fields are mutable.
 */
package com.melvavel.freshapp.bean

import java.io.Serializable

data class SelectPro(
    var goodsId: Int,
    var type: Int
):Serializable
