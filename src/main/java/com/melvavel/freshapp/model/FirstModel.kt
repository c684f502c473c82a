/*
 * Serves the search page contract with two paged ShopGoodsApi requests: sale goods within a
 * classify, and the getMyBuyList product list. It extends BaseModel rather than CommonModel and
 * keeps no state.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.SearchContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ProductPage
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class FirstModel : BaseModel(), SearchContracts.SearchPageModel {
    override fun getProductPage(
        classifyId: Int,
        pageNo: Int,
        pageSize: Int
    ): Observable<BaseRep<ProductPage>> {
        // Makes the same getSaleGoods request as HomeProModel.fetchProductPage.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSaleGoods(classifyId,pageNo,pageSize)
    }
    override fun getOftenProducts(pageNo: Int, pageSize: Int): Observable<BaseRep<ArrayList<OftenProductBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getMyBuyList(pageNo, pageSize)
    }

}
