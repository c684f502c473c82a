package com.melvavel.minemodule.net.model

import java.io.Serializable
import java.math.BigInteger

/**
 * Serializable so an order can be passed whole, e.g. between screens; every nested type it holds,
 * such as Goods and OrderAddress, must be Serializable too or writing it fails at runtime. The id
 * is a BigInteger because order ids may exceed Long range. Only cancelRemark, orderAddress,
 * orderDelivery and riderInfoQVo accept null; every other field must be present when the object is
 * built.
 */
data class OrderDetailBean(
    val activityId: String,  //活动id
    var buyTime: String,   //创建订单时间
    val canCancel: Int,   //1 可取消 2不可取消
    val cancelRemark: String?, //取消备注
    val cancelTime: String,  //取消时间
    val couponPrice: String,   //优惠券金额
    val creditOrder: Int,
    val deliverTime: String,   //送达时间
    val freightPrice: Double,   //配送费
    val goodsList: ArrayList<Goods>,
    val deliveryState: Int,   //  1：配送中  2：配送完成  0 未配送
    val deliveryTotalPrice: Double,   //配送总费用
    val deliveryPayPrice: Double,   //已支付费用
    val deliveryRefundPrice: Double,   //已退款费用
    val hflCompanyId: Int,   //公司ID
    val id: BigInteger,   //订单id
    val isDeliver: Int,
    val nickName: String,
    val orderAddress: OrderAddress?,   //配送订单地址
    val orderDelivery: OrderDelivery?,   //配送订单
    val riderInfoQVo: RiderInfoQVo?,   //配送人员信息
    val orderState: Int,   //  0：已提交   1:待接单（已付款） 2:已接单  3：开始配送  4：待收货  5：完成  6：取消订单
    val orderType: Int,   //1积分，2现金

    val payCenterId: String,   //支付认证号
    val payFlowId: String,   //支付流水号
    val payPrice: Double,    // 支付金额
    val payTime: String,
    val payType: Int,    //支付方式
    val remark: String,    //备注
    val sendType: Int,    //配送方式
    val shopAddress: String,    //店铺地址
    val shopId: Int,    //店铺id
    val shopName: String,   //店名
    val shopPhone: String,   //店铺电话
    val takeDate: String,
    val takeName: String,   //自提地址
    val takePhone: String,
    val takeTime: String,//自提时间
    val totalPrice: Double,    //订单总金额
    val uid: Int,
    val verificationCode: String,
    val verificationName: String,
    val verificationTime: String,
    val verificationUid: Int
) : Serializable
