/*
 * Wraps the seckill requests for the seckill contract: reading and submitting appointment notices,
 * and loading the seckill data list. Each is one ShopGoodsApi call, and no state is kept.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.SeckillContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.adapter.SeckillDataList
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class KillModel : CommonModel(), SeckillContract.SeckillModel {
    override fun fetchSeckillNotices(activityData: String): Observable<BaseRep<ArrayList<SeckillNotice>>> {
        // activityData is passed to queryAppointInfo unchanged.
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryAppointInfo(activityData)
    }

    override fun saveSeckillNotice(seckillNotice: SeckillNotice): Observable<BaseRep<Boolean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).submitAppointInfo(seckillNotice)
    }

    /**
     * Makes the same querySeckill request as HomeModel.fetchSeckillDataList, so both screens get
     * the same SeckillDataList response type.
     */
    override fun fetchSeckillDataList(loadType: Int): Observable<BaseRep<SeckillDataList>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).querySeckill(loadType)
    }
}
