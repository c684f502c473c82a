/*
 * Fill in shopId, then add one GoodsListDTO per goods to the list, which starts empty.
 */
package com.melvavel.common.bean

/**
 * Body of the batch cart update: the shop and the new number of each goods.
 */
class UpdateCarBean {
    var shopId: Int = 0
    var goodsList: ArrayList<GoodsListDTO> = ArrayList()

    class GoodsListDTO {
        var goodsId: Int = 0
        var number: Int = 0
        var type: Int = 0
    }
}
