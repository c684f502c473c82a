/*
 * Serializable holder for a CartListBean list and a MakeCouponList list.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class CartGoodsBean(
    val cartGoodsList: ArrayList<CartListBean>,
    val promotion: ArrayList<MakeCouponList>
):Serializable
