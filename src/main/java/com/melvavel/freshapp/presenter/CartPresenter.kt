/*
 * Runs the shopping cart screen. showSelectedCarts splits the server's cart list into invalid,
 * type 1, type 2 and remaining valid items and keeps them in this presenter's lists, which later
 * calls address by group number (0 remaining, 1 type one, 2 type two, anything else invalid), so
 * it must run before them. Checked remaining items go to applyCartItems, which requests usable
 * coupons and then the delivery activity. Delete, selection and coupon requests end by calling the
 * inherited getCartList.
 */
package com.melvavel.freshapp.presenter

import android.content.Context
import android.content.Intent
import app.shop.contract.CartContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.activity.OrderActivity
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProInfo
import com.melvavel.freshapp.bean.SelectPro
import com.melvavel.freshapp.model.CartModel
import app.rx.android.core.util.schedulers.RxSchedulers
import app.info.PreferenceHelper
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class CartPresenter : BaseComCartPresenter<CartContract.CartModel2, CartContract.CartView2>(), CartContract.CartPresenter2 {

    override fun createModel(): CartContract.CartModel2? {
        return CartModel()
    }

    /**
     * Valid items whose type is neither 1 nor 2; this is group 0 in the group-based methods.
     */
    var normalItems = arrayListOf<CartListBean>()
    /**
     * Items with valid 0 or stock 0; the group used for any groupType other than 0, 1 or 2.
     */
    var invalidItems = arrayListOf<CartListBean>()
    var typeOneItems = arrayListOf<CartListBean>()
    var typeTwoItems = arrayListOf<CartListBean>()
    /**
     * Checked items from group 0 only, rebuilt on each showSelectedCarts call and passed to
     * applyCartItems.
     */
    private val selectedItems = arrayListOf<CartListBean>()
    /**
     * Every valid item of any type; openCartPage picks its checked items from here.
     */
    var validItems = arrayListOf<CartListBean>()
    override fun showSelectedCarts(list: ArrayList<CartListBean>?) {
        // These three lists are reset before the empty check, so an empty or null list leaves them
        // empty.
        selectedItems.clear()
        validItems.clear()
        typeTwoItems.clear()
        val isv = arrayListOf<CartListBean>()
        val tempList = arrayListOf<CartListBean>()
        val temptype = arrayListOf<CartListBean>()
        // An empty or null list shows the empty cart without clearing normalItems, typeOneItems or
        // invalidItems, so they keep the previous cart.
        if( list.isNullOrEmpty()){
            mView?.onCartEmpty()
            return
        }
        // Example: an item with valid 1 and stock null is valid, while one with stock 0 goes to
        // the invalid list whatever its type.
        list?.forEach {
            //失效或库存为0的商品
            if (it.valid == 0 || (it.stock != null && it.stock == 0)) {
                isv.add(it)
            } else
            {
                    validItems.add(it)
            }
        }
        // Type is checked before selection, so a checked type 1 or type 2 item never enters
        // selectedItems.
        validItems.forEach {
            if (it.type == 1) {
                temptype.add(it)
            } else if (it.type == 2) {
                typeTwoItems.add(it)
            } else {
                if (it.selection == 1) {
                    //选中的商品
                    selectedItems.add(it)
                }
                tempList.add(it)
            }
        }
        mView?.onRequestFinished()
        // The group lists are refilled from the temporary lists, so they match what showCartGroups
        // and showCartList receive below.
        normalItems.clear()
        typeOneItems.clear()
        invalidItems.clear()
        normalItems.addAll(tempList)
        typeOneItems.addAll(temptype)
        invalidItems.addAll(isv)
        mView?.showCartGroups(typeTwoItems,temptype,tempList)
        mView?.showCartList(isv)
        //通过selectedItems展示优惠活动列表
        applyCartItems(selectedItems)
    }


    /**
     * On success the cart is reloaded through getCartList; a failed result code shows a retry
     * message instead.
     */
    override fun submitSelectedProducts(list: ArrayList<SelectPro>) {
        addDisposable(
                mModel?.deleteSelectedProducts(list)?.dealResult(
                        view = mView,
                        onSuccess = { getCartList() },
                        resultCode = {
                            mView?.showMessage2("删除失败，请稍后再试")
                        }
                )
        )
    }

    override fun submitGroupProducts(index: Int, bean: ArrayList<SelectPro>) {
        addDisposable(
                mModel?.selectCartItems(index, bean)?.dealResult(
                        view = mView,
                        onSuccess = { getCartList() }
                )
        )
    }

    override fun refreshCart() {
        val city = PreferenceHelper.getInstance().getString("shop_city", "")
        addDisposable(
            mModel?.fetchDeliveryActivity(city)?.dealResult(
                view = mView,
                onSuccess = {
                    mView?.showDeliveryActivity(it.data)
                })
        )
    }

    /**
     * A null list does nothing; an empty list still builds a coupon request with no products.
     */
    override fun applyCartItems(list: ArrayList<CartListBean>?) {
        if (list != null) {
            val list1 = arrayListOf<ProInfo>()
            list.forEach {
                // Each product's price is its line total, e.g. price 3 and number 2 give 6.
                val actual = it.price * it.number
                list1.add(
                        ProInfo(
                                price = actual,
                                classifyId = it.classifyId.toInt(),
                                goodId = it.goodsId.toInt()
                        )
                )
            }
            val shopId = ShopInfoUtils.getShopIdInt()
            val shopCode = ShopInfoUtils.getShopCode()

            // No request is made unless both the shop id and the shop code are available.
            if (shopId != null && shopCode != null) {
                val orderCouponsAppReq = OrderCouponsAppReq(
                        list1,
                        shopCode,
                        shopId.toInt()
                )
                addDisposable(
                        mModel?.fetchMakeCouponList(orderCouponsAppReq)?.dealResult(
                                view = mView,
                                onSuccess = {
                                    it.data?.let {
                                        //更新优惠券列表
                                        mView?.showMakeCouponList(it)
                                    }
                                    val shopInfo = ShopInfoUtils.getShopInfo()
                                    if (shopInfo != null && shopInfo.deliveryFlag == 1) {
                                        refreshCart()
                                    } else {
                                        mView?.showDeliveryActivity(null)
                                    }
                                })
                )
            }

        }
    }

    override fun openCartPage(context: Context) {
        // Reads validItems, so checked type 1 and type 2 items go to the order page along with
        // group 0 ones.
        val list = arrayListOf<CartListBean>()
        validItems.forEach {
            if (it.selection == 1) list.add(it)
        }
        if( list.size==0){
            mView?.showMessage2("未选中商品")
            return
        }
        val intent = Intent(context, OrderActivity::class.java)
        intent.putExtra("cartlist", list)
        intent.putExtra("ordertype", 0)
        context.startActivity(intent)
    }

    /**
     * Collects the checked items of one group and sends them to deleteSelectedProducts; for any
     * group other than 0, 1 or 2 it sends every invalid item, checked or not.
     */
    override fun changeQuantity(groupType: Int) {
        var updateCartProducts = arrayListOf<SelectPro>()
        when(groupType) {
            0 -> {
                normalItems.forEach {
                    if (it.selection == 1) {
                        updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                    }
                }
            }
            1 -> {
                typeOneItems.forEach {
                    if (it.selection == 1) {
                        updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                    }
                }
            }
            2 -> {
                typeTwoItems.forEach {
                    if (it.selection == 1) {
                        updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                    }
                }
            }
            else -> {
                invalidItems.forEach {
                    updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                }
            }
        }
        submitSelectedProducts(updateCartProducts)
    }

    /**
     * Requests the shop's coupon list and shows it; nothing happens when getShopCode returns null.
     */
    override fun clearCart() {
        ShopInfoUtils.getShopCode()?.let {
            addDisposable(
                mModel?.fetchCoupons(it)?.dealResult(
                    mView,
                    false,
                    onSuccess = {
                        mView?.showCoupons(it.data)
                    }))
        }
    }

    /**
     * Sends every item of the group, checked or not, to selectCartItems with the given index; a
     * groupType outside 0 to 2 sends an empty list.
     */
    override fun updateCount(index: Int, groupType: Int) {


        val updateCartProducts = arrayListOf<SelectPro>()

        when(groupType) {
            0 -> {
                normalItems.forEach {
                    updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                }
            }
            1 -> {
                typeOneItems.forEach {
                    updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                }
            }
            2 -> {
                typeTwoItems.forEach {
                    updateCartProducts.add(SelectPro(it.goodsId.toInt(), it.type))
                }
            }
        }
        submitGroupProducts(index, updateCartProducts)
    }


    /**
     * index must lie within the chosen group's list or the lookup throws
     * IndexOutOfBoundsException; the group numbers match changeQuantity.
     */
    override fun updateItemState(index: Int, groupType: Int) {

        val cartBean: CartListBean
        when(groupType) {
            0 -> {
                cartBean = normalItems[index]
            }
            1 -> {
                cartBean = typeOneItems[index]
            }
            2 -> {
                cartBean = typeTwoItems[index]
            }
            else -> {
                cartBean = invalidItems[index]
            }
        }
        val list = arrayListOf<SelectPro>()
        list.add(SelectPro(cartBean.goodsId.toInt(), cartBean.type))
        submitSelectedProducts(list)
    }

    override fun applyCoupon(bean: CouponListBean?, position: Int) {
        bean?.let {
            lateinit var disposable: Disposable
            // Subscribed directly, so onNext gets the raw response and passes its code to
            // showCouponCount along with the item position.
            mModel?.exchangeCoupon(it.actId)?.observeOn(RxSchedulers.mainThread())?.subscribe(object : Observer<BaseRep<Any>> {
                override fun onComplete() {
                }

                // RxJava calls onSubscribe during subscribe, so disposable is already set when
                // addDisposable runs below.
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                }

                override fun onNext(t: BaseRep<Any>) {
                    mView?.showCouponCount(t.code, position)
                    // Code 0 means the coupon was claimed; any other code shows the server's msg,
                    // and the cart is reloaded either way.
                    if (t.code == 0) {
                        mView?.showMessage2("领取成功")
                    } else {
                        mView?.showMessage2(t.msg)
                    }
                    getCartList()
                }

                override fun onError(e: Throwable) {
                }

            })
            addDisposable(disposable)
        }
    }
}
