/*
 * Loads a page configuration for a given page key and the stored shop code. Both methods call the
 * same model request, getPageConfig, and differ only in what they forward. getConfigPage shows
 * just pageValue as the page title. getRedictToPage hands the whole config to the view, together
 * with whatever params the caller passed in.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.model.OftenActivityModel
import app.shop.contract.CartContracts
import app.info.PreferenceHelper

class OftenActivityPresenter : BaseComCartPresenter<CartContracts.CartConfigModel, CartContracts.CartPageView>(), CartContracts.CartPagePresenter {

    override fun createModel(): CartContracts.CartConfigModel = OftenActivityModel()

    override fun getConfigPage(pageKey: String?) {
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "")
        addDisposable(
            mModel?.getPageConfig(pageKey, shopCode)?.dealResult(mView, callback = {
                mView?.showPageTitle(it.data?.pageValue)
            })
        )
    }

    /**
     * params is not used here; it is returned to the view untouched alongside the config.
     */
    override fun getRedictToPage(pageKey: String?, params: Any?) {
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "")
        addDisposable(
            mModel?.getPageConfig(pageKey, shopCode)
                ?.dealResult(mView, callback = {
                    mView?.showPageConfig(it.data, params)
                })
        )
    }
}
