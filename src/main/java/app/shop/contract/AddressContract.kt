/*
 * Groups the interfaces for an address list screen and an address edit screen, each as a view, a
 * presenter and a model. Each presenter is typed as a Presenter of its own view, which keeps it
 * from being bound to the other screen's view. Each model hands back its request as an RxJava
 * Observable of a BaseRep wrapper. The list side gives the view two nullable lists, and the edit
 * side tells the view only that a save succeeded.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.freshapp.bean.CustomerAddress
import com.melvavel.freshapp.bean.CustomerAddressValidDto
import io.reactivex.rxjava3.core.Observable

interface AddressContract {
    interface AddressListView : LoadingView {
        fun onAddressValidated()
        /**
         * Either list may be null, so implementations must treat a missing list apart from an
         * empty one.
         */
        fun showValidAddresses(records: ArrayList<MyLocationBean>?, invalidRecords: ArrayList<MyLocationBean>?)
    }

    interface AddressListPresenter : Presenter<AddressListView> {
        fun loadAddresses()
    }

    interface AddressListModel : LifecycleView {
        fun fetchValidAddresses(req: CustomerAddressValidDto): Observable<BaseRep<ArrayList<MyLocationBean>>>
    }

    interface AddressEditView : LoadingView {
        fun onSaveSuccess()
    }

    interface AddressEditPresenter : Presenter<AddressEditView> {
        fun saveAddress(address: CustomerAddress)
    }

    interface AddressEditModel : LifecycleView {
        /**
         * The payload type is Any, so this contract gives the presenter no typed result beyond the
         * BaseRep wrapper itself.
         */
        fun saveAddressRequest(address: CustomerAddress): Observable<BaseRep<Any>>
    }
}
