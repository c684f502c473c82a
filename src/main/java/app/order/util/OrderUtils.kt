/*
 * Turns goods from a product page or a past order into a cart-update request and hands it to a
 * presenter, and also opens the cancel-order popup and the order detail screen. Each cart helper
 * builds one UpdateCarBean.GoodsListDTO per item. It maps newCustomerGoods 0 and 1 to type 0, adds
 * the quantity already in the cart when a cart line has the same goodsId, and reads the shop id
 * from PreferenceHelper. The cart list must be loaded before calling, or quantities are not
 * merged. Exceptions inside the cart helpers are caught and printed, so a failure sends nothing.
 */
package app.order.util

import android.app.Activity
import android.content.Intent
import android.view.View

import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.UpdateCarBean
import com.melvavel.common.popwindow.CancelOrderNewPop
import com.melvavel.common.utils.ToActivityUtils
import com.melvavel.minemodule.R
import com.melvavel.minemodule.activity.OrderDetailActivity
import com.melvavel.minemodule.net.model.Goods
import com.melvavel.minemodule.net.model.OrderDetailBean
import com.melvavel.minemodule.net.model.OrderGoodBean
import com.melvavel.minemodule.presenter.DetailPresenter
import com.melvavel.minemodule.presenter.OrderInfoPresenter

import app.info.PreferenceHelper

import java.math.BigInteger

open class OrderUtils {
    companion object {
        /**
         * With list non-null and non-empty, a cart line with goodsId 7 and number 2 plus
         * goodsBean.number 3 gives one DTO with number 5. If several cart lines match, the last
         * one wins, because each match overwrites the DTO's number rather than adding to it.
         */
        fun updateCartFromGoods(
            list : ArrayList<CartListBean>?,
            goodsBean: Goods,
            presenter: DetailPresenter?
        ) {
            try {
                val bean = UpdateCarBean()
                val goodsList = ArrayList<UpdateCarBean.GoodsListDTO>()
                if (list != null && list.isNotEmpty()) {
                    val dto = UpdateCarBean.GoodsListDTO()
                    dto.goodsId = goodsBean.goodsId
                    dto.number = goodsBean.number
                    // Other values pass through unchanged; for example, newCustomerGoods 2 becomes
                    // type 2.
                    if (goodsBean.newCustomerGoods == 0 || goodsBean.newCustomerGoods == 1) {
                        dto.type = 0
                    } else {
                        dto.type = goodsBean.newCustomerGoods
                    }
                    list.forEach { cartItem ->
                        if (goodsBean.goodsId == cartItem.goodsId) {
                            dto.number = cartItem.number + goodsBean.number // 如果找到相同商品，增加数量
                        }
                    }
                    goodsList.add(dto)
                } else {
                    // 购物车为空时仅添加当前商品
                    val dto = UpdateCarBean.GoodsListDTO()
                    if (goodsBean.newCustomerGoods == 0 || goodsBean.newCustomerGoods == 1) {
                        dto.type = 0
                    } else {
                        dto.type = goodsBean.newCustomerGoods
                    }
                    dto.goodsId = goodsBean.goodsId
                    dto.number = goodsBean.number
                    goodsList.add(dto)

                }

                // Both branches add exactly one DTO, so this check always passes here.
                if (goodsList.size > 0) {
                    bean.goodsList = (goodsList)
                    // The default "0" means no shop was stored, and the method returns without
                    // calling the presenter; a non-numeric value makes toInt throw, and the catch
                    // below swallows it.
                    val shopId = PreferenceHelper.getInstance().getString("shopId", "0")
                    if (shopId == "0") return
                    bean.shopId = shopId.toInt()
                    // Passes 1 as the second argument, where updateCartFromOrder passes 2.
                    presenter?.updateCart(bean, 1)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 将订单商品更新到购物车，购物车中已有相同商品时累加数量
         */
        fun updateCartFromGoodsArray(
            cartList : CartGoodsBean?,
            goodsList: Array<OrderGoodBean>?,
            presenter: OrderInfoPresenter?
        ) {
            // An empty array gets past this check but yields an empty list, so no update is sent.
            if (goodsList == null) return
            try {
                val bean = UpdateCarBean()
                val list = ArrayList<UpdateCarBean.GoodsListDTO>()
                // 判断商品是否已在购物车列表中，已存在则累加数量
                if (cartList != null) {
                    goodsList.forEach {
                        val dto = UpdateCarBean.GoodsListDTO()
                        if (it.newCustomerGoods == 0 || it.newCustomerGoods == 1) {
                            dto.type = 0
                        } else {
                            dto.type = it.newCustomerGoods
                        }
                        dto.goodsId = it.goodsId
                        dto.number = it.number
                        // The same-goodsId merge as in updateCartFromGoods; here each order good
                        // gets its own DTO.
                        cartList.cartGoodsList.forEach {item->
                            if (it.goodsId == item.goodsId) {
                                dto.number = item.number+ it.number
                            }
                        }
                        list.add(dto)
                    }
                } else {
                    // 没有购物车信息时直接使用商品数量
                    goodsList?.forEach { item ->
                        val dto = UpdateCarBean.GoodsListDTO()
                        if (item.newCustomerGoods == 0 || item.newCustomerGoods == 1) {
                            dto.type = 0
                        } else {
                            dto.type = item.newCustomerGoods
                        }
                        dto.goodsId = item.goodsId
                        dto.number = item.number
                        list.add(dto)
                    }
                }

                if (list.size>0) {
                    bean.goodsList = (list)
                    // Unlike updateCartFromGoods, the default is "", and "".toInt() throws
                    // NumberFormatException, so a missing shop id ends in the catch with no
                    // request.
                    val shopId = PreferenceHelper.getInstance().getString("shopId", "")
                    bean.shopId = shopId.toInt()
                    presenter?.updateCart(bean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


        /**
         * 将订单详情中的商品更新到购物车，购物车列表中已有相同商品时累加数量
         */
        fun updateCartFromOrder(
            listCart: ArrayList<CartListBean>?,
            bean: OrderDetailBean?,
            presenter: DetailPresenter?
        ) {
            try {
                val cart = UpdateCarBean()
                val goodsList = ArrayList<UpdateCarBean.GoodsListDTO>()

                // If listCart is non-null but bean or its goodsList is null, nothing is added and
                // nothing is sent.
                if (listCart != null) {
                    bean?.goodsList?.let { orderGoods ->
                        orderGoods.forEach { item ->
                            val dto = UpdateCarBean.GoodsListDTO()
                            if (item.newCustomerGoods == 0 || item.newCustomerGoods == 1) {
                                dto.type = 0
                            } else {
                                dto.type = item.newCustomerGoods
                            }
                            dto.goodsId = item.goodsId
                            dto.number = item.number

                            listCart.forEach { cartItem ->
                                if (item.goodsId == cartItem.goodsId) {
                                    dto.number = cartItem.number+ item.number // 如果找到相同商品，增加数量
                                }
                            }
                            goodsList.add(dto)
                        }
                    }
                } else {
                    // With listCart null, a null bean or goodsList makes !! throw, which the catch
                    // below absorbs.
                    bean?.goodsList!!.forEach { item ->
                        val dto = UpdateCarBean.GoodsListDTO()
                        if (item.newCustomerGoods == 0 || item.newCustomerGoods == 1) {
                            dto.type = 0
                        } else {
                            dto.type = item.newCustomerGoods
                        }
                        dto.goodsId = item.goodsId
                        dto.number = item.number
                        goodsList.add(dto)
                    }
                }
                if (goodsList.size>0) {
                    cart.goodsList = (goodsList)
                    val shopId = PreferenceHelper.getInstance().getString("shopId", "")
                    cart.shopId = shopId.toInt()
                    presenter?.updateCart(cart, 2)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun showCancelOrderDialog(
            orderId: String, mPresenter: OrderInfoPresenter,
            context: Activity,
            mRefreshLayout: View,
            orderStatus: Int,
            sendType: Int
        ) {
            // An orderStatus of -1 shows no popup.
            if (orderStatus != -1) {
                // These reason strings are handed to CancelOrderNewPop in this order; the remark
                // that later reaches onPost comes from that popup.
                val cancelList = ArrayList<String>()
                cancelList.add("不想要了/临时有事")
                cancelList.add("点错了/点少了/点多了")
                cancelList.add("地址/电话填错了")
                cancelList.add("送达时间选错了")
                cancelList.add("忘记使用优惠券")
                cancelList.add("其他问题")
                CancelOrderNewPop(
                    R.layout.pop_cancel_order_layout, mRefreshLayout,
                    context, cancelList
                )
                    .setOnPostClickListener(CancelPostListener(mPresenter,orderId,orderStatus,sendType))
            }
        }

        fun checkOrderId(orderId: String) {
        }

        /**
         * Carries the order's id, status and send type from showCancelOrderDialog to the
         * presenter, which receives them together with the remark.
         */
        class CancelPostListener(val presenter : OrderInfoPresenter,val orderId: String,val orderStatus: Int,val sendType: Int) :
            CancelOrderNewPop.OnPostClickListener {
            override fun onPost(remark: String) {
                // The string must be all digits (e.g. "10023"); otherwise BigInteger throws
                // NumberFormatException, and nothing here catches it.
                val bigInteger = BigInteger(orderId)
                presenter.applyOrderAction(remark, bigInteger,orderStatus,sendType)
            }
        }

        fun openOrderDetail(context : Activity, orderId : String,orderStatus : Int?,orderSendType : Int?) {
            // Missing status or send type returns silently, without opening the screen.
            if (orderStatus == null || orderSendType == null) return
            val intent = Intent(context, OrderDetailActivity::class.java)
            // OrderDetailActivity must read the extras back under these same three keys: order_id,
            // order_status and order_send_type.
            intent.putExtra("order_id",orderId)
            intent.putExtra("order_status",orderStatus)
            intent.putExtra("order_send_type",orderSendType)
            context.startActivity(intent)
        }


        /**
         * 打开预约下单页面 index = 3
         */
        fun openAppointPage(activity: Activity) {
            ToActivityUtils.toAppointFragment(activity,3)
        }
    }
}
