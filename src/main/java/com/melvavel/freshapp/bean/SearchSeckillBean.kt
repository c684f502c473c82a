/*
 * Carries a seckill search result, with goods lists and a server time, all nullable.
 */
package com.melvavel.freshapp.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class SearchSeckillBean(
    val seckillGoods: List<ActGoods>?=null, //活动的商品
    val cartSeckillGoods: List<ActGoods>?=null,    //活动可以添加到购物车中的商品
    val serverTime: String? = null,
) : Serializable {
}
