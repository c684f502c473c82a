/*
 * Profile-screen data: coupons, balance, user info, sign status, order counts and two page-config
 * lookups. Every method builds an ApiService per call and returns the endpoint's Observable as is,
 * with no scheduler or caching, so callers decide threading.
 */
package com.melvavel.minemodule.model

import app.net.api.ApiService
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.OrderNumBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.http.RetrofitFactory
import com.mitetra.base.mvp.BaseModel
import app.shop.user.contract.MineContract
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class MineModel: BaseModel(), MineContract.MineModel2 {
    /**
     * shopCode is required here, unlike the nullable shop codes of the two page-config calls.
     */
    override fun fetchCoupons(shopCode: String): Observable<BaseRep<ArrayList<Coupon>>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getNotUsedCoupons(shopCode)
    }

    override fun fetchMoney(): Observable<BaseRep<CountMoneyBean>> {
        // This is the same getBalance call as AccountBalanceModel.fetchWalletInfo.
        return RetrofitFactory.instance.create(ApiService::class.java).getBalance()
    }

    override fun getPageConfig(
        pageKey: String,
        shopCode: String?
    ): Observable<BaseRep<PageConfigBean>> {
        // getPageConfig and fetchPageConfig take identical arguments but hit different endpoints:
        // getPageConfig here and getShopPageConfig below. shopCode may be null and is forwarded as
        // is.
        return RetrofitFactory.instance.create(ApiService::class.java).getPageConfig(pageKey, shopCode)
    }

    override fun fetchUserInfo(): Observable<BaseRep<UserInfo>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getCustomerBaseInfo()
    }

    override fun fetchPageConfig(
        pageKey: String,
        shopCode: String?
    ): Observable<BaseRep<PageConfigBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getShopPageConfig(pageKey, shopCode)
    }

    override fun fetchSign(): Observable<BaseRep<SignBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getSign()

    }

    override fun fetchOrderNum(): Observable<BaseRep<OrderNumBean>> {
        return RetrofitFactory.instance.create(ApiService::class.java).getOrderNumber()
    }

}
