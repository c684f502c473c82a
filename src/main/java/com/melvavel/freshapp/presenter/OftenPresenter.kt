/*
 * Presents cart-related data for the often-bought screen. loadCart requests the config for type
 * TYPE_CART, but its callback only evaluates it.data and passes nothing to the view.
 * loadOftenProducts takes the shop id from ShopInfoUtils and the activity id from the "actid"
 * preference. It requests products only when both values are present and nonzero, then shows them
 * through showOftenProducts.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.OftenModel
import app.shop.contract.CartContracts
import app.info.PreferenceHelper

class OftenPresenter : BaseComCartPresenter<CartContracts.CartModel2, CartContracts.CartListView>(), CartContracts.CartListPresenter {

    override fun createModel(): CartContracts.CartModel2 = OftenModel()

    //请求配置信息
    override fun loadCart() {

        val disposable = mModel?.getConfig(TYPE_CART)?.dealResult(mView, callback = {
            it.data
        })
        addDisposable(disposable)
    }

    /**
     * 加载常属规则下商品
     */
    override fun loadOftenProducts() {
        val shopId = ShopInfoUtils.getShopInfo()?.shopId
        // The activity id is read with getString, unlike the getCodeString calls used for the shop
        // keys.
        val actId = PreferenceHelper.getInstance().getString("actid", "0")
        //无根据的请求,不请求
        if (shopId == null || shopId == 0 || actId == null || actId == "0") {
            return
        }

        addDisposable(
            mModel?.getOftenProducts(actId.toInt(), shopId)?.dealResult(mView, callback = {
                mView?.showOftenProducts(it.data)
            })
        )
    }


    companion object {
        /**
         * Config type passed to getConfig by loadCart.
         */
        const val TYPE_CART = 4
    }

}
