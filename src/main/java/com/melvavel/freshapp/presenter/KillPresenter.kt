/*
 * Drives the seckill screen. refreshSeckill loads the shop's activities and, for a logged-in user,
 * also triggers searchSeckill for the server's current day, whose notices go to the view and to a
 * shared LiveData. requestStockCheck saves a notice for one activity and good and reports the
 * result through a callback instead of the view. getConfigPage loads page configuration by shop
 * code, and every request's subscription is registered with addDisposable.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.SeckillContract
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.freshapp.model.KillModel

class KillPresenter : BaseComCartPresenter<SeckillContract.SeckillModel, SeckillContract.SeckillView>(),
    SeckillContract.SeckillPresenter {
    override fun createModel(): SeckillContract.SeckillModel? {
        return KillModel()
    }

    override fun requestStockCheck(
        activityId: Int,
        goodId: Int,
        noticeResult: (Boolean?) -> Unit
    ) {
        // Only activityId, goodId and a fixed code string are set; every other field is null.
        val dealResult = mModel?.saveSeckillNotice(
            SeckillNotice(
                null,
                null,
                null,
                null,
                null,
                activityId,
                goodId,
                null,
                "1100358",
                null,
                null
            )
        )?.dealResult(mView, false, {
            // The callback receives data as returned, which may be null.
            noticeResult(it.data)
        })
        addDisposable(dealResult)
    }

    override fun searchSeckill(activityData: String) {
        val dealResult = mModel?.fetchSeckillNotices(activityData)?.dealResult(mView, false, {
            mView?.showSeckillNotices(it.data)
            // postValue delivers the same list to observers elsewhere and may be called from a
            // background thread.
            LiveDataManager.remindList.postValue(it.data)
        })
        addDisposable(dealResult)
    }

    override fun getConfigPage(pageKey: String?) {
        // Without a shop code no request is sent.
        val shopCode = ShopInfoUtils.getShopCode() ?: return
        val dealResult = mModel?.getPageConfig(pageKey, shopCode)?.dealResult(mView, false, { pageConfigBean ->
            mView?.showPageConfig(pageConfigBean.data)
        })
        addDisposable(dealResult)
    }

    override fun refreshSeckill() {
        val shopId = ShopInfoUtils.getShopIdInt() ?: return
        val dealResult = mModel?.fetchSeckillDataList(shopId)?.dealResult(mView, false, {
            val bean = it.data
            // A null payload turns the loading state on and skips everything below.
            if (bean == null) {
                mView?.setLoading(true)
                return@dealResult
            }
            if (LoginStatusUtils.getInStance().isLogin) {
                // The server time, cut to its date part, is used so that the notice query asks for
                // the server's day, not the device's.
                val noticeDate: String =
                    TimerDealUtils.convert(bean.serverTime, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd")
                searchSeckill(noticeDate)
            }
            mView?.setLoading(false)
            val seckillGoods = bean.seckillActivityList
            mView?.showSeckillGoods(seckillGoods, bean.serverTime)
            // Without tab data the goods are still shown, but the time tabs and list are not.
            val tabList = bean.cartSeckillActivityList ?: return@dealResult
            val timeList = ArrayList<String>()
            val longTimes = ArrayList<Long>()
            // timeList and longTimes are filled together, so index i in both belongs to
            // tabList[i].
            for (dateBean in tabList) {
                longTimes.add(TimerDealUtils.dateToLongTime(dateBean.startTime))
                timeList.add(dateBean.activityTime)
            }
            mView?.showSeckillTimes(timeList, longTimes)
            mView?.showSeckillList(tabList, bean.serverTime)
        })
        addDisposable(dealResult)
    }
}
