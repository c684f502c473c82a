package com.melvavel.common.bean

import java.io.Serializable

/**
 * One cart line as the cart list returns it; also built by hand for a direct order. Serializable
 * so a list of them can go to the order screen as an extra.
 */
open class CartListBean : Serializable {
    var goodsId: Int = 0
    var goodsName: String? = null
    var coverImg: String? = null
    var lableImgs: String? = null
    var classifyId: Int? = null
    var price: Double = 0.0
    var markingPrice: Double = 0.0
    var goodsWeights: Double = 0.0
    var number: Int = 0
    var stock: Int? = null
    var type: Int = 0
    var selection: Int = 0
    var valid: Int = 0
}
