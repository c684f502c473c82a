/*
 * Plain holder: numbers start at 0 and strings at null. limitNum is the only nullable number, so
 * null stays apart from a limit of 0.
 */
package com.melvavel.common.bean

/**
 * A goods the customer bought often, with how many times it was bought lately; cartNum is its
 * number in the cart, set on the client.
 */
class OftenProductBean {
    var id: Int = 0
    var classifyId: String? = null
    var saleName: String? = null
    var saleInfo: String? = null
    var coverImg: String? = null
    var price: Double = 0.0
    var stock: Int = 0
    var limitNum: Int? = null
    var ubuyCount: Int = 0
    var cartNum: Int = 0
}
