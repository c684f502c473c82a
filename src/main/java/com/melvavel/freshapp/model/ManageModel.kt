/*
 * Lists the customer's addresses for the address list contract by posting a
 * CustomerAddressValidDto to customerAddressValid. The result is a list of MyLocationBean, and the
 * model keeps no state of its own.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.AddressContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import com.mitetra.base.mvp.BaseModel
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class ManageModel : BaseModel(), AddressContract.AddressListModel {
    override fun fetchValidAddresses(dto: CustomerAddressValidDto): Observable<BaseRep<ArrayList<MyLocationBean>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java)
            .customerAddressValid(dto)
    }
}
