package com.melvavel.common.bean

/**
 * Every field except cartNum defaults to null, so a partial payload still builds; cartNum has no
 * default and is a mutable var, so it must always be supplied and can be changed in place.
 */
data class Good(
    val carouselImg: String? = null,//	商品轮播图
    val classifyId: Int? = null,//	商品种类id
    val coverImg: String? = null,//	商品缩略图（封面图）
    val goodsCode: String? = null,//	商家编码
    val goodsId: Int? = null,//	商品id
    val goodsName: String? = null,//	商品名称
    val goodsWeights: Double? = null,//	商品重量
    val limitCount: Int? = null,
    val linePrice: Double? = null,//	商品划线价格
    val saleInfo: String? = null,//	商品售卖描述
    val saleName: String? = null,//	商品售卖名称
    val sellCnt: Int? = null,//	售出数量
    val skuName: String? = null,//	商品规格
    val stock: Int? = null,//	剩余库存
    val teamPrice: Double? = null,//	商品拼团价格
    val total: Int? = null,//	总库存
    var cartNum: Int,//购物车数量

    )
