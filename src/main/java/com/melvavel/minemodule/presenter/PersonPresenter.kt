/*
 * Saves and loads the user's profile through PersonModel, passing results to the view's
 * onInfoSaved and showUserInfo callbacks.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.CustomerFixInfoAppReq
import com.melvavel.common.ext.dealResult
import app.shop.user.contract.UserInfoContract
import com.melvavel.minemodule.model.PersonModel
import com.mitetra.base.mvp.BasePresenter

/**
 * 更新用户信息
 */
class PersonPresenter : BasePresenter<UserInfoContract.UserInfoModel, UserInfoContract.UserInfoView>(),
    UserInfoContract.UserInfoPresenter {
    override fun createModel(): UserInfoContract.UserInfoModel? {
        return PersonModel()
    }

    /**
     * A null req skips the request entirely, and addDisposable then receives null.
     */
    override fun saveUserInfo(req: CustomerFixInfoAppReq?) =
        addDisposable(req?.let {
            mModel?.saveUserInfo(req)?.dealResult(mView, callback = {
                mView?.onInfoSaved()
            })
        })

    /**
     * The whole response payload, it.data, goes to the view unchanged.
     */
    override fun loadUserInfo() = addDisposable(mModel?.fetchUserInfo()?.dealResult(mView, callback = {

        mView?.showUserInfo(it.data)

    }))

}
