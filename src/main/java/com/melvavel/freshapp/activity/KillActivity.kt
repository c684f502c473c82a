/*
 * Shows the flash-sale screen, where time-slot tabs sit above a vertical list of sessions, a
 * horizontal pager shows each session's goods, and a bottom cart bar sits below. As the
 * presenter's view, it renders whatever the presenter hands to its show* callbacks; start()
 * triggers the first refresh, and a timer triggers another when the next session begins. The tab
 * strip and the session list stay in sync through currentIndex and the isSwitching flag. Cart
 * LiveData updates the bottom bar and redraws session rows whose goods are in the cart. The share
 * button fetches a page config and shares its link to WeChat.
 */
package com.melvavel.freshapp.activity

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.melvavel.common.Utils
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.KillBodyAdapter
import com.melvavel.freshapp.adapter.KillTabAdapter
import com.melvavel.freshapp.adapter.SeckillAdapter
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.bean.SeckillBean
import com.melvavel.freshapp.presenter.KillPresenter
import com.melvavel.freshapp.view.SeckillDecoration
import com.mitetra.base.base.BaseMvpActivity
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import app.shop.api.cart.CartNavigator
import app.shop.api.cart.CartUtils
import app.shop.contract.SeckillContract
import com.statusbar.library.StatusBarUtil
import app.info.PreferenceHelper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.android.synthetic.main.kill_activity.*
import java.util.concurrent.TimeUnit

@Route(path = "/app/KillActivity")
class KillActivity : BaseMvpActivity<SeckillContract.SeckillView,SeckillContract.SeckillPresenter>(),SeckillContract.SeckillView {

    /**
     * Set by showSeckillTimes and read by showSeckillList, which selects row currentIndex-1 (or 0
     * when it is 0), so the times must arrive before the list. It holds the index of the first
     * slot still in the future, the slot count when all have passed, or -1 when the first slot is
     * still ahead.
     */
    private var currentIndex :Int=0
    private var tabAdapter: KillTabAdapter?=null
    private var bodyAdapter: KillBodyAdapter?=null
    /**
     * True from a tab click until the next scroll-idle, so the idle handler does not move the tab
     * back to the first visible row.
     */
    private var isSwitching = false
    /**
     * Holds one SeckillAdapter per session, in session order; showSeckillGoods empties and refills
     * it on every call.
     */
    private val concatAdapter: ConcatAdapter by lazy {
        ConcatAdapter()

    }
    /**
     * Only the most recent refresh timer is kept here, and onDestroy disposes it.
     */
    private var timerDisposable: Disposable? = null

    override fun initView() {
        super.initView()
        back.setOnClickListener {
            finish()
        }
        StatusBarUtil.setTranslucent(this@KillActivity);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setTitlePadding(this, title_top);

        initEmptyState()
        seckill.apply {
            adapter = concatAdapter
            //getChildAt(0)强类型转化为ViewPager2内部的RecyclerView
            val recyclerView = getChildAt(0) as RecyclerView
            addItemDecoration(SeckillDecoration())
            recyclerView.apply {
                setPadding(0, 0, Utils.dp2px(42), Utils.dp2px(12))
                clipToPadding = false
            }
        }
        // Before showSeckillList has run, bodyAdapter is null and these notices are dropped.
        LiveDataManager.remindList.observe(this, {
            bodyAdapter?.addNotices(it)
        })

        share_iv.setOnClickListener {
            // The page config is handled by showPageConfig, which turns it into the share link.
            presenter?.getConfigPage("mkh005")
        }
    }

    override fun initData() {
        LiveDataManager.cartLiveData.observe(this, Observer {
            it?.let { data ->
                bottom_cart.updateData(data.cartGoodsList)
                // The bar is shown only when updateData leaves at least one entry in
                // cartValidList.
                if(bottom_cart.cartValidList.size>0){
                    bottom_cart.visibility = View.VISIBLE
                    }else{
                    bottom_cart.visibility = View.GONE
                    }

                markCartGoods(data.cartGoodsList)
                // The order/cart listener is set again on every cart emission and reads
                // cartValidList when clicked, so it always uses the latest cart.
                bottom_cart.setmOnClickToOrderListener(object : BottomCartView.OnClickToOrderListener{
                    override fun toOrder() {
                        CartNavigator.openOrderFromCart(this@KillActivity,bottom_cart.cartValidList)
                    }

                    override fun toCartView() {
                        CartNavigator.goToAppointment(this@KillActivity,3)
                    }
                })
            }
        });
    }

    override fun start() {
        presenter?.refreshSeckill()
    }

    /**
     * 标记购物车中商品
     */
    private fun markCartGoods(dataList: List<CartListBean>?) {
        // Null or empty carts do nothing. Because observeOn comes before map, the matching runs on
        // the main thread, not on io.
        if (dataList != null && dataList.isNotEmpty()) {
            //购物车中CartListBean与SeckillBean中商品的goodsId一致时，取出SeckillBean的index进行notifyItemChanged
            Observable.just(dataList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { list ->
                    val positionList = arrayListOf<Int>()
                    val data = bodyAdapter?.data
                    // Each row is added once for each cart item it contains, so duplicates are
                    // possible. With cart goodsIds [5,7], row 0 holding 5 and row 1 holding 5 and
                    // 7, the result is [0,1,1]. The break only leaves the goods loop of one row.
                    list.forEach { cartGoods ->
                        data?.withIndex()?.forEach { (index, any) ->
                            for (activityGood in (any as SeckillBean).activityGoods) {
                                if (cartGoods.goodsId == activityGood.goodsId) {
                                    positionList.add(index)
                                    break
                                }
                            }
                        }
                    }
                    positionList
                }
                .subscribe {
                    it.forEach { positionChanged ->
                        bodyAdapter?.notifyItemChanged(positionChanged)
                    }
                }
        }
    }

    /**
     * Each pair holds a still-valid session and the pager position of its first goods. The loop
     * keeps moving forward until it finds an entry whose next session starts later than serverTime
     * (compare returns 1). That entry is the current session, and the next start becomes the
     * refresh time. For starts 10:00/12:00/14:00 at positions 0/3/7 and server time 12:30, the
     * pager jumps to 3 and a refresh is scheduled 1.5 h later. If no later start is found, the
     * last entry and its own start are used.
     */
    private fun scheduleTabSwitch(seckillList: List<Pair<SeckillBean, Int>>, serverTime: String?) {
        var scheduleIndexTime: Pair<SeckillBean, Int>? = null
        var currentIndexTime: String? = null
        for ((index, result) in seckillList.withIndex()) {
            scheduleIndexTime = seckillList[index]
            currentIndexTime = result.first.startTime
            if (index + 1 < seckillList.size &&
                TimerDealUtils.compare(seckillList[index + 1].first.startTime, serverTime) == 1
            ) {
                currentIndexTime = seckillList[index + 1].first.startTime
                break
            }
        }
        // Runs 500 ms later, after the adapters added in showSeckillGoods, and falls back to page
        // 0 when the list is empty.
        seckill.postDelayed({
            seckill.setCurrentItem(scheduleIndexTime?.second ?: 0)
        }, 500)

        //倒计时到秒杀开始，再进行刷新
        val serverTimeLong = TimerDealUtils.dateToLongTime(serverTime)
        val delay = TimerDealUtils.dateToLongTime(currentIndexTime) - serverTimeLong
        // If the target start is not after server time, no refresh is scheduled.
        if (delay <= 0) {
            return
        }
        timerDisposable = Observable.timer(
            delay,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                presenter?.refreshSeckill()
            })
    }

    override fun showSeckillGoods(seckillList: ArrayList<SeckillBean>?, serverTime: String?) {
        //先移除旧的adapter
        concatAdapter.adapters.forEach {
            concatAdapter.removeAdapter(it)
        }
        seckillList?.apply {
            var indexCount: Int = 0
            // The also block runs for every session, including ended ones, so each one gets a page
            // and advances indexCount by its goods count. Pairs are produced only for sessions
            // whose end is still after serverTime. With A (3 goods, ended), B (4) and C (2), the
            // pages are A, B, C and the pairs are (B,3) and (C,7); each pair captures the count
            // before it is incremented.
            seckillList.mapIndexedNotNull { index, bean ->
                //判断有效性
                if (TimerDealUtils.compare(bean.endTime, serverTime) == 1) {
                    Pair(bean, indexCount)
                } else {
                    null
                }.also {
                    indexCount += bean.activityGoods.size
                    // The pager's callbacks set reminders, show toasts, and open goods detail with
                    // type 4.
                    concatAdapter.addAdapter(SeckillAdapter(bean, serverTime, { i, j, s ->
                        setRemind(i, j, s)
                    }, { toastMsg ->
                        showToast(toastMsg)
                    }, { i ->
                        startPinDetail(i, 4)
                    }))
                }
            }.let {
                scheduleTabSwitch(it, serverTime)
            }
        }
    }

    /**
     * Opens PinDetailActivity with the goods id and a type code under the keys "goodId" and
     * "goodType"; the pager passes 4 and the list passes 2.
     */
    private fun startPinDetail(goodsId: Int, goodsType: Int) {
        var intent = Intent(this, PinDetailActivity::class.java)
        var bundle = Bundle()
        bundle.putInt("goodType", goodsType);
        bundle.putInt("goodId", goodsId);
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun initEmptyState() {

    }

    /**
     * While loading, the empty/loading layout replaces the scrolling content, and both swap back
     * when loading ends.
     */
    override fun setLoading(visible: Boolean) {
        if (visible) {
            coordinatorScrollView.visibility = View.GONE
            kill_empty_rl.visibility = View.VISIBLE
        } else {
            coordinatorScrollView.visibility = View.VISIBLE
            kill_empty_rl.visibility = View.GONE
        }
    }



    /**
     * Casts every page adapter to SeckillAdapter, which holds because showSeckillGoods adds only
     * that type, and gives each one the same notice list.
     */
    override fun showSeckillNotices(list: ArrayList<SeckillNotice>?) {
        for ( item in concatAdapter.adapters){
            (item as SeckillAdapter).apply {
                setNotices(list)
            }

        }
    }



    /**
     * A new body adapter and layout manager are built on every call. The initial row follows
     * currentIndex from showSeckillTimes, stepping back one so the session in progress is shown.
     */
    override fun showSeckillList(cartSeckillList: ArrayList<SeckillBean>,serverTime:String) {
        bodyAdapter = KillBodyAdapter(serverTime,R.layout.kill_category_adapter, cartSeckillList)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        item_rv.apply {
            adapter = bodyAdapter
            setLayoutManager(layoutManager)
            if(currentIndex == 0){
                scrollToPosition(currentIndex)
                bodyAdapter?.setCurrentPosition(currentIndex)
            }else{
                scrollToPosition(currentIndex-1)
                bodyAdapter?.setCurrentPosition(currentIndex-1)
            }
        }
        bodyAdapter?.setListener(object : KillBodyAdapter.OnGoodsActionListener {
            override fun onGoodsImageBind(
                actGoods: ActGoods,
                position: Int,
                imageView: ImageView
            ) {
                // Adds one unit of the goods to the cart and plays the fly-to-cart animation from
                // the tapped image to the bottom bar; this stops with a toast when CartUtils
                // reports the limit is reached.
                if (CartUtils.isOverLimit(actGoods.personLimit, actGoods.stock, position)) {
                    showToast("该商品已达最大可购买数")
                    return
                }
                val list: ArrayList<Goods> = ArrayList()
                val goods = Goods(
                    actGoods.goodsId.toInt(),
                    position,
                    2
                )
                list.add(goods)
                presenter?.updateCartNum(list, true)
                AnimatorUtils.doCartAnimator(
                    this@KillActivity, imageView,
                    bottom_cart.imagView, kill_parent_rl
                ) { animator -> onAnimatorFinished(animator) }
            }

            private fun onAnimatorFinished(animator: Animator) {

            }

            override fun onGoodsClick(
                serverTimeNow: Int,
                item: SeckillBean
            ) {
                // Sets a reminder for the session using its id and the serverTime given to
                // showSeckillList.
                setRemind(serverTimeNow,item.id.toInt(),serverTime)
            }

            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Passes the row's id, not goodsId, with detail type 2.
                val goods = adapter.getItem(position) as ActGoods
                startPinDetail(goods.id.toInt(), 2)
            }

        })
        item_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only idle states count, so the tab changes once per fling. The first visible row
                // position is used directly as the tab index.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //不是点击tab引起的滚动时，tab跟随列表第一个可见项
                    if (!isSwitching) {
                        val layoutManager1 = recyclerView.layoutManager as LinearLayoutManager
                        tab_rv.scrollToPosition(layoutManager1.findFirstVisibleItemPosition())
                        tabAdapter?.selectTab(layoutManager1.findFirstVisibleItemPosition())
                    }
                    isSwitching = false
                }
            }

        });
    }

    /**
     * 时间段
     */
    override fun showSeckillTimes(timeList: ArrayList<String>,timeLongList:ArrayList<Long>) {
        tabAdapter = KillTabAdapter(R.layout.kill_tab_adapter, timeList)
        // A tab click scrolls the list to the row at the same index and marks the scroll as
        // switching.
        tabAdapter?.setOnItemClickListener { adapter, view, position ->
            isSwitching = true
            tabAdapter?.selectTab(position)
            tab_rv.scrollToPosition(position)
            item_rv.smoothScrollToPosition(position)
        }
        val layoutManager_tab = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        tab_rv.apply {
            adapter = tabAdapter
            setLayoutManager(layoutManager_tab)
        }
        // Scans the timestamps against the device clock. The index of the first future slot
        // becomes currentIndex, or -1 if that is slot 0; if no slot is in the future, the slot
        // count is kept. For slots 10:00/12:00/14:00 at 13:00, currentIndex is 2 and tab 1 (12:00)
        // is selected.
        if (timeLongList.isNotEmpty()) {
            if(timeLongList.size>0){
                currentIndex = timeLongList.size
            }
            var nowTime = System.currentTimeMillis()
            lyp@ for (item in timeLongList) {
                LogUtils.i("time", "item::$item    nowTime::$nowTime")
                if (item > nowTime) {
                    currentIndex = timeLongList.indexOf(item)
                    if (currentIndex-1<0){
                        currentIndex = -1
                    }
                    break@lyp
                }
            }
        }
        // With -1, nothing is scrolled, and -1 is passed as both the active and the selected tab.
        if (currentIndex == -1){
            tabAdapter?.apply {
                updateActiveIndex(currentIndex)
                selectTab(currentIndex)
            }
        }else if(currentIndex == 0){
            tabAdapter?.apply {
                updateActiveIndex(currentIndex)//默认第一个选中
                selectTab(currentIndex)//默认第一个选中
            }
            tab_rv.scrollToPosition(currentIndex)
        }else {
            tabAdapter?.apply {
                updateActiveIndex(currentIndex-1)
                selectTab(currentIndex-1)
            }
            tab_rv.scrollToPosition(currentIndex-1)
            }
    }

    /**
     * 设置预约
     */
    private fun setRemind(serverTimeNow: Int, id: Int,serverTime: String?) {
        // The callback result is Boolean?, and null counts as failure. On success the session
        // search is re-run for the date part of serverTime and a success tip is shown; on failure
        // a fail tip is shown (QMUI icon types 2 and 3).
        presenter?.requestStockCheck(serverTimeNow,id){
            val type: Int
            val content: String
            if (it != null && it) {
                type = 2
                presenter?.searchSeckill(TimerDealUtils.convert(serverTime,"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd"))
                content = "设置提醒成功"
            } else {
                type = 3
                content = "设置提醒失败"
            }
            var tipDialog = QMUITipDialog.Builder(this)
                .setIconType(type)
                .setTipWord(content)
                .create()
            tipDialog.setCanceledOnTouchOutside(true)
            tipDialog.show()
            // The tip is hidden after 3 s if it is still showing.
            back.postDelayed({
                if (tipDialog != null && tipDialog.isShowing()) {
                    tipDialog.hide()
                }
            }, 3000)
        }
    }


    override fun createPresenter(): SeckillContract.SeckillPresenter {
       return  KillPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.kill_activity
    }

    override fun showPageConfig(config: PageConfigBean?) {
        if (config != null) {
            // pageUrl is a JSON string parsed into PageUrl. The link is the h5 address plus the
            // saved shopId, which defaults to an empty value; when h5 is missing, nothing is
            // shared.
            val pageUrl :PageUrl?= Gson().fromJson(config.pageUrl, PageUrl::class.java);
            val shopId = PreferenceHelper.getInstance().getString("shopId", "");
            if (pageUrl != null) {
                if (pageUrl.h5 == null) {
                    return
                }
                shareToWeixin("", "限时秒杀", pageUrl.h5 + "?shopId=" + shopId);
            }
        }
    }
    private fun shareToWeixin(imgUrl: String?, title: String?, urlVal: String?) {
        // Returns silently when WeChat is not installed.
        if (!AppUtils.isWxAppInstalled(this)) {
            return;
        }
        val shareListener: UMShareListener = ShareListener()
        val umWeb = UMWeb(urlVal)
        umWeb.setTitle(title)
        umWeb.setDescription(" ")
        val thumbImg = UMImage(this, imgUrl)
        umWeb.setThumb(thumbImg)
        val shareAction = ShareAction(this)
        shareAction.withMedia(umWeb)
            .setPlatform(SHARE_MEDIA.WEIXIN)
            .setCallback(shareListener)
            .share()
    }

    class ShareListener : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) {}
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {}
        override fun onCancel(platform: SHARE_MEDIA) {}
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending session-start refresh so it cannot call the presenter after the screen
        // is gone.
        if (timerDisposable != null && !timerDisposable!!.isDisposed) {
            timerDisposable!!.dispose()
        }
    }

}
