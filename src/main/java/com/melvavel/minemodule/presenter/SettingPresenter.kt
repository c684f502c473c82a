/*
 * Settings presenter that loads page configuration, checks the app version, uploads a cid and
 * sends follow-up requests. A successful uploadCid automatically triggers submitFeedback, so those
 * two run in sequence. refreshToken and clearData both finish by calling showForceUpdate, with
 * true and false respectively.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.ext.dealResult
import app.shop.user.contract.AppVersionContract
import com.melvavel.minemodule.model.SettingModel
import com.melvavel.minemodule.net.model.CustomerUploadCid
import com.mitetra.base.mvp.BasePresenter

class SettingPresenter : BasePresenter<AppVersionContract.AppVersionModel, AppVersionContract.AppVersionView>(),
    AppVersionContract.AppVersionPresenter {
    override fun createModel(): AppVersionContract.AppVersionModel {
        return SettingModel()
    }

    override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {
        // Like SecretPresenter, the callback fires only when bean.data is non-null.
        addDisposable(mModel?.fetchPageConfig(pageKey)?.dealResult(mView, callback = { bean ->
            bean.data?.let {
                success(it)
            }
        }))
    }

    override fun checkVersion() {
        addDisposable(
            mModel?.fetchVersion(11)?.dealResult(mView, callback = {
                mView?.showVersion(it.data)
            })
        )
    }

    override fun uploadCid(customerUploadCid: CustomerUploadCid) {
        addDisposable(
            mModel?.uploadCid(customerUploadCid)?.dealResult(mView, false, callback = {
                submitFeedback()
            })
        )
    }

    override fun submitFeedback() {
        addDisposable(
            mModel?.submitFeedback()?.dealResult(mView, callback = {
                mView?.hideLoading4()
            })
        )
    }

    override fun refreshToken() {

        addDisposable(
            mModel?.refreshToken()?.dealResult(mView, callback = {
                mView?.showForceUpdate(true)


            })
        )
    }

    override fun clearData() {
        addDisposable(
            mModel?.clearData()?.dealResult(mView, callback = {
                mView?.showForceUpdate(false)

            })
        )
    }

}
