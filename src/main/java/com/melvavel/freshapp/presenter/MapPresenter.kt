/*
 * Finds stores near a location. updateLocation asks the model for the nearest store and for a list
 * of nearby stores at the same time, keeps each answer in a field, and shows both once both
 * streams finish. If either request fails, only the list is requested again. The other methods
 * each make one request and pass its data straight to the view.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.NearbyStoreContract
import app.shop.contract.NearbyStoreContract.NearbyStoreModel
import app.shop.contract.NearbyStoreContract.NearbyStorePresenter
import app.shop.contract.NearbyStoreContract.NearbyStoreView
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.NearBean
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.model.MapModel
import com.mitetra.base.mvp.BasePresenter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class MapPresenter : BasePresenter<NearbyStoreContract.NearbyStoreModel, NearbyStoreView>(), NearbyStorePresenter {
    /**
     * Both fields outlive a call, so when a later response carries no data, the value from an
     * earlier call is the one shown.
     */
    private var nearBeans = arrayListOf<NearBean>()
    private var nearBean: NearBean? = null

    override fun updateLocation(lat: Double, lon: Double) {

        val single1 =
                mModel?.fetchNearStore(lat, lon)


        val single2 =
                mModel?.fetchNearStores(lon, lat)


        // Both requests run together; the view is updated once both have completed
        Observable.merge<Any>(single1!!, single2!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onNext(t: Any) {

                        // The two responses are told apart by the runtime type of data: a NearBean
                        // is the nearest store, and anything else is taken as the list.
                        val result = t as BaseRep<*>

                        result.data?.let {
                            if (it is NearBean) {
                                nearBean = it
                            } else {
                                nearBeans = it as ArrayList<NearBean>
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        mView?.setRefreshing(false)
                        // The refresh indicator is stopped, and only the list is requested again
                        // with the same coordinates.
                        requestLocation(lon, lat)
                    }

                    override fun onComplete() {

                        // Runs only after both merged sources complete, so it sees what both
                        // responses stored; nearBean can still be null.
                        mView?.showNearbyDetail(nearBean, nearBeans)

                    }
                })

    }

    override fun requestLocation(lon: Double, lat: Double) {
        addDisposable(mModel?.fetchNearStores(lon, lat)
                ?.dealResult(mView, onSuccess = {
                    it.data?.let {
                        mView?.showNearStores(it)
                    }
                }))
    }


    override fun queryNearStores(lat: Double, lon: Double) {
        // Passes null as the list argument, unlike updateLocation, which passes the collected
        // list.
        addDisposable(mModel?.fetchNearStore(lat, lon)
                ?.dealResult(mView, onSuccess = {
                    mView?.showNearbyStore(it.data, null)
                }))
    }

    override fun selectStore(id: Int) {
        addDisposable(mModel?.selectCustomerShop(id)
                ?.dealResult(mView, false, {
                    mView?.onLocationFailed()
                }))
    }

    override fun createModel(): NearbyStoreModel {
        return MapModel()
    }
}
