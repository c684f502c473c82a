/*
 * Requests the product list of one category for the current shop and passes the page records and
 * total to the view. The model comes from createModel, and each request's subscription is
 * registered with addDisposable.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.ClassifyContract
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.ProModel

class CategoryFragmentPresenter :

    BaseComCartPresenter<ClassifyContract.ClassifyProductModel, ClassifyContract.RecordView>(),
    ClassifyContract.RecordPresenter {
    override fun createModel(): ClassifyContract.ClassifyProductModel? {
        return ProModel()
    }

    override fun updateFilter(classifyId: String?, sortName: Int) {
        LogUtils.i("fragment",classifyId+"--"+sortName)
        val shopIdInt = ShopInfoUtils.getShopIdInt()
        // A missing shop id, or a shop id of 0, means no request is made and the view is left
        // untouched.
        if(shopIdInt!=null&&shopIdInt!=0){
            LogUtils.i("getProduct====", "=======" + shopIdInt)
            // A null classifyId sends 0 and 0; otherwise it sends 1 and the parsed id, so "12"
            // sends 1 and 12. A non-numeric id throws NumberFormatException before any request.
            // When data is present but page or total is null, showRecords is not called at all.
            addDisposable(
                mModel?.fetchClassifyProducts(
                    if (classifyId==null) 0 else 1,
                    classifyId?.toInt()?:0,
                    sortName,
                    shopIdInt,
                    10,
                    false
                )?.dealResult(mView,false,{ classifyProductResponse ->
                    if (classifyProductResponse.data == null) mView?.showRecords(
                        null,
                        0
                    ) else classifyProductResponse.data?.page?.total?.let { total ->
                        mView?.showRecords(
                            classifyProductResponse.data?.page?.records,
                            total
                        )
                    }
                }))
        }
    }
}
