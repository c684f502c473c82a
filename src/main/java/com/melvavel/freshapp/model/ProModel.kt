/*
 * Loads classify product pages by choosing between two ShopGoodsApi calls based on the type
 * argument, then returns the chosen Observable unchanged.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.ClassifyContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.ClassifyProduct
import io.reactivex.rxjava3.core.Observable

class ProModel : CommonModel(),ClassifyContract.ClassifyProductModel {


    override fun fetchClassifyProducts(type: Int, id: Int, page: Int, size: Int, shopId: Int,isHome:Boolean): Observable<BaseRep<ClassifyProduct>> {
        // type 0 loads the home goods page, any other type a classify page by id
        return if (type == 0) {
            // id is not sent here; for example, type 0 with id 5 or id 9 issues the same request.
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getGoodsPageList(page,size, shopId,isHome)
        }else{
            // Any nonzero type, negatives included, lands here, and isHome is dropped.
            RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).goodsGetPage(id, page, size,shopId)
        }
    }

}
