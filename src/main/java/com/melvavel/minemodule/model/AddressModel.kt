/*
 * Delivery-address requests for listing, deleting by id and marking a default, each a direct
 * pass-through to ApiService with no threading or caching added.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.minemodule.net.model.SetDefaultAddressBean
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.AddressContract
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class AddressModel: BaseModel(), AddressContract.AddressModel2 {
    override fun setDefaultAddress(setDefaultAddressBean: SetDefaultAddressBean): Observable<BaseRep<Any>> {
        return RetrofitFactory.instance.create(ApiService::class.java).setDefaultAddress(setDefaultAddressBean)
    }

    override fun deleteAddress(id: Int): Observable<BaseRep<Any>> {
        // The id goes to deleteOrderAddress as given, and any check of it is left to the server.
        return RetrofitFactory.instance.create(ApiService::class.java).deleteOrderAddress(id)
    }

    override fun fetchAddresses(): Observable<BaseRep<ArrayList<MyLocationBean>>> {
        // This model caches nothing, so a list shown after setDefaultAddress or deleteAddress is
        // only current once this is called again.
        return RetrofitFactory.instance.create(ApiService::class.java).getDeliveryAddresses()
    }

}
