/*
 * Reads and saves the customer's profile. fetchUserInfo calls getCustomerBaseInfo, the same
 * endpoint as MineModel.fetchUserInfo, and saveUserInfo posts the request to fixCustomerInfo.
 * Neither applies a scheduler, and reloading after a save is up to the caller.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CustomerFixInfoAppReq
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.UserInfoContract
import io.reactivex.rxjava3.core.Observable

class PersonModel: BaseModel(), UserInfoContract.UserInfoModel {
    override fun saveUserInfo(customerFixInfoAppReq: CustomerFixInfoAppReq): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).fixCustomerInfo(customerFixInfoAppReq)
    }

    override fun fetchUserInfo(): Observable<BaseRep<UserInfo>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getCustomerBaseInfo()
    }

}
