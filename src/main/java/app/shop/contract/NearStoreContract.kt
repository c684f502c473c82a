/*
 * Describes a nearby-store screen whose view extends MvpView and whose presenter interface stands
 * alone, with no Presenter base and no model type. Both presenter calls take the same latitude and
 * longitude pair.
 */
package app.shop.contract

import app.base.presenter.MvpView
import com.melvavel.common.bean.NearBean

interface NearStoreContract {
    interface NearStoreView : MvpView {
        
        /**
         * The list is non-null, so an empty result must be passed as an empty list.
         */
        fun showNearStores(list: List<NearBean>)
    }

    interface NearStorePresenter {
        fun updateLocation(latitude: Double, longitude: Double)
        fun requestNearStores(latitude: Double, longitude: Double)
    }
}
