/*
 * Shows a searchable, paged list of the user's orders and lets the user cancel, reorder or pay for
 * each order. A search or a pull-to-refresh sets the page back to 1, and load-more moves to the
 * next page. Both send the keyword to the presenter, and the presenter answers through
 * showOrderInfo. Taps on an order's buttons go to OrderUtils or PayPopWindow. Cancel results come
 * back in onCartUpdated, and pay-status events trigger a delayed refresh. The cart value seen most
 * recently is cached from LiveData so the reorder action can use it.
 */
package com.melvavel.minemodule.activity

import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.user.contract.OrderInfoContract
import app.pay.popup.PayPopWindow
import app.order.util.OrderUtils
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.dialog.TpisMessageDialog
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.SearchView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.OrderInfoAdapter
import com.melvavel.minemodule.net.model.OrderGoodBean
import com.melvavel.minemodule.net.model.OrderInfoBean
import com.melvavel.minemodule.net.model.Records
import com.melvavel.minemodule.net.model.UpdateOrderPayStatus
import com.melvavel.minemodule.presenter.OrderInfoPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @des 搜索订单
 */
class SearchOrderActivity : BaseMvpActivity<OrderInfoContract.OrderInfoView?, OrderInfoContract.OrderInfoPresenter2?>(),
    OrderInfoContract.OrderInfoView,
    CommonTitleView.OnTitleClickListener {

    /**
     * These views are assigned in initView, so any listener or presenter callback that uses them
     * must run after initView.
     */
    private lateinit var titleView: CommonTitleView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var statusView: MultipleStatusView
    private lateinit var recyclerView: RecyclerView
    private lateinit var rootView: RelativeLayout

    private var searchView: SearchView?= null
    private var searchTxt: TextView?= null
    /**
     * Holds the latest cart emitted by LiveData. It stays null until the first emission, and it is
     * passed as-is to the reorder helper.
     */
    private var cartGoods: CartGoodsBean?= null
    private var orderAdapter: OrderInfoAdapter?= null
    /**
     * This is the 1-based page number. Search and refresh reset it to 1, and load-more adds 1.
     * showOrderInfo reads it to decide whether to replace the list or append to it.
     */
    private var pageIndex = 1
    /**
     * Starts empty, so a refresh before any search sends an empty keyword.
     */
    private var keyword:String = ""

    override fun initView() {
        super.initView()

        searchView = findViewById(R.id.search_view)
        rootView = findViewById(R.id.rootView)
        searchTxt = findViewById(R.id.search_txt)

        titleView = findViewById(R.id.title_ctv)
        refreshLayout = findViewById(R.id.refresh_view)
        statusView = findViewById(R.id.multipleStatusView)
        recyclerView = findViewById(R.id.after_sales_recycler)

        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.white))
        titleView.setmTitle("我的订单")
        titleView.setmOnTitleClickListener(this)

        // Runs after every view lookup, because the listeners and the adapter use refreshLayout
        // and recyclerView.
        initListeners()
        initAdapter()
        observeCartLiveData()
        refreshLayout.setEnableRefresh(true)
    }

    private fun initListeners() {
        // Tapping this text closes the screen instead of searching.
        searchTxt?.setOnClickListener {
            finish()
        }

        searchView?.setOnSearchClearClickListener(object :
            SearchView.OnSearchClearClickListener {
            override fun onSearch(str: String?) {
                // The keyword is assigned before the empty check. If the user searches with an
                // empty box, no request is sent, but later refreshes use the empty keyword.
                keyword = "${searchView?.getClearText()}"
                if(keyword == ""){
                    return
                }
                // A new search always starts from the first page with a page size of 20.
                pageIndex = 1
                presenter?.loadOrderInfo(pageIndex, 20, keyword)
            }

            override fun onClear() {

            }

            override fun maximum() {
            }

        })

        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                presenter?.loadOrderInfo(pageIndex, 20, keyword)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after page 1 has loaded, load-more requests page 2 with size 20,
                // and the results are appended.
                pageIndex += 1
                presenter?.loadOrderInfo(pageIndex, 20, keyword)
            }
        })
    }

    private fun initAdapter() {
        orderAdapter = OrderInfoAdapter(R.layout.item_order_info_layout, ArrayList())
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.setLayoutManager(linearLayoutManager)
        recyclerView.setAdapter(orderAdapter)

        // Only these three child views trigger the child-click listener below.
        orderAdapter?.addChildClickViewIds(
            R.id.cancel_order,
            R.id.get_one_order,
            R.id.to_pay
        )
        orderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Records
            // The goods JSON is parsed on every child tap, but only the reorder branch uses the
            // result.
            val list = Gson().fromJson(bean.goodsListJson, Array<OrderGoodBean>::class.java)
            when (view.id) {
                R.id.cancel_order -> {
                    // The cast holds because createPresenter returns an OrderInfoPresenter. The
                    // cancel result arrives later through onCartUpdated.
                    OrderUtils.showCancelOrderDialog(
                        bean.id,
                        presenter as OrderInfoPresenter,
                        this,
                        refreshLayout,
                        position,
                        bean.orderState
                    )
                }
                R.id.get_one_order -> {
                    // Reorders using the cached cart, which may still be null if LiveData has not
                    // emitted yet.
                    OrderUtils.updateCartFromGoodsArray(
                        cartGoods,
                        list,
                        presenter as OrderInfoPresenter
                    )
                }
                R.id.to_pay -> {
                    // Passes the pay price as a Float and the order id as a String.
                    PayPopWindow(
                        R.layout.pay_select_layout,
                        rootView,
                        this,
                        bean.payPrice.toFloat(),
                        bean.id.toString()
                    )
                }
            }
        }
        orderAdapter?.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as Records
            orderAdapter?.openOrderDetail(bean)
        }
    }

    // 更新购物车
    private fun observeCartLiveData() {
        // The observer is tied to this activity's lifecycle, so updates stop once the screen is
        // destroyed.
        LiveDataManager.getCartLiveData().observe(this, object : Observer<CartGoodsBean?>{
            override fun onChanged(t: CartGoodsBean?) {
                cartGoods = t
            }
        })
    }

    override fun showOrderInfo(bean: OrderInfoBean?) {
        // When the result is null or empty, the empty state is shown only on the first page. On
        // later pages the existing content stays and only load-more finishes.
        if (bean == null || bean.records.isEmpty()) {
            if (pageIndex == 1) {
                statusView.showEmpty()
            }
            refreshLayout.finishLoadMore()
        } else {
            statusView.showContent()
            // Page 1 replaces the adapter data, and any later page appends to it.
            if (pageIndex == 1) {
                orderAdapter?.setList(bean.records)
            } else {
                bean.records?.let { orderAdapter?.addData(it) }
            }
            refreshLayout.finishLoadMore(bean.records.size > 0)
        }
        // Refresh is finished on every path, so the pull indicator never stays visible.
        refreshLayout.finishRefresh()
    }

    override fun hideLoading2() {
        OrderUtils.openAppointPage(this)
    }

    override fun onCartUpdated(code: Int) {
        // Code 1 shows a short toast. Codes 2 and 3 show a dialog that also mentions the refund.
        // Any other code only refreshes.
        when (code) {
            1 -> showToast("您的订单已取消成功～")
            2, 3 -> {
                val tpisMessageDialog = TpisMessageDialog(this)
                tpisMessageDialog.setTipsTitle("温馨提示")
                tpisMessageDialog.setContent("您的订单已取消成功～\n退款已按原路返回到您的支付账户")
                tpisMessageDialog.setBtnTitle("我知道了")
                tpisMessageDialog.show()
            }
        }
        // autoRefresh with an 800 ms delay fires onRefresh, which reloads page 1 with the current
        // keyword.
        refreshLayout.autoRefresh(800)
    }

    /**
     * Delivered on the main thread, so the refresh layout can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateOrderList(event: UpdateOrderPayStatus) {
        refreshLayout.autoRefresh(800)
    }


    override fun createPresenter(): OrderInfoContract.OrderInfoPresenter2 {
        return OrderInfoPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_search_order
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun start() {

    }

    /**
     * onUpdateOrderList can only receive events while this returns true.
     */
    public override fun useEventBus(): Boolean {
        return true
    }
}
