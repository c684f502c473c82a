/*
 * Contract for finding and choosing a nearby store. The presenter is bound to NearbyStoreView and
 * has three calls that take a latitude and longitude pair, plus a selection by an Int id. The
 * model offers a list fetch, a single-store fetch and a shop selection, each as an RxJava
 * Observable of BaseRep. The view can show a list, a single store with a list, or a detail with a
 * list, and it has separate hooks for the refresh indicator and a failed location.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.NearBean
import io.reactivex.rxjava3.core.Observable

interface NearbyStoreContract {
    interface NearbyStoreView : LoadingView {
        fun setRefreshing(refreshing: Boolean)
        fun onLocationFailed()
        fun showNearStores(records: ArrayList<NearBean>?)
        /**
         * Both this method and showNearbyDetail take a nullable record and a nullable list, and
         * either one can be null without the other.
         */
        fun showNearbyStore(record: NearBean?, records: List<NearBean>?)
        fun showNearbyDetail(record: NearBean?, records: List<NearBean>?)
    }

    interface NearbyStorePresenter : Presenter<NearbyStoreView> {
        fun updateLocation(latitude: Double, longitude: Double)
        fun requestLocation(latitude: Double, longitude: Double)
        fun queryNearStores(latitude: Double, longitude: Double)
        /**
         * The parameter here is named memberGoodId, while the model's selectCustomerShop takes
         * shopId; both are plain Ints.
         */
        fun selectStore(memberGoodId: Int)
    }

    interface NearbyStoreModel : LifecycleView {
        fun fetchNearStores(latitude: Double, longitude: Double): Observable<BaseRep<ArrayList<NearBean>>>
        fun fetchNearStore(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>>
        fun selectCustomerShop(shopId: Int): Observable<BaseRep<Any>>
    }
}
