/*
 * Loads the data shown on the personal page: page configuration, money, user info, sign, coupons
 * and order count. Every method sends one model request through dealResult with the view and
 * passes the returned handle to addDisposable. Most callbacks forward `it.data` straight to a view
 * method. loadPageConfig hands its data to a caller-supplied function instead, and loadCoupons
 * passes only a count. The shop code comes from ShopInfoUtils in two methods and from the
 * "shopcode" preference in loadCoupons.
 */
package com.melvavel.minemodule.presenter

import app.info.PreferenceHelper
import app.shop.user.contract.MineContract.MineModel2
import app.shop.user.contract.MineContract.MinePresenter2
import app.shop.user.contract.MineContract.MineView
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.minemodule.model.MineModel
import com.mitetra.base.mvp.BasePresenter

class MinePresenter : BasePresenter<MineModel2, MineView>(),
    MinePresenter2 {

    private val mineModelLazy = lazy { MineModel() }

    private val mineModel: com.melvavel.minemodule.model.MineModel get() = mineModelLazy.value


    override fun createModel(): MineModel2? = MineModel()

    /**
     * The result goes to the success lambda instead of the view. When data is null, `let` skips
     * the call and success is never invoked.
     */
    override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {
        val shopCode = ShopInfoUtils.getShopCode()
        addDisposable(
            mModel?.getPageConfig(pageKey, shopCode)
                ?.dealResult(mView) {
                    it.data?.let(success)
                }
        )
    }

    override fun loadMoney() {
        addDisposable(
            mModel?.fetchMoney()
                ?.dealResult(mView) {
                    mView?.showMoney(it.data)
                }
        )
    }


    /**
     * Uses fetchPageConfig, not getPageConfig as loadPageConfig does. params is never sent to the
     * server; it is passed through unchanged alongside the fetched config.
     */
    override fun getRedictToPage(pageKey: String, params: Any?) {
        val shopCode = ShopInfoUtils.getShopCode()
        addDisposable(
            mModel?.fetchPageConfig(pageKey,shopCode)
                ?.dealResult(mView) {
                    // Logs under tag "kkk". A null data or pageValue is logged as the text "null".
                    LogUtils.i("kkk",it.data?.pageValue.toString())
                    mView?.showPageConfigWithParams(it.data,params)
                }
        )
    }
    override fun loadUserInfo() {
        addDisposable(
            mModel?.fetchUserInfo()
                ?.dealResult(mView) {
                    mView?.showUserInfo(it.data)
                }
        )
    }

    override fun loadSign() {
        addDisposable(
            mModel?.fetchSign()
                ?.dealResult(mView) {
                    mView?.showSign(it.data)
                }
        )
    }

    override fun loadCoupons() {
        // The shop code here comes from preferences under "shopcode", with an empty string as the
        // fallback.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        addDisposable(
            mModel?.fetchCoupons(shopCode)
                ?.dealResult(mView) {
                    // Only the size of the coupon list reaches the view, so three coupons give
                    // showUnreadCount(3). The !! requires data to be non-null, and a null list
                    // throws NullPointerException inside the callback.
                    mView?.showUnreadCount(it.data!!.size)
                }
        )
    }

    override fun loadOrderCount() {
        addDisposable(
            mModel?.fetchOrderNum()
                ?.dealResult(mView) {
                    mView?.showOrderNum(it.data)
                }
        )
    }
}
