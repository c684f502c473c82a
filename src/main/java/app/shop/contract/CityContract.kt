/*
 * Contract for a city list lookup. The presenter takes orgId and cityId, and the model's fetch
 * takes the same pair and returns the cities as an RxJava Observable of BaseRep. The view is given
 * a nullable list, so it must cope with no result.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CityBeanItem
import io.reactivex.rxjava3.core.Observable

interface CityContract {
    interface CityView : LoadingView {
        fun showCities(cities: ArrayList<CityBeanItem>?)
    }

    interface CityPresenter : Presenter<CityView> {
        fun loadCities(orgId: String, cityId: String)
    }

    interface CityModel : LifecycleView {
        fun fetchCities(orgId: String, cityId: String): Observable<BaseRep<ArrayList<CityBeanItem>>>
    }
}
