/*
 * Loads one record list for the current shop and passes it to the view, registering the request's
 * subscription through addDisposable.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.ClassifyContracts
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.model.CommandModel

class CommandPresenter :
    BaseComCartPresenter<ClassifyContracts.ClassifyModel, ClassifyContracts.ClassifyView>(),
    ClassifyContracts.ClassifyPresenter {
    override fun createModel(): ClassifyContracts.ClassifyModel? {
        return CommandModel()
    }

    override fun loadClassifyList() {
        val shopId = ShopInfoUtils.getShopIdInt()
        // Without a shop id no request is sent.
        if (shopId == null) {
            return
        }
        val dealResult = mModel?.getClassifyProducts(1, shopId, 10)?.dealResult(mView, false, {
            // Null data shows null. Data with a null page or null records does not call the view,
            // so the previous list stays on screen.
            if (it.data != null) {
                val classifyBeans = it.data!!.page?.records
                if (classifyBeans != null) {
                    mView?.showRecordList(classifyBeans)
                }
            } else {
                mView?.showRecordList(null)
            }
        })
        addDisposable(dealResult)
    }
}
