/*
 * Connects the home screen view to a HomeModel. Each load or check method asks mModel for an
 * Observable and passes the response through dealResult to a view callback. Most methods hand the
 * returned Disposable to addDisposable. Requests made through mModel are skipped while it is null.
 * loadShops and loadSeckill instead combine several requests with RxJava, gathering results in Ref
 * holders on the main thread before calling the view. Shared state read here includes
 * LiveDataManager.userInfo, ShopInfoUtils.shopIdInt, the "shopcode" preference and the login
 * status.
 */
package com.melvavel.freshapp.presenter

import app.info.PreferenceHelper
import app.shop.home.contract.HomeContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ConfigToPageUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.CustomerUploadCid
import com.melvavel.freshapp.bean.Dto
import com.melvavel.freshapp.bean.SeckillDataBean
import com.melvavel.freshapp.model.HomeModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.jvm.internal.Ref

class HomePresenter : BaseComCartPresenter<HomeContract.Model, HomeContract.View>(), HomeContract.Presenter {

    /**
     * Supplies a new HomeModel as this presenter's contract model.
     */
    override fun createModel(): HomeContract.Model {
        return HomeModel()
    }

    /**
     * Builds two parallel lists for category tabs: classList keeps only top-level entries
     * (parentId "0") in server order, and list1 holds their names with one extra label at index 0,
     * so list1[i + 1] names classList[i]. Example: entries A(parent 0), a1(parent A), B(parent 0)
     * give classList [A, B] and list1 [label, A, B].
     */
    override fun loadClassifies() {
        mModel?.fetchClassifies()?.dealResult(mView, false, callback = {
            if (it.data != null) {
                val data = it.data
                var list1 = ArrayList<String>()
                var classList = ArrayList<ClassifyBean>()
                // An empty category list leaves the view untouched, the same as null data.
                if (data!!.size > 0) {
                    for (item in data) {
                        if (item.parentId == "0") {
                            classList.add(item)
                        }
                    }
                    for (item in classList) {
                        list1.add(item.classifyName)
                    }

                    // The label is "为你推荐" only when a user value exists and homePageRecommand is
                    // nonzero; a missing LiveData or a null value both fall back to "全部".
                    LiveDataManager.userInfo?.run {
                        value?.run {
                            if (homePageRecommand == 0) {
                                list1.add(0, "全部")
                            } else {
                                list1.add(0, "为你推荐")
                            }
                        } ?: run {
                            list1.add(0, "全部")
                        }
                    } ?: run {
                        list1.add(0, "全部")
                    }

                    mView?.showClassifies(list1, classList)

                }
            }
        }).also {
            addDisposable(it)
        }
    }

    /**
     * Returns early only when both coordinates are null; a single null coordinate still sends the
     * requests. mergeDelayError lets every source finish before an error is delivered. Responses
     * are told apart by payload type: a single NearBean is a shop, and anything else is taken as
     * the nearby list.
     */
    override fun loadShops(latitude: Double?, longitude: Double?, userInfo: UserInfo?) {
        // Ref holders let the anonymous observers write results that onComplete later reads; slots
        // that are never filled reach showShops as null.
        var myShopBean = Ref.ObjectRef<NearBean>()
        var lastShopBean = Ref.ObjectRef<NearBean>()
        var nearbyList = Ref.ObjectRef<ArrayList<NearBean>>()
        // Starts as an empty list, so showShops receives an empty list rather than null when the
        // nearby request returns no data.
        nearbyList.element = arrayListOf()
        LogUtils.i("myShopBean==", myShopBean.toString())
        if (latitude == null && longitude == null) {
            return
        }

        val nearShopObs = mModel?.fetchNearShop(latitude, longitude)
        val nearbyShopsObs = mModel?.fetchNearbyShops(longitude, latitude)
        val lastShopObs = userInfo?.lastShopId?.let {
            // String.toInt throws NumberFormatException on a non-numeric lastShopId before any
            // request is sent.
            val shopId = it.toInt()
            mModel?.fetchShop(shopId, longitude, latitude)
        }
        // The first result matching the last shop only fills lastShopBean; later matches also fill myShopBean
        val isFirstMatch = Ref.BooleanRef()
        isFirstMatch.element = true
        // The three-source path needs both a logged-in user and a lastShopId.
        if (LoginStatusUtils.getInStance().isLogin() && lastShopObs != null) {
            Observable.mergeDelayError(nearShopObs!!, nearbyShopsObs!!, lastShopObs)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: Any) {
                            val rep = t as BaseRep<*>
                            if (rep.data != null) {
                                if (rep.data is NearBean) {
                                    val bean = rep.data as NearBean
                                    // Arrival order under merge decides the slots. Example with
                                    // lastShopId "12": if the nearest-shop and fetchShop responses
                                    // both carry shop 12, the view gets 12 as both myShopBean and
                                    // lastShopBean. If the nearest shop is 7, myShopBean is 7 and
                                    // lastShopBean is 12.
                                    if (bean.shopId.toString() == userInfo?.lastShopId) {
                                        lastShopBean.element = bean
                                        if (isFirstMatch.element) {
                                            isFirstMatch.element = false
                                        } else {
                                            myShopBean.element = bean
                                        }
                                        LogUtils.i("917", "获取到我常买商店信息")
                                    } else {
                                        myShopBean.element = bean
                                    }
                                } else {
                                    // Unchecked cast: any non-NearBean payload is assumed to be
                                    // the list of nearby shops.
                                    nearbyList.element = rep.data as ArrayList<NearBean>
                                }
                            }
                        }

                        // Per the Rx contract, onComplete does not run after onError, so the
                        // results gathered so far are dropped. The view is then refilled from the
                        // nearby-only request.
                        override fun onError(e: Throwable) {
                            mView?.showMessage("门店获取失败")
                            loadNearbyShops(longitude, latitude)
                        }

                        override fun onComplete() {
                            mView?.showShops(myShopBean.element, nearbyList.element, lastShopBean.element)
                        }

                    })
        } else {
            // Logged out, or no saved last shop: every NearBean fills myShopBean and lastShopBean
            // stays null. Errors fall back without showing a message.
            Observable.mergeDelayError(nearShopObs!!, nearbyShopsObs!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: Any) {
                            val rep = t as BaseRep<*>
                            if (rep.data != null) {
                                if (rep.data is NearBean) {
                                    myShopBean.element = rep.data as NearBean
                                } else {
                                    nearbyList.element = rep.data as ArrayList<NearBean>
                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            loadNearbyShops(longitude, latitude)
                        }

                        override fun onComplete() {
                            mView?.showShops(myShopBean.element, nearbyList.element, lastShopBean.element)
                        }

                    })
        }
    }

    /**
     * Shows only the nearby list, passing null for both single-shop slots. A null payload leaves
     * the view unchanged.
     */
    override fun loadNearbyShops(latitude: Double?, longitude: Double?) {
        if (latitude == null && longitude == null) {
            return
        }
        mModel?.fetchNearbyShops(latitude, longitude)?.dealResult(mView, false, callback = {
            if (it.data != null) {
                mView?.showShops(null, it.data, null)
            }
        }).also {
            addDisposable(it)
        }
    }


    /**
     * Looks for the first message group with business type 1016, 1017 or 1018 and a positive
     * unread count. It reports 1 once, and return@dealResult ends the scan. When no group matches,
     * the view is not told anything.
     */
    override fun loadMessages(clientId: String, token: String) {
        mModel?.fetchMessages(clientId, token)?.dealResult(mView, false, callback = { rep ->
            rep.data?.run {
                for (item in this) {
                    if (item.businessTypeCode == "1016" ||
                        item.businessTypeCode == "1017" ||
                        item.businessTypeCode == "1018"
                    ) {
                        if (item.notReadNum.toInt() > 0) {
                            mView?.showUnreadMessage(1)
                            return@dealResult
                        }
                    }

                }
            }

        }).also {
            addDisposable(it)
        }
    }


    /**
     * Stores the activity id under the "actid" preference, or "0" when there is no activity, and
     * passes the end time and nowTime to the view, or two nulls.
     */
    override fun loadActivity(actId: Int) {
        mModel?.fetchActivity(actId)?.dealResult(mView, callback = {
            PreferenceHelper.getInstance().run {
                if (it.data != null) {
                    put("actid", it.data?.id)
                    mView?.showActivityTime(it.data?.actEndTime, it.data?.nowTime)
                } else {
                    put("actid", "0")
                    mView?.showActivityTime(null, null)
                }

            }
        }).also {
            addDisposable(it)
        }
    }

    override fun loadShop(shopId: Int, latitude: Double?, longitude: Double?) {
        mModel?.fetchShop(shopId, latitude, longitude)?.dealResult(mView, false, callback = {
            mView?.showNearShop(it.data)
        }).also {
            addDisposable(it)
        }
    }

    /**
     * The view hears of the change only from the success callback, after the server update. A null
     * shopId sends nothing, and the let yields null, which is still passed to addDisposable.
     */
    override fun changeShop(bean: NearBean) {
        bean.shopId?.let {
            mModel?.updateShop(it.toInt())?.dealResult(mView, false, callback = {
                mView?.onShopChanged(bean)

            })
        }.also {
            addDisposable(it)
        }
    }

    /**
     * Sends the same update as changeShop, but IgnoreShopActionResult drops the result, so the
     * view gets no onShopChanged.
     */
    override fun syncShop(bean: NearBean) {
        bean.shopId?.let {
            mModel?.updateShop(it.toInt())?.dealResult(mView, false, callback = IgnoreShopActionResult)
        }.also {
            addDisposable(it)
        }
    }

    override fun loadNewComersCoupons() {
        mModel?.fetchNewComersCoupons()?.dealResult(mView, false, callback = {
            mView?.showNewComersCoupons(it.data)
        }).also {
            addDisposable(it)
        }
    }

    /**
     * Uses the shop code saved under "shopcode"; a null result from getString skips the request.
     */
    override fun loadNewComers() {
        PreferenceHelper.getInstance().getString("shopcode", "")?.also {
            mModel?.fetchNewComers(it)?.dealResult(mView, false, callback = {
                mView?.showNewComers(it.data)
            }).also {
                addDisposable(it)
            }
        }
    }

    override fun checkAppVersion() {
        mModel?.fetchAppVersion(11)?.dealResult(mView, false, callback = {
            mView?.showAppVersion(it.data)
        }).also {
            addDisposable(it)
        }

    }

    /**
     * concat subscribes to the book-product request only after the seckill request completes, so
     * seckillData and serverTime are already set when the book list arrives. Nothing is requested
     * when shopIdInt is null or 0.
     */
    override fun loadSeckill() {
        var seckillData = Ref.ObjectRef<SeckillDataBean>()
        var serverTime = Ref.ObjectRef<String>()
        ShopInfoUtils.shopIdInt?.takeIf {
            it != 0
        }?.run {
            val seckillObs = mModel?.fetchSeckill(this)
            val bookObs = mModel?.fetchBookProducts(this)
            Observable.concat(seckillObs!!, bookObs!!)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {
                            addDisposable(d)
                        }

                        override fun onNext(t: Any) {
                            (t as BaseRep<*>).run {
                                if (data != null) {
                                    if (data is SeckillDataBean) {
                                        seckillData.element = data as SeckillDataBean
                                        serverTime.element = seckillData.element.serverTime
                                        seckillData.element.cartSeckillActivity?.run {
                                            // Publishes the cart seckill activity id to the shared
                                            // summaryId LiveData.
                                            LiveDataManager.summaryId.postValue(id)
                                        }
                                    } else {
                                        (data as ArrayList<BookProduct>).run {
                                            if (isNotEmpty()) {
                                                // The view is updated per book-list response: with
                                                // the list when it is non-empty, otherwise with
                                                // null.
                                                mView?.showSeckill(seckillData.element, serverTime.element, this)
                                            } else {
                                                mView?.showSeckill(seckillData.element, serverTime.element,null)
                                            }
                                        }
                                    }
                                } else {
                                    // A null payload, including a null seckill response, shows
                                    // whatever is gathered so far. Example: seckill data null and
                                    // books [b1] give showSeckill(null, null, null) and then
                                    // showSeckill(null, null, [b1]).
                                    mView?.showSeckill(seckillData.element, serverTime.element, null)
                                }
                            }
                        }

                        override fun onError(e: Throwable) {

                        }

                        override fun onComplete() {

                        }

                    })

        }

    }

    override fun loadBookProducts() {
        ShopInfoUtils.shopIdInt?.takeIf {
            it != 0
        }?.apply {
            // Requests book products for a nonzero shop id, but IgnoreBookProductsResult discards
            // the response, so nothing from it reaches the view here.
            mModel?.fetchBookProducts(this)?.dealResult(mView, callback = IgnoreBookProductsResult).also {
                addDisposable(it)
            }
        }
    }

    /**
     * Chains a second request: the new-comer list loads only when the check returns exactly true.
     * false or null does nothing.
     */
    override fun checkNewComers(type: Int) {
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        mModel?.fetchCheckResult(Dto(shopCode, type))?.dealResult(mView, false, callback = {
            if (it.data == true) {
                loadNewComers()
            }
        }).also {
            addDisposable(it)
        }
    }

    /**
     * Skipped when the stored shop id is null or 0.
     */
    override fun loadNewCustomerProducts() {
        ShopInfoUtils.shopIdInt?.takeIf {
            it != 0
        }?.let {
            mModel?.fetchNewCustomerPro(it)?.dealResult(mView, false, callback = {
                mView?.showNewCustomerProducts(it.data)
            }).also {
                addDisposable(it)
            }
        }
    }

    override fun loadUserInfo() {
        mModel?.fetchUserInfo()?.dealResult(mView, false, callback = {
            mView?.showUserInfo(it.data)
        }).also {
            addDisposable(it)
        }
    }


    override fun loadNotes(key: String) {
        mModel?.fetchNotes(key)?.dealResult(mView, false, callback = {
            mView?.showNotes(it.data)
        }).also {
            addDisposable(it)
        }
    }


    /**
     * The "hy002" key is routed through ConfigToPageUtils.toPage with null params instead of going
     * to the view; every other key passes only pageValue to showPageValue.
     */
    override fun getConfigPage(pageKey: String) {
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        mModel?.getPageConfig(pageKey, shopCode)?.dealResult(mView, false, callback = {
            run {
                LogUtils.i("kkk", it.data?.pageValue.toString())
                if (pageKey == "hy002") {
                    ConfigToPageUtils.toPage(it.data, null)
                } else {
                    mView?.showPageValue(it.data?.pageValue)
                }

            }
        }).also {
            addDisposable(it)
        }
    }


    /**
     * Logged in: two independent requests run. One saves fresh user info into LiveDataManager
     * through UserInfoSaver, which loadClassifies reads for its label, and the other shows the
     * nearest shop. Logged out: the stored shop id is fetched as is, with no zero check, unlike
     * loadSeckill.
     */
    override fun loadNearShop(latitude: Double?, longitude: Double?) {
        if (latitude == null && longitude == null) {
            return
        }
        if (LoginStatusUtils.getInStance().isLogin()) {
            mModel?.fetchUserInfo()?.dealResult(mView, false, callback = UserInfoSaver).also {
                addDisposable(it)
            }
            mModel?.fetchNearShop(latitude, longitude)?.dealResult(mView, callback = {
                mView?.showNearShop(it.data)
            }).also {
                addDisposable(it)
            }
        } else {
            val shopId: Int? = ShopInfoUtils.shopIdInt?.let {
                return@let it.toInt();
            }
            shopId?.apply {
                mModel?.fetchShop(this, longitude, latitude)?.dealResult(mView, callback = {
                    mView?.showNearShop(it.data)
                })
            }

        }
    }

    /**
     * Same lookup as getConfigPage, but the whole config and the caller's params always go to
     * redirectToPage, whatever the key.
     */
    override fun getRedictToPage(pageKey: String, params: Any?) {
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        mModel?.getPageConfig(pageKey, shopCode)?.dealResult(mView, false, callback = {
            run {
                LogUtils.i("kkk", it.data?.pageValue.toString())
                mView?.redirectToPage(it.data, params)
            }
        }).also {
            addDisposable(it)
        }
    }

    override fun uploadClientId(cid: CustomerUploadCid?) {
        // IgnoreUploadCidResult drops the server response; only the upload matters.
        mModel?.postClientId(cid)?.dealResult(mView, false, callback = IgnoreUploadCidResult).also {
            addDisposable(it)
        }
    }

    override fun loadSignInfo() {
        mModel?.fetchSignInfo()?.dealResult(mView, false, callback = {
            mView?.showSignInfo(it.data)
        }).also {
            addDisposable(it)
        }
    }

}
