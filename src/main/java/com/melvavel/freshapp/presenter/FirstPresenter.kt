/*
 * Loads a product page and a list of often-bought products for the current shop. Both calls need a
 * shop id and hand the response to the view.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.SearchContracts
import app.info.PreferenceHelper
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.FirstModel
import com.mitetra.base.mvp.BasePresenter

class FirstPresenter : BasePresenter<SearchContracts.SearchPageModel, SearchContracts.SearchResultView>(),
    SearchContracts.SearchResultPresenter {
    override fun createModel(): SearchContracts.SearchPageModel? {
        return FirstModel()
    }

    override fun loadSearchResult() {
        val shopId = ShopInfoUtils.getShopIdInt() ?: return
        val dealResult = mModel?.getProductPage(1, shopId, 20)?.dealResult(mView, false, {
            if (it.data != null) {
                // Null data or null records leave the view unchanged.
                it.data!!.records?.let { records -> mView?.showRecordList(records) }
            }
        })
        addDisposable(dealResult)
    }

    override fun loadNextPage() {
        val shopIdInt = ShopInfoUtils.getShopIdInt()
        // This is read before the shop check. The stored "actid" must be an integer string,
        // because toInt below throws otherwise.
        val actid = PreferenceHelper.getInstance().getString("actid")
        if (shopIdInt == null) return
        val dealResult = mModel?.getOftenProducts(actid.toInt(), shopIdInt)?.dealResult(mView, false, {
            // it.data is passed on even when it is null.
            mView?.showOftenProducts(it.data)
        })
        addDisposable(dealResult)
    }
}
