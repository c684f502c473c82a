/*
 * Runs four keyword searches against ShopGoodsApi, each passing the nullable keyword through
 * unchanged and returning the API's Observable. Two of them reorder their arguments before the
 * call, so the method's parameter order and the API's differ.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.SearchContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.SearchCommonBean
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.SearchProduct
import com.melvavel.freshapp.bean.SearchSeckillBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class SecondModel : CommonModel(), SearchContracts.SearchModel {

    override fun searchCommon(
        keyword: String?,
        pageNum: Int,
        pageSize: Int,
        type: Int
    ): Observable<BaseRep<SearchCommonBean>> {
        // Page size goes before page number here: pageNum 2 and pageSize 20 reach searchProduct as
        // (keyword, 20, 2, type).
        return  RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).searchProduct(keyword, pageSize, pageNum, type)
    }

    override fun searchProducts(pageNum: Int, pageSize: Int, shopId: Int, keyword: String?): Observable<BaseRep<SearchProduct>> {
        // The keyword moves from last to first position, while the other three keep their order.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getPageByName(keyword, pageNum, pageSize, shopId)
    }

    override fun searchSeckill(keyword: String?, pageNum: Int): Observable<BaseRep<SearchSeckillBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).searchSeckill(keyword, pageNum)
    }

    override fun searchBookProducts(keyword: String?,pageNum: Int): Observable<BaseRep<ArrayList<BookProduct>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).searchBooking(keyword, pageNum)
    }

}
