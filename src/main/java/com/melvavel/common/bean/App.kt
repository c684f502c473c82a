/*
 * Serializable holder of seven nullable share settings, one per context such as goods, order,
 * poster and rank.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class App(
    val goodsShare: GoodsShare?,
    val homeGoodsShare: HomeGoodsShare?,
    val normalShare: NormalShare?,
    val orderShare: OrderShare?,
    val posterShare: PosterShare?,
    val rankShare: RankShare?,
    val seckillShare: SeckillShare?
) : Serializable {



}
