package com.melvavel.freshapp.bean

import java.io.Serializable

/**
 * Order submission payload; as a data class it gets value equality and copy(). Serializable needs
 * every field serializable too, so GoodsList must also implement Serializable or serializing the
 * order fails at runtime. goodsList is a mutable ArrayList: altering it after construction changes
 * this order and its hash code.
 */
data class OrderCommit(

    /**
     * 活动ID
     */
    val activityId: Int,
    /**
     * 联系地址
     */
    val address: String,
    /**
     * 区/县
     */
    val area: String,
    /**
     * 城市
     */
    val city: String,
    /**
     * 优惠券ID
     */
    val couponId: String,
    /**
     * 优惠券金额
     */
    val couponPrice: Double,
    /**
     * 商品列表
     */
    val goodsList: ArrayList<GoodsList>,
    /**
     * 取货纬度
     */
    val latitude: Double,
    /**
     * 团长姓名
     */
    val leaderName: String,
    /**
     * 团长UID
     */
    val leaderUid: Int,
    /**
     * 取货经度
     */
    val longitude: Double,
    /**
     * 支付金额
     */
    val payPrice: Double,
    /**
     * 省
     */
    val province: String,
    /**
     * 备注
     */
    val remark: String,
    /**
     * 发货类型：0=自提 1=团长配送 2=平台配送
     */
    val sendType: Int,
    /**
     * 店铺编码
     */
    val shopCode: String,
    /**
     * 店铺ID
     */
    val shopId: Int,
    /**
     * 门店名称
     */
    val shopName: String,
    /**
     * 取货日期
     */
    val takeDate: String,
    /**
     * 取货人姓名
     */
    val takeName: String,
    /**
     * 取货人手机号
     */
    val takePhone: String,
    /**
     * 取货时间
     */
    val takeTime: String,
    /**
     * 腾讯地址，非数据库保存的地址
     */
    val tencentAddress: String,
    /**
     * 腾讯地址名称
     */
    val tencentName: String,
    /**
     * 总金额
     */
    val totalPrice: Double

): Serializable
