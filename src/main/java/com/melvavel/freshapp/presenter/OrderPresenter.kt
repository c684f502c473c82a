/*
 * Presenter for an order screen that turns view requests into model calls and hands each reply to
 * a matching view callback. Most methods take a reactive call from mModel, wrap it with dealResult
 * bound to mView, and register the result with addDisposable; when mModel is null the chain is
 * skipped and null is registered instead. Shop city, code, id and activity id are read from
 * PreferenceHelper on each call rather than held here. updateQuantity polls for an order number
 * and then calls payOrderRequest, which may post a CartEvent on the default EventBus.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.event.CartEvent
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.RequestBodyUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.bean.CartGoodRecommand
import com.melvavel.freshapp.bean.CommonOrderSave
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.melvavel.freshapp.bean.CustomerVoBean
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProInfo
import com.melvavel.freshapp.model.OrderModel
import app.shop.contract.OrderContracts
import app.info.PreferenceHelper
import app.order.util.OrderUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.math.BigInteger
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import org.greenrobot.eventbus.EventBus

/**
 * 订单具体业务层
 */
class OrderPresenter :
    BaseComCartPresenter<OrderContracts.OrderModel2, OrderContracts.OrderView>(),
    OrderContracts.OrderPresenter2 {
    // 商品
    private var cartList: ArrayList<CartListBean>? = null
    /**
     * Filled from the available-coupon reply in selectNearStore, and exposed through getCoupons
     * and setCoupons.
     */
    private var coupons: ArrayList<Coupon>? = null

    override fun createModel(): OrderContracts.OrderModel2 {
        return OrderModel()
    }
    fun getCoupons(): ArrayList<Coupon>? = coupons

    fun setCoupons(coupons: ArrayList<Coupon>?) {
        this.coupons = coupons
    }

    /**
     * 请求配送方式
     */
    override fun loadOrderInfo() {
        val prefs = PreferenceHelper.getInstance()
        val city = prefs.getString("shop_city", "")
        // The stored city defaults to an empty string, so no city-send request is made until a
        // city has been saved.
        if (city.isEmpty()) {
            return
        }
        val disposable = mModel?.getCitySend(city)
            ?.dealResult(mView, showLoading = false) {
                mView?.showCitySend(it.data)
            }
        addDisposable(disposable)
    }

    override fun handleOrderStep(orderStep: Int, reqTimes: Int, oldOrderStep: Int) {
        // The success block is empty, so this reply is never passed on to the view.
        val disposable = mModel?.getProductPage(orderStep, reqTimes, oldOrderStep)
            ?.dealResult(mView, showLoading = false)
            {
            }
        addDisposable(disposable)
    }

    override fun setCartItems(cartList: ArrayList<CartListBean>?) {
        this.cartList = cartList
    }

    /**
     * 请求服务对应店铺信息
     */
    override fun loadCitySend() {
        // Returns without a request when ShopInfoUtils gives no numeric shop id.
        val shopId = ShopInfoUtils.getShopIdInt() ?: return
        val disposable = mModel?.getStaffInfo(shopId)
            ?.dealResult(mView, showLoading = false) {
                mView?.showStaffInfo(it.data)
            }
        addDisposable(disposable)
    }

    override fun loadTakeTime() {
        val prefs = PreferenceHelper.getInstance()
        val city = prefs.getString("shop_city", "")
        // Unlike loadOrderInfo, there is no empty-city check here, so the request is sent even
        // with an empty city.
        val disposable = mModel?.getDeliveryActivity(city)?.dealResult(mView, showLoading = false) {
            mView?.showDeliveryActivity(it.data)
        }
        addDisposable(disposable)
    }

    override fun submitOrderRequest(bean: CommonOrderSave) {
        val disposable = mModel?.submitOrderRequest(bean)
            ?.dealResult(mView, showLoading = false) {
                val data = it.data as String
                mView?.showErrorMessage(data)
            }
        addDisposable(disposable)
    }

    override fun loadPageConfig(pageKey: String, success: (page: PageConfigBean) -> Unit) {
        val disposable = mModel?.getPageConfig2(pageKey)?.dealResult(mView) {
            // success is called only when the reply carries data; a null page config is dropped
            // silently.
            it.data?.let(success)
        }
        addDisposable(disposable)
    }

    override fun getCountMoney() {
        val disposable = mModel?.getCountMoney()?.dealResult(mView) {
            mView?.showMoneyCount(it.data)
        }
        addDisposable(disposable)
    }

    override fun getNearStore(latitude: Double, longitude: Double) {
        val disposable = mModel?.getNearStore(latitude, longitude)?.dealResult(mView) {
            mView?.showNearStore(it.data)
        }
        addDisposable(disposable)
    }

    override fun getAddress() {
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        val bean = CustomerAddressValidDto(shopCode)
        val disposable = mModel?.validateAddress(bean)?.dealResult(mView) {
            mView?.showLocations(it.data)
        }
        addDisposable(disposable)
    }

    override fun saveOrderRequest(bean: CommonOrderSave) {
        val disposable = mModel?.saveOrderRequest(bean)?.dealResult(mView, showLoading = false) {
            // The view gets the activityId of the submitted bean, not anything read from the
            // reply.
            mView?.showCount(bean.activityId)
        }
        addDisposable(disposable)
    }

    override fun setSelectedCartItems(cartSelectList: CopyOnWriteArrayList<CartListBean>?) {
        cartSelectList?.run {
            val list = arrayListOf<ProInfo>()
            forEach {
                // Items of type 1, 2 or 4 are left out of the coupon query. For a cart with types
                // 0, 1 and 3, only the type 0 and type 3 items are sent.
                if (it.type != 2 && it.type != 1 && it.type != 4) {
                    // The amount per line is unit price times quantity. A price of 5 with a number
                    // of 3 is sent as 15.
                    list.add(ProInfo(it.classifyId.toInt(), it.goodsId.toInt(), it.price * it.number))
                }
            }
            val prefs = PreferenceHelper.getInstance()
            // The default of "0" means an unset shopId is sent as shop 0.
            val shopId = prefs.getString("shopId", "0")
            val shopCode = prefs.getString("shopcode", "")
            val bean = OrderCouponsAppReq(list, shopCode, shopId.toInt())
            val disposable = mModel?.getMakeCouponList(bean)?.dealResult(mView) {
                mView?.showCouponList(it.data)
            }
            addDisposable(disposable)
        }
    }

    override fun submitPaymentRequest(bean: CommonOrderSave) {
        val disposable = mModel?.submitPaymentRequest(bean)?.dealResult(mView, showLoading = false) {
            val data = it.data as String
            mView?.showErrorMessage(data)
        }
        addDisposable(disposable)
    }

    override fun getTakeTimeInfo() {
        val disposable = mModel?.getTakeTimeInfo()?.dealResult(mView, showLoading = false) {
            mView?.showTakeTime(it.data)
        }
        addDisposable(disposable)
    }

    override fun updateDeliveryFee(city: String, latitude: Double) {
        val disposable = mModel?.getSendValue(city, latitude)?.dealResult(mView, showLoading = false) {
            mView?.showSendValue(it.data)
        }
        addDisposable(disposable)
    }

    override fun payOrderRequest(orderId: BigInteger, payType: Int) {
        // On success the order id is first passed to OrderUtils.checkOrderId, and then the reply
        // is routed by payType. On a result-code failure, the failure hint is shown and the reply
        // message is shown as the order number.
        val disposable = mModel?.payOrderRequest(orderId, payType)?.dealResult(mView, onSuccess = {
            OrderUtils.checkOrderId(orderId.toString())
            when (payType) {
                3 -> {
                    // Pay type 3 broadcasts an empty CartEvent on the default EventBus so
                    // subscribers can react, and then shows the success hint.
                    EventBus.getDefault().post(CartEvent(null, null))
                    mView?.showHint("success")
                }
                13 -> {
                    mView?.showTipMessage(it.data as String)
                }
                else -> {
                    mView?.showSuccessMessage(it.data as String)
                }
            }
        }, resultCode = {
            mView?.showHint("failure")
            mView?.showOrderNo(it.msg)
        })
        addDisposable(disposable)
    }

    override fun updateQuantity(number: Int, type: Int) {
        val model = mModel
        val disposable = if (model != null) {
            // This flag is shared between the reply handler and repeatUntil. Each finished request
            // resubscribes at once, with no delay, while the flag stays true.
            var isLooping = true
            // 返回 "0" 或空时重复请求，拿到订单号或秒杀失败后停止
            model.getOrderNo(number).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).repeatUntil { !isLooping }.subscribe({
                // Tracing the replies: "0" or null keeps the flag true, so another getOrderNo
                // request is sent. "-1" stops polling and shows the flash-sale failure text. Any
                // other value, such as "12345", stops polling and pays that order with the given
                // type.
                isLooping = when (it.data as String?) {
                    "0", null -> true
                    "-1" -> {
                        mView?.showOrderNo("秒杀失败")
                        false
                    }
                    else -> {
                        // The order number string is parsed as a BigInteger, so it must be a
                        // decimal number.
                        it.data?.let { data -> payOrderRequest(BigInteger(data), type) }
                        false
                    }
                }
            }, {
                // An error ends the stream, so polling stops after the failure hint and message
                // are shown.
                mView?.showHint("failure")
                mView?.showOrderNo(it.message)
            })
        } else {
            null
        }
        addDisposable(disposable)
    }

    override fun selectDeliveryTime(name: String, phone: String) {
        val customerVoBean = CustomerVoBean(name, phone)
        // The success block only evaluates it.data, so the updated customer is not passed on to
        // the view.
        val disposable = mModel?.updateCustomer(customerVoBean)?.dealResult(mView) {
            it.data
        }
        addDisposable(disposable)
    }

    override fun placeCutOrder(bean: CommonOrderSave) {
        val disposable = mModel?.placeCutOrder(bean)?.dealResult(mView, showLoading = false) {
            val data = it.data
            // A null payload is skipped, so showErrorMessage only receives actual text.
            if (data != null) {
                mView?.showErrorMessage(data)
            }
        }
        addDisposable(disposable)
    }

    override fun deleteCartItems(list: List<Int>) {
        // Returns without a request when "actid" or shopId is not stored or not numeric.
        val id = PreferenceHelper.getInstance().getString("actid")?.toIntOrNull() ?: return
        val shopId = PreferenceHelper.getInstance().getString("shopId", "").toIntOrNull() ?: return
        val recommend = CartGoodRecommand()
        recommend.shopId = shopId
        recommend.actId = id
        // The given goods ids become the buy list of the recommendation request, which
        // RequestBodyUtils then turns into the request body.
        recommend.buyGoodsIds = list.toTypedArray()
        val body = RequestBodyUtils.setRequestBody(recommend)
        val disposable = mModel?.getRecords(body)?.dealResult(mView, showLoading = false) {
            // Records reach the view only when the reply carries data.
            if (it.data != null) {
                mView?.showRecords(it.data)
            }
        }
        addDisposable(disposable)
    }

    override fun selectNearStore(cartList: List<CartListBean>, bean: NearBean?) {
        // An empty cart sends nothing and registers no disposable.
        if (cartList.isNotEmpty()) {
            val list = arrayListOf<ProInfo>()
            cartList.forEach {
                // Unlike setSelectedCartItems, every item is included here whatever its type. Each
                // line amount is still price times number.
                list.add(ProInfo(it.classifyId.toInt(), it.goodsId.toInt(), it.price * it.number))
            }
            var bean2: OrderCouponsAppReq? = null
            val shopID = bean?.shopId
            // A request is built only when a store is given and it has a shopId; otherwise null is
            // registered.
            if (bean != null && shopID != null) {
                bean2 = OrderCouponsAppReq(list, bean.shopCode, shopID.toInt())
            }
            val disposable = if (bean2 != null) {
                mModel?.getAvailableCoupons(bean2)?.dealResult(mView, showLoading = false) {
                    // The coupons are cached before the view is updated, so getCoupons returns the
                    // latest list by the time showCoupons runs.
                    setCoupons(it.data)
                    mView?.showCoupons(it.data)
                }
            } else {
                null
            }
            addDisposable(disposable)
        }
    }
}
