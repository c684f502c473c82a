/*
 * Fetches one page of products in a classify for the classify contract. The user's recommend
 * setting is read from LiveDataManager each time the method is called. The class is open, so
 * subclasses inherit this request unless they override it.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ClassifyContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.freshapp.bean.ClassifyProduct
import io.reactivex.rxjava3.core.Observable

open class CommandModel : CommonModel(), ClassifyContracts.ClassifyModel {
    override fun getClassifyProducts(
        classifyId: Int,
        pageNo: Int,
        pageSize: Int
    ): Observable<BaseRep<ClassifyProduct>> {
        // True only if userInfo is set and its homePageRecommand is 1; a missing user gives false.
        val isRecommend = LiveDataManager.userInfo.value?.homePageRecommand==1
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsPageList(
            classifyId,
            pageNo,
            pageSize,
            isRecommend
        )
    }
}
