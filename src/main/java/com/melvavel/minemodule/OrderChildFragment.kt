/*
 * Shows one tab of the user's orders as a paged list with pull-to-refresh. Sticky TabSelectEvent
 * posts set the tab, and refresh and load-more set the page; all of them call the presenter's
 * loadOrderStatus. Results come back through showOrderInfo, which replaces the rows on page 1 and
 * appends them on later pages. Row buttons cancel an order, add its goods to the cart again using
 * the latest cart seen through LiveData, or open the payment popup. Cancel results arrive in
 * onCartUpdated and payment success arrives as UpdateOrderPayStatus, and both trigger a delayed
 * refresh.
 */
package com.melvavel.minemodule

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.google.gson.Gson
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.dialog.TpisMessageDialog
import com.melvavel.common.event.TabSelectEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.minemodule.adapter.OrderInfoAdapter
import com.melvavel.minemodule.net.model.OrderGoodBean
import com.melvavel.minemodule.net.model.OrderInfoBean
import com.melvavel.minemodule.net.model.Records
import com.melvavel.minemodule.net.model.UpdateOrderPayStatus
import com.melvavel.minemodule.presenter.OrderInfoPresenter
import com.mitetra.base.base.BaseMvpFragment
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.shop.user.contract.OrderInfoContract.OrderInfoPresenter2
import app.shop.user.contract.OrderInfoContract.OrderInfoView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import app.order.util.OrderUtils
import app.pay.popup.PayPopWindow
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderChildFragment : BaseMvpFragment<OrderInfoView,OrderInfoPresenter2>(), OrderInfoView {

    private var statusView: MultipleStatusView? = null
    private lateinit var mRv: RecyclerView
    private lateinit var mRefresh:SmartRefreshLayout
    private lateinit var rootView: LinearLayout
    private var tabIndex : Int = 0
    private var cartGoods : CartGoodsBean ?= null
    private var orderAdapter: OrderInfoAdapter?= null
    /**
     * Built on first access from the host activity, so the fragment must be attached by then.
     */
    private val tipDialog: QMUITipDialog by lazy {
        QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord("加载中")
            .create()
    }
    /**
     * Page number starting at 1. showOrderInfo checks page == 1 to choose between replacing and
     * appending rows.
     */
    private var page = 1

    companion object {
        fun newInstance() : OrderChildFragment {
            return OrderChildFragment()
        }
    }
    private fun initRecyclerView(){
        orderAdapter = OrderInfoAdapter(R.layout.item_order_info_layout,ArrayList())
        val linearLayoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        mRv.layoutManager = linearLayoutManager
        mRv.adapter = orderAdapter
        // Only these three child view ids reach the child click listener below.
        orderAdapter?.addChildClickViewIds(R.id.cancel_order,R.id.get_one_order,R.id.to_pay)
        orderAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val mData = adapter.data
            val result = mData[position] as Records
            // goodsListJson is parsed into an array of OrderGoodBean; only the reorder branch uses
            // the result.
            val json = Gson().fromJson(result?.goodsListJson,Array<OrderGoodBean>::class.java)
            when(view.id){
                R.id.cancel_order ->{
                    //取消订单
                    activity?.let { activity ->
                        OrderUtils.showCancelOrderDialog(result.id,presenter as OrderInfoPresenter,activity,mRefresh,position,result.orderState)
                    }
                }
                R.id.get_one_order -> {
                    // 再下一单
                    OrderUtils.updateCartFromGoodsArray(cartGoods,json,presenter as OrderInfoPresenter)
                }
                R.id.to_pay -> {
                    //唤起支付
                    context?.let { PayPopWindow(R.layout.pay_select_layout,rootView,it,result.payPrice.toFloat(),result.id) }
                }
            }
        }

        orderAdapter?.setOnItemClickListener{ adapter, view, position ->
            val mData = adapter.data
            orderAdapter?.openOrderDetail(mData[position] as Records)
        }
    }


    private fun observeCartData(){
        // Bound to viewLifecycleOwner, so this must run after the view exists, which is why
        // initView calls it.
        LiveDataManager.getCartLiveData().observe(viewLifecycleOwner) { t ->
            cartGoods = t
        }
    }

    override fun lazyLoad() {
    }

    override fun getLayoutId(): Int {
        return R.layout.order_child_fragment
    }

    override fun hideLoading() {

    }

    override fun hideLoading2() {
        OrderUtils.openAppointPage(context as Activity)
    }



    override fun createPresenter(): OrderInfoPresenter2 {
        return OrderInfoPresenter()
    }

    override fun showOrderInfo(bean: OrderInfoBean?) {
        // An empty or null result shows the empty state only on page 1; on later pages it just
        // ends the load-more.
        if(bean == null || bean.records.isNullOrEmpty()){
            if(page == 1){
                statusView?.showEmpty()
            }
            mRefresh.finishLoadMore()
        }else{
            if(bean.records!!.isNotEmpty() && bean.records!!.size > 0){
                statusView?.showContent()
                if(page == 1){
                    orderAdapter?.setList(bean.records)
                }else{
                    orderAdapter?.addData(bean.records)
                }
                // records is non-empty in this branch, so this always reports that more data may
                // follow.
                mRefresh.finishLoadMore(bean.records!!.size>0)
            }
        }
        // Ends any running refresh, whichever branch ran.
        mRefresh.finishRefresh()
    }

    override fun showLoading(t: Int?) {
    }



    /**
     * Status 1 only shows a toast. Statuses 2 and 3 show a dialog saying the refund went back to
     * the original payment account. Every status, including unmatched ones, then refreshes the
     * list after a 1000 ms delay.
     */
    override fun onCartUpdated(status : Int) {
        when(status){
            1-> showToast("您的订单已取消成功～")
            2,3->{
                 activity?.let {
                     val tips = TpisMessageDialog(it)
                     tips.setTipsTitle("温馨提示")
                     tips.setContent("您的订单已取消成功～\n退款已按原路返回到您的支付账户")
                     tips.setBtnTitle("我知道了")
                     tips.show()
                 }
            }
        }
        mRefresh.autoRefresh(1000)
    }

    override fun initView(view: View) {
        super.initView(view)
        statusView = view.findViewById(R.id.multipleStatusView)
        mRv = view.findViewById(R.id.child_rv)
        mRefresh = view.findViewById(R.id.refresh_view)
        rootView = view.findViewById(R.id.rootView)
        // Registered here and unregistered in onDestroy. Because onSelect is sticky, registering
        // delivers the last TabSelectEvent at once and loads that tab.
        EventBus.getDefault().register(this)
        mRefresh.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is raised before the request, so load-more asks for the next page.
                page++
                presenter?.loadOrderStatus(page,tabIndex)
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                presenter?.loadOrderStatus(page,tabIndex)
            }

        })
        initRecyclerView()
        observeCartData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Restarts the selected tab at page 1; both branches pass the event's index, and the first one
     * passes 0 only when that index is 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    fun onSelect(event : TabSelectEvent){
        LogUtils.i("llll","事件接收")
        page = 1
        tabIndex = event.getmIndex()
        if(event.getmIndex() == 0){
            presenter?.loadOrderStatus(page,0)
        }else{
            presenter?.loadOrderStatus(page,event.getmIndex())
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateOrderList(event : UpdateOrderPayStatus){
        LogUtils.i("llll","支付成功更新订单列表")
        mRefresh.autoRefresh(1000)
    }
}
