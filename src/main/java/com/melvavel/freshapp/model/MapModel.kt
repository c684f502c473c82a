/*
 * Serves the nearby store screen with three ShopGoodsApi requests: the shop list around a point, a
 * single shop for that point, and shop selection. Each request is made through RetrofitFactory on
 * every call.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.NearbyStoreContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.NearBean
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

/**
 * 附近门店的Model层
 */
class MapModel : BaseModel(), NearbyStoreContract.NearbyStoreModel {
    /**
     * Uses the nearby shops endpoint that takes latitude and longitude.
     */
    override fun fetchNearStores(
        latitude: Double,
        longitude: Double
    ): Observable<BaseRep<ArrayList<NearBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getNear(latitude,longitude)
    }

    /**
     * Calls myShop, the same request as HomeModel.getNearest.
     */
    override fun fetchNearStore(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).myShop(latitude,longitude)
    }

    /**
     * Uses the same selectCustomerShop endpoint as HomeModel, with the id passed unchanged.
     */
    override fun selectCustomerShop(shopId: Int): Observable<BaseRep<Any>> {
        return RetrofitFactory
            .getInstance()
            .create(ShopGoodsApi::class.java)
            .selectCustomerShop(shopId)
    }
}
