/*
 * Loads the customer's addresses for the shop code saved in preferences and gives them to the
 * view, split by whether the shop can deliver to them. createModel supplies the model, and the
 * request's subscription is registered through the base presenter's addDisposable.
 */
package com.melvavel.freshapp.presenter

import app.info.PreferenceHelper
import app.shop.contract.AddressContract.AddressListModel
import app.shop.contract.AddressContract.AddressListPresenter
import app.shop.contract.AddressContract.AddressListView
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.melvavel.freshapp.model.ManageModel
import com.mitetra.base.mvp.BasePresenter

class ManagePresenter : BasePresenter<AddressListModel, AddressListView>(), AddressListPresenter {

    override fun loadAddresses() {
        // A missing shop code falls back to an empty string, so the request is still sent.
        val refDto = CustomerAddressValidDto(
                PreferenceHelper.getInstance().getString("shopcode", ""))

        addDisposable(mModel?.fetchValidAddresses(refDto)
                ?.dealResult(mView, onSuccess = {
                    if (it.data != null) {
                        // Split the addresses into those the shop delivers to and those it does not
                        val okAddres = it.data?.filter { it.deliveryAble } as ArrayList<MyLocationBean>
                        // filter keeps the original order, so for three addresses of which two are
                        // deliverable the view gets a list of two and a list of one.
                        val errorAddress = it.data?.filter { !it.deliveryAble } as ArrayList<MyLocationBean>
                        view?.showValidAddresses(okAddres, errorAddress)

                    } else {
                        // Called when the response carries no address data.
                        view?.onAddressValidated()
                    }
                }))
    }

    override fun createModel(): AddressListModel {
        return ManageModel()
    }


    private
    val view: AddressListView?
        get() = mView


}
