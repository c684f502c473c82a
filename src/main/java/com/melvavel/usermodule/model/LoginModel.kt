/*
 * Each request method creates an ApiService from RetrofitFactory's shared instance and delegates
 * one call to it, so the model keeps no state of its own. The verification code, page config and
 * customer upload requests return RxJava Observables of BaseRep, which the presenter subscribes
 * to. The social token request returns a plain Retrofit Call.
 */
package com.melvavel.usermodule.model

import app.api.ApiService
import app.api.contract.PageContract
import app.api.model.CustomerUploadCid
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call

class LoginModel : BaseModel(), PageContract.Repository {
    override fun requestVerificationCode(
        phone: String,
        type: String
    ): Observable<BaseRep<Any>> {
        // A new ApiService proxy is created on every call instead of being cached in a field.
        return RetrofitFactory.getInstance()
            .create(ApiService::class.java)
            .sendVerificationCode(phone, type)
    }

    /**
     * Returns a plain Retrofit Call rather than an Observable, so the caller must enqueue it and read the
     * raw body itself.
     */
    override fun requestSocialToken(grantType: String, mobile: String): Call<ResponseBody> = RetrofitFactory.getInstance().create(ApiService::class.java).requestSocialToken(grantType, mobile)

    override fun getPageConfig(pageKey: String): Observable<BaseRep<PageConfigBean>> = RetrofitFactory.getInstance().create(ApiService::class.java).getPageConfig(pageKey)

    /**
     * The payload carries the freshly issued access token and push cid, so the presenter calls
     * this only after a token response has been parsed.
     */
    override fun uploadCustomerUser(uploadCid: CustomerUploadCid): Observable<BaseRep<Any>>
    {
        return RetrofitFactory.getInstance()
            .create(ApiService::class.java).uploadCustomerUser(uploadCid)
    }

}
