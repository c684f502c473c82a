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

    override fun bindPhone(phone: String?, type: String, code: String?) {
        addDisposable(mModel?.bindPhone(phone,type,code)?.dealResult(mView,false,{
            mView?.showLogoutSuccess()
        }))
    }

    override fun changePassword(checkCode: String, phone: String) {

        val entity: UserInfo? = LiveDataManager.userInfo?.value as UserInfo?
        val dto:ChangePhoneDto?= entity?.let { ChangePhoneDto(checkCode, it.customerNo,phone) }
        addDisposable(if (dto != null){
            mModel?.changePhone(dto)?.dealResult(mView, false, {
                mView?.hideLoading3()
            })
        } else null)
    }

    override fun logOff() {
        addDisposable(mModel?.let {
            it.submitLogOff()
                ?.dealResult(mView, false, {
                    mView?.showError()
                })
        })
    }

    override fun verifyCode(phone: String, type: String) {
        addDisposable(mModel?.changePassword(phone,type)
            ?.dealResult(mView,false, {
                mView?.onAccountClosed()
            }))
    }

    override fun changePhone(phone: String, reason: String, verificationCode: String) {
        val req =  CustomerLogOffAppReq(phone,reason, verificationCode)
        addDisposable(mModel?.logOffAccount(req)?.dealResult(mView, false, {
            mView?.onPhoneChanged()
        }))
    }
}
