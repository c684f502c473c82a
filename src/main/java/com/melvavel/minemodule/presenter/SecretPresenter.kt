/*
 * Loads a page configuration for the secret screen through SecretModel and delivers it to a
 * caller-supplied callback.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.ext.dealResult
import app.shop.user.contract.AppVersionContract
import com.melvavel.minemodule.model.SecretModel
import com.mitetra.base.mvp.BasePresenter

class SecretPresenter : BasePresenter<AppVersionContract.AppVersionConfigModel, AppVersionContract.AppVersionEmptyView>(),
    AppVersionContract.AppVersionConfigPresenter {
    override fun createModel(): AppVersionContract.AppVersionConfigModel? = SecretModel()
    override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {
        // success runs only when the response carries data; a null data field gives the caller no
        // call at all.
        addDisposable(mModel?.fetchPageConfig(pageKey)?.dealResult(mView, callback = { bean ->
            bean.data?.let {
                success(it)
            }
        }))
    }
}
