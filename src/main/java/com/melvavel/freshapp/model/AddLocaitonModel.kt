/*
 * Saves a customer address for the address edit contract by sending it to the ShopGoodsApi
 * saveCustomerAddress endpoint. No state is kept: the service is created through RetrofitFactory
 * on every call.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.AddressContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.CustomerAddress
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable

class AddLocaitonModel : BaseModel(), AddressContract.AddressEditModel {
    override fun saveAddressRequest(customerAddress: CustomerAddress): Observable<BaseRep<Any>> = RetrofitFactory.getInstance().create(ShopGoodsApi::class.java)
        .saveCustomerAddress(customerAddress)

}
