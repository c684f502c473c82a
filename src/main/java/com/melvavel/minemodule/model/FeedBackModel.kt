/*
 * Single feedback request that forwards the DtoBean to ApiService.submitFeedback and returns its
 * Observable with no threading applied.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.DtoBean
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.PlaceholderContract
import io.reactivex.rxjava3.core.Observable

/**
 * The feedback is sent to customerFeedBack as given.
 */
class FeedBackModel: BaseModel(), PlaceholderContract.PlaceholderModel {

    override fun submitFeedback(dto: DtoBean): Observable<BaseRep<Any>> {
        // The Any result type means callers only get the BaseRep envelope back.
        return RetrofitFactory.instance.create(ApiService::class.java).submitFeedback(dto)
    }
}
