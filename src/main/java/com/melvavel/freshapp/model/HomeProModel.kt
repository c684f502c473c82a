/*
 * Supplies product pages for the product page contract. It chooses between two ShopGoodsApi list
 * endpoints by type, and also offers a separate sale goods page. No state is kept between calls.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ProductPageContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.ProductPage
import io.reactivex.rxjava3.core.Observable

class HomeProModel : CommonModel(), ProductPageContract.ProductPageModel {
    override fun fetchClassifyProducts(
        type: Int,
        classifyId: Int,
        pageNo: Int,
        pageSize: Int,
        isAsc: Int,
        isAll: Boolean
    ): Observable<BaseRep<ClassifyProduct>> {
        // Type 0 uses getGoodsPageList, which takes no classifyId, so classifyId is ignored. Any
        // other type, e.g. 1, uses goodsGetPage with classifyId but drops isAll.
        return if (type==0){
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsPageList(
                pageNo,
                pageSize,
                isAsc,
                isAll
            )
        }else{
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).goodsGetPage(
                classifyId,
                pageNo,
                pageSize,
                isAsc
            )
        }

    }

    override fun fetchProductPage(
        classifyId: Int,
        pageNo: Int,
        pageSize: Int
    ): Observable<BaseRep<ProductPage>> {
        // Makes the same getSaleGoods call as FirstModel.getProductPage.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getSaleGoods(classifyId,pageNo,pageSize)
    }
}
