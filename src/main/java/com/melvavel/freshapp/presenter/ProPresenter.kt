/*
 * Presenter for classified product lists and page configs, using HomeProModel. Requests need a
 * nonzero shop id from ShopInfoUtils or a non-empty "shopcode" preference, and are skipped
 * silently otherwise. updateClassify is the fullest path. It fetches classified products,
 * publishes canBuy through LiveDataManager and shows the records. With no classify selected it
 * also calls onRefresh and getConfigPage, so one call can start three requests.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.model.HomeProModel
import app.shop.contract.ProductPageContract
import app.info.PreferenceHelper

class ProPresenter: BaseComCartPresenter<ProductPageContract.ProductPageModel, ProductPageContract.ProductPageView>(), ProductPageContract.ProductPagePresenter {
    override fun createModel(): ProductPageContract.ProductPageModel? = HomeProModel()

    override fun selectClassify(bean: ClassifyBean?, folderId: Int) {
        ShopInfoUtils.getShopIdInt()?.let {
            // A null bean gives type 0 and id 0, so folderId 5 requests type 0, id 0, folder 5. A
            // non-null bean must have a non-null id, or the !! throws.
            val classifyId = bean?.let { it.id?.toInt()!! } ?: 0
            val classifyType = if (bean == null) 0 else 1
            // recommendOnly is true only when user info exists and its homePageRecommand equals 1.
            // Missing user info gives false.
            addDisposable(
                mModel?.
                fetchClassifyProducts(
                    classifyType = classifyType,
                    classifyId = classifyId,
                    folderId = folderId,
                    shopId = it,
                    pageSize = 20,
                    recommendOnly = LiveDataManager.userInfo.value?.let {
                        it.homePageRecommand == 1
                    } ?: false
                )?.dealResult(mView, callback = {
                    mView?.showRecords(it.data?.page?.records)
                })
            )
        }
    }

    override fun onRefresh() {
        ShopInfoUtils.getShopIdInt()?.let {shopId ->
            if (shopId != null && shopId != 0) {
                // A shop id of 0 is treated like a missing one. The fixed arguments 1 and 3 go to
                // fetchProductPage.
                addDisposable(
                    mModel?.
                    fetchProductPage(1, shopId, 3)?.
                    dealResult(mView, callback = {
                        it.data?.records?.let {list ->
                            mView?.showRecordList(list)
                        }
                    })
                )
            }
        }
    }

    override fun getConfigPage(pageKey: String) {
        val shopKey = PreferenceHelper.getInstance().getString("shopcode", "")
        // An empty or missing shopcode skips the request. Otherwise the config's pageValue is
        // logged and then passed to the view's showError.
        if (shopKey != null && shopKey != "") {
            addDisposable(
                mModel?.getPageConfig(pageKey, shopKey)?.
                dealResult(mView, callback = {
                    LogUtils.i("kkk", it.data?.pageValue.toString())
                    mView?.showError(it.data?.pageValue)
                })
            )
        }
    }

    /**
     * PinPresenter routes through ConfigToPageUtils, but this passes both the config and params to
     * the view's showPageConfig.
     */
    override fun getRedictToPage(pageKey: String, params: Any?) {
        val shopKey = PreferenceHelper.getInstance().getString("shopcode", "")
        if (shopKey != null && shopKey != "") {
            addDisposable(
                mModel?.getPageConfig(pageKey, shopKey)?.
                dealResult(mView, callback = {
                    LogUtils.i("kkk", it.data?.pageValue.toString())
                    mView?.showPageConfig(it.data, params)
                })
            )
        }
    }

    override fun updateClassify(classify: ClassifyBean?, folderId: Int) {
        ShopInfoUtils.getShopIdInt()?.let { shopId ->
            if (shopId != null && shopId != 0) {
                val classifyType = if (classify == null) 0 else 1
                addDisposable(
                    mModel?.
                    fetchClassifyProducts(
                        classifyType = classifyType,
                        classifyId = classify?.let { it.id?.toInt()!! } ?: 0,
                        folderId = folderId,
                        shopId = shopId,
                        pageSize = 20,
                        recommendOnly = LiveDataManager.userInfo.value?.let {
                            it.homePageRecommand == 1
                        } ?: false
                    )?.dealResult(mView, callback = { data ->
                        data.data?.let {
                            // canBuy is published only when the response has data, and before the
                            // records are shown. selectClassify never publishes it.
                            LiveDataManager.canBuy.postValue(it.canBuy)
                        }
                        mView?.showRecords(data.data?.page?.records)

                        //未选分类时刷新商品并重新加载页面配置
                        if (classifyType == 0) {
                            // This runs inside the response callback, so the refresh and the
                            // "mkh001" config request start only after the classified records are
                            // shown.
                            onRefresh()
                            getConfigPage("mkh001")
                        }
                    })
                )
            }
        }
    }



}
