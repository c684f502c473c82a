/*
 * Each method creates an ApiService proxy from RetrofitFactory.getInstance() and returns that
 * endpoint's Observable unchanged, so subscribing, threading and error handling are left to the
 * caller. The model keeps no fields, so calls are independent and can come in any order.
 * ChangePhoneDto.checkCode and CustomerLogOffAppReq.verificationCode are the fields that carry a
 * code into the other two requests.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import app.shop.user.contract.AccountContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.ChangePhoneDto
import com.melvavel.minemodule.net.model.CustomerLogOffAppReq
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable

//验证码
class VerificationModel : BaseModel(), AccountContract.AccountModel2 {

    override fun logout(): Observable<BaseRep<Any>> {

        // Sends no parameters, so the request names no account itself.
        return RetrofitFactory.getInstance().create(ApiService::class.java).logout()
    }


    /**
     * Checks the code against phone and type through validVerificationCode; it binds nothing.
     */
    override fun checkVerificationCode(phone: String?, type: String, code: String?): Observable<BaseRep<Any>> {
        // The nullable phone and code are passed straight through, with no local check for null or
        // blank values.
        return RetrofitFactory.getInstance().create(ApiService::class.java).validVerificationCode(phone,type,code)
    }

    override fun changePhone(dto: ChangePhoneDto): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ApiService::class.java).changePhone(dto)
    }


    /**
     * This goes to the appLogOff endpoint, and the whole req object is sent as is.
     */
    override fun logOffAccount(req: CustomerLogOffAppReq): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ApiService::class.java).appLogOff(req)
    }
    /**
     * Requests a verification code for phone and type.
     */
    override fun sendVerificationCode(phone: String, type: String): Observable<BaseRep<Any>> {
        return RetrofitFactory.getInstance().create(ApiService::class.java).sendVerificationCode(phone,type)
    }
}
