/*
 * Declares the address contract. The presenter loads, deletes and sets default addresses, and the
 * model returns each call as an Observable of BaseRep. The view receives the list, a default
 * result flag and a save notice.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.minemodule.net.model.SetDefaultAddressBean
import io.reactivex.rxjava3.core.Observable

// 收货地址契约。
interface AddressContract {
    interface AddressView : LoadingView {
        fun showDefaultResult(success: Boolean)

        fun onAddressSaved()

        fun showLocations(list: ArrayList<MyLocationBean>?)
    }

    interface AddressPresenter2 : Presenter<AddressView> {
        /**
         * The id is nullable here, but the model's deleteAddress takes a non-null Int.
         */
        fun deleteAddress(id: Int?)

        /**
         * Takes an id and a type, while the model takes a SetDefaultAddressBean.
         */
        fun updateDefault(id: Int, type: Int)

        fun loadAddresses()
    }

    interface AddressModel2 : LifecycleView {
        fun setDefaultAddress(bean: SetDefaultAddressBean): Observable<BaseRep<Any>>

        fun deleteAddress(id: Int): Observable<BaseRep<Any>>

        fun fetchAddresses(): Observable<BaseRep<ArrayList<MyLocationBean>>>
    }
}
