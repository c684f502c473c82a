/*
 * Open, so other beans can extend it. As Serializable it can travel in an Intent extra, and its
 * fields, the ArrayList included, serialize too.
 */
package com.melvavel.common.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A goods record as goods lists and the goods detail return it; cartNum is its number in the
 * cart, set on the client, and itemType picks the row layout in mixed lists.
 */
open class RecordsBean : Serializable, MultiItemEntity {
    var id: String = ""
    var goodsId: Int = 0
    var classifyId: String? = null
    var saleName: String = ""
    var saleInfo: String = ""
    var coverImg: String? = null
    var carouselImg: String? = null
    var lableImgs: String? = null
    var actLabel: String? = null
    var price: Double = 0.0
    var markingPrice: Double = 0.0
    var goodsWeights: Double = 0.0
    var stock: Int = 0
    var sales: Int = 0
    /**
     * limitNum, personLimit and seckillActivityGoodsId are nullable, so null stays apart from 0.
     */
    var limitNum: Int? = null
    var personLimit: Int? = null
    var seckillActivityGoodsId: Int? = null
    var takeTimeList: ArrayList<Int>? = null
    var supported: Int = 0
    var type: Int = 0
    var number: Int = 0
    var cartNum: Int = 0
    /**
     * Defaults to 0, so a record nobody sets takes the adapter's type-0 layout.
     */
    override var itemType: Int = 0
}
