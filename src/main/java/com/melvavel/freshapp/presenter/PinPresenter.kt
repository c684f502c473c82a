/*
 * Backs the pin page by sending model requests through dealResult with the view, so results reach
 * the view or a page router. Each method reads the current shop first, either the id from
 * ShopInfoUtils or the "shopcode" preference. Its subscription is then handed to addDisposable.
 * The methods are independent, and none needs another to have run first.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.PinModel
import com.mitetra.base.mvp.BasePresenter
import app.shop.contract.PinContract
import app.info.PreferenceHelper

class PinPresenter : BasePresenter<PinContract.Model, PinContract.PinView>(), PinContract.Presenter {

    // 懒加载 model
    private val modelLazy = lazy { PinModel() }

    // 获取 Model 实例
    private val model: PinModel by modelLazy

    override fun createModel(): PinContract.Model? = PinModel()

    /**
     * When no shop id is available, nothing is requested; otherwise the response's data goes to
     * showProducts.
     */
    override fun loadBookProducts() {
        ShopInfoUtils.getShopIdInt()?.let { shopId ->
            addDisposable(
                mModel?.getBookProducts(shopId)?.dealResult(
                    mView = mView,
                    callback = {
                        mView?.showProducts(it.data)
                    }
                )
            )
        }
    }

    override fun getConfigPage(pageKey: String?) {
        // A missing preference yields an empty shop key, which is still sent. When mModel is null,
        // null is passed to addDisposable in place of a subscription.
        val shopKey = PreferenceHelper.getInstance().getString("shopcode", "")
        val model = mModel  // 获取模型实例
        val observable = model?.getPageConfig(pageKey, shopKey)

        addDisposable(
            if (observable != null) {
                observable.dealResult(
                    mView = mView,
                    callback = { baseRep ->
                        mView?.showPageConfig(baseRep.data)
                    }
                )
            } else {
                null
            }
        )
    }

    /**
     * Makes the same request as getConfigPage, but the config is routed through
     * ConfigToPageUtils.toPage with the caller's params instead of being shown.
     */
    override fun getRedictToPage(pageKey: String?, params: Any?) {
        val shopKey = PreferenceHelper.getInstance().getString("shopcode", "")
        val model = mModel  // 获取模型实例
        val observable = model?.getPageConfig(pageKey, shopKey)

        addDisposable(
            if (observable != null) {
                observable.dealResult(
                    mView = mView,
                    callback = { baseRep ->
                        ConfigToPageUtils.toPage(baseRep.data, params)
                    }
                )
            } else {
                null
            }
        )
    }

    override fun getPinBanner() {
        addDisposable(
            mModel?.getPinBanner()?.dealResult(
                mView = mView,
                callback = {

                }
            )
        )
    }


}
