/*
 * Forwards two reads to ShopGoodsApi, passing an id to the portal config call and an id plus page
 * to the buy-list call, and returns each Observable unchanged. Nothing is stored and no scheduler
 * is set here, so callers choose threading and subscription.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.CartContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ConfigBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class OftenModel : CommonModel(), CartContracts.CartModel2 {

    override fun getConfig(id: Int): Observable<BaseRep<ConfigBean>> {
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getPortalConfig(id)
    }

    override fun getOftenProducts(id: Int, page: Int): Observable<BaseRep<ArrayList<OftenProductBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getMyBuyList(id, page)
    }

}
