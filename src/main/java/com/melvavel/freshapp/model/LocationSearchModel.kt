/*
 * Looks up shops for the city contract. The city and shop name strings are sent together in one
 * getCityShopList request, and the list comes back inside BaseRep.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.CityContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CityBeanItem
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class LocationSearchModel : BaseModel(), CityContract.CityModel {
    override fun fetchCities(city: String, shopName: String): Observable<BaseRep<ArrayList<CityBeanItem>>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .getCityShopList(city,shopName)
    }

}
