/*
 * Loads the products of a chosen category for the order page: selectCategory reads the stored shop
 * id, asks the model for that category's products and passes the page records to the view.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.ClassifyProductContract
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.model.AddOrderModel
import app.info.PreferenceHelper

/**
 *下单页面
 */
class AddOrderPresenter : BaseComCartPresenter<ClassifyProductContract.ClassifyModel, ClassifyProductContract.ClassifyView>(), ClassifyProductContract.ClassifyPresenter {

    override fun createModel(): ClassifyProductContract.ClassifyModel? {
        return AddOrderModel()
    }

    override fun selectCategory(id: Int) {
        // The shop id is stored as a string, falls back to "0" when unset, and is converted with
        // toInt for the request.
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0")
        addDisposable(
                mModel?.loadClassifyProducts(id,shopId.toInt(),50)
                        ?.dealResult(view = mView, onSuccess = {
                            if (it.data != null) {
                                mView?.showRecords(it.data!!.page.records)
                            }
                        })
        )
    }
}
