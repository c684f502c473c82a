/*
 * Fetches one page config, reading the shop code from PreferenceHelper instead of taking it as a
 * parameter.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.AppVersionContract
import app.info.PreferenceHelper
import io.reactivex.rxjava3.core.Observable

class SecretModel: BaseModel(), AppVersionContract.AppVersionConfigModel {
    override fun fetchPageConfig(pageKey: String): Observable<BaseRep<PageConfigBean>> {
        // The stored value is read on every call, so a changed shop code applies to the next
        // request. When none is stored, the default "" is sent.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        return RetrofitFactory.instance.create(ApiService::class.java).getPageConfig(pageKey, shopCode)
    }

}
