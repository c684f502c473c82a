/*
 * Presenter for account-verification screens. Each method asks the VerificationModel from
 * createModel for a request, passes it through dealResult with the attached view, and on success
 * calls the matching view callback. Every request is registered with addDisposable, which ties its
 * lifetime to the presenter. mModel and mView are reached through safe calls, so with no model
 * nothing is sent and with no view nothing is reported.
 */
package com.melvavel.minemodule.presenter

import app.shop.user.contract.AccountContract
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.minemodule.model.VerificationModel
import com.melvavel.minemodule.net.model.ChangePhoneDto
import com.melvavel.minemodule.net.model.CustomerLogOffAppReq
import com.mitetra.base.mvp.BasePresenter

class VerificationPresenter:BasePresenter<AccountContract.AccountModel2,AccountContract.AccountView>(),AccountContract.AccountPresenter {
    override fun createModel(): AccountContract.AccountModel2? {
        return VerificationModel()
    }

    override fun checkVerificationCode(phone: String?, type: String, code: String?) {
        addDisposable(mModel?.checkVerificationCode(phone,type,code)?.dealResult(mView,false,{
            mView?.onCodeChecked()
        }))
    }

    override fun changePhone(checkCode: String, phone: String) {

        // The customer number comes from the user info cached in LiveDataManager. With none
        // stored, dto stays null, no change request is built and null is handed to addDisposable.
        val entity: UserInfo? = LiveDataManager.userInfo?.value as UserInfo?
        val dto:ChangePhoneDto?= entity?.let { ChangePhoneDto(checkCode, it.customerNo,phone) }
        addDisposable(if (dto != null){
            mModel?.changePhone(dto)?.dealResult(mView, false, {
                mView?.onPhoneChanged()
            })
        } else null)
    }

    override fun logout() {
        addDisposable(mModel?.let {
            it.logout()
                ?.dealResult(mView, false, {
                    mView?.onLoggedOut()
                })
        })
    }

    override fun sendVerificationCode(phone: String, type: String) {
        addDisposable(mModel?.sendVerificationCode(phone,type)
            ?.dealResult(mView,false, {
                mView?.onCodeSent()
            }))
    }

    override fun logOffAccount(phone: String, reason: String, verificationCode: String) {
        val req =  CustomerLogOffAppReq(phone,reason, verificationCode)
        addDisposable(mModel?.logOffAccount(req)?.dealResult(mView, false, {
            mView?.onAccountClosed()
        }))
    }
}
