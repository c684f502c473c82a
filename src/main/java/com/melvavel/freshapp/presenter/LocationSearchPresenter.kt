/*
 * Looks up cities by city and shop name and shows the result, passing null data through to the
 * view.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.CityContract
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.model.LocationSearchModel
import com.mitetra.base.mvp.BasePresenter

class LocationSearchPresenter : BasePresenter<CityContract.CityModel, CityContract.CityView>(),
    CityContract.CityPresenter {
    override fun createModel(): CityContract.CityModel? {
        return LocationSearchModel()
    }

    override fun loadCities(city: String, shopName: String) {
        // The subscription is registered with addDisposable, as in the other presenters.
        val dealResult = mModel?.fetchCities(city, shopName)?.dealResult(mView, false, {
            mView?.showCities(it.data)
        })
        addDisposable(dealResult)
    }
}
