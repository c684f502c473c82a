/*
 * Presenter for hot products, built on the shared cart presenter base with PopularModel as its
 * model. loadProducts pushes fetched records to the view. loadPageConfig instead hands a page
 * config to a callback supplied by the caller.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.PopularModel
import app.shop.contract.ProductPageContracts

class PopularPresenter: BaseComCartPresenter<ProductPageContracts.ProductPageModel, ProductPageContracts.ProductPageView>(), ProductPageContracts.ProductPagePresenter {
    //创建模型
    override fun createModel(): ProductPageContracts.ProductPageModel? {
        return PopularModel()
    }

    //加载热卖商品
    override fun loadProducts() {
        // With no shop id, nothing is requested. The fixed arguments 1 and 20 go to
        // getProductPage, and a response without records never reaches the view.
        val shopId = ShopInfoUtils.getShopIdInt() ?: return
        addDisposable(
            mModel?.getProductPage(1, shopId.toInt(), 20)
                ?.dealResult(
                    mView = mView,
                    callback = { record ->
                        record?.data?.records?.let {
                            mView?.showRecordList(it)
                        }
                    }
                )
        )
    }

    //加载页面配置
    override fun loadPageConfig(pageKey: String, success: ((PageConfigBean) -> Unit)) {
        // The shop code comes from ShopInfoUtils, not preferences. success is skipped both when
        // the code is null and when the response carries no data.
        val shopKey = ShopInfoUtils.getShopCode() ?: return
        addDisposable(
            mModel?.getPageConfig(pageKey, shopKey)
                ?.dealResult(
                    mView = mView,
                    callback = { data ->
                        data?.data?.let {
                            success.invoke(it)
                        }
                    }
                )
        )
    }

}
