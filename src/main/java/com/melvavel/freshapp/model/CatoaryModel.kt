/*
 * Loads the product classify list for the classify list contract with a single ShopGoodsApi call.
 * HomeModel and NewComersModel call the same getClassifyData endpoint.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ClassifyContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ClassifyBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class CatoaryModel : CommonModel(), ClassifyContract.ClassifyListModel {
    override fun fetchClassifies(): Observable<BaseRep<ArrayList<ClassifyBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getClassifyData()
    }

}
