/*
 * Saves an edited customer address: the presenter creates its model, and saveAddress sends the
 * address through that model and tells the view when the save succeeds.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.AddressContract
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.bean.CustomerAddress
import com.melvavel.freshapp.model.AddLocaitonModel
import com.mitetra.base.mvp.BasePresenter

class AddLocationPresenter : BasePresenter<AddressContract.AddressEditModel, AddressContract.AddressEditView>(), AddressContract.AddressEditPresenter {


    override fun createModel(): AddressContract.AddressEditModel? {
        return AddLocaitonModel()
    }

    override fun saveAddress(customerAddress: CustomerAddress) {

        // The resulting subscription goes to addDisposable; when mModel is null no request is
        // made.
        addDisposable(
                mModel?.saveAddressRequest(customerAddress)?.dealResult(
                        view = mView,
                        onSuccess = { mView?.onSaveSuccess() }
                )
        )
    }
}
