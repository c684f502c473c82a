/*
 * Settings-screen requests: an app version lookup, a push client id upload, a page config and
 * three no-argument calls. Each method maps to one ApiService endpoint whose name can differ from
 * the method's, so the endpoint shows what is requested.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.CustomerUploadCid
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.AppVersionContract
import app.info.PreferenceHelper
import io.reactivex.rxjava3.core.Observable

class SettingModel : BaseModel(), AppVersionContract.AppVersionModel {
    override fun fetchVersion(id: Int): Observable<BaseRep<AppVersionBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getAppVersion(id)
    }

    /**
     * Calls closedHomePageRecommand.
     */
    override fun clearData(): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).closedHomePageRecommand()
    }

    override fun uploadCid(uploadCid: CustomerUploadCid): Observable<BaseRep<Any>> {
        // uploadCid posts the CustomerUploadCid body to uploadUser.
        return RetrofitFactory.instance.create(ApiService::class.java).uploadUser(uploadCid)
    }

    /**
     * Calls openHomePageRecommand.
     */
    override fun refreshToken(): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).openHomePageRecommand()

    }

    override fun fetchPageConfig(pageKey: String): Observable<BaseRep<PageConfigBean>> {
        // This is the same shop-code lookup as SecretModel.fetchPageConfig, read from
        // PreferenceHelper on every call and sent as "" when unset.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        return RetrofitFactory.instance.create(ApiService::class.java).getPageConfig(pageKey, shopCode)
    }

    override fun submitFeedback(): Observable<BaseRep<Any>> {
        // submitFeedback takes no arguments and calls the logout endpoint.
        return RetrofitFactory.instance.create(ApiService::class.java).logout()
    }

}
