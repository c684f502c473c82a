/*
 * Fetches a product page by passing id, page and size in that order to getSaleGoods.
 * OrderModel.getProductPage has the same signature but calls getSaleGoodsInfoList.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ProductPageContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ProductPage
import io.reactivex.rxjava3.core.Observable

class PopularModel : CommonModel(), ProductPageContracts.ProductPageModel {


    override fun getProductPage(id: Int, page: Int, size: Int): Observable<BaseRep<ProductPage>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSaleGoods(id, page, size)
    }

}
