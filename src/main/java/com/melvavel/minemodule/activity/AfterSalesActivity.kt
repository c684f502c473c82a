/*
 * Shows after-sales records page by page, with pull-to-refresh and load-more. pageIndex holds the
 * zero-based page last asked for: refresh resets it to 0, load-more increments it, and each
 * request sends pageIndex + 1. showRecords reads the same pageIndex to decide whether to replace
 * or append rows, and whether an empty result means an empty screen or the end of paging. start()
 * does nothing, so the first load comes from autoRefresh in initView.
 */
package com.melvavel.minemodule.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.AfterSalesAdapter
import app.shop.user.contract.AfterSalesContract
import com.melvavel.minemodule.net.model.RecordsBean
import com.melvavel.minemodule.presenter.AfterSalesPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import com.statusbar.library.StatusBarUtil

/**
 * 售后单
 */
class AfterSalesActivity :BaseMvpActivity<AfterSalesContract.AfterSalesView,AfterSalesContract.AfterSalesPresenter2>(), AfterSalesContract.AfterSalesView, CommonTitleView.OnTitleClickListener {
    private lateinit var titleView: CommonTitleView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var statusView: MultipleStatusView
    private lateinit var recyclerView: RecyclerView
    private var adapter: AfterSalesAdapter? = null
    /**
     * Shared by both listeners and showRecords. It must still hold the value of the request being
     * answered, because showRecords branches on it.
     */
    private var pageIndex = 0


    override fun createPresenter(): AfterSalesContract.AfterSalesPresenter2 {
        return AfterSalesPresenter()
    }

    private fun initRefresh(){
        refreshLayout.setOnRefreshLoadMoreListener(object :
            OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex=0
                // Requests 10 records per page (the back-end counts pages from 1); the third
                // argument is always 1 here.
                presenter?.loadRecords(pageIndex + 1,10,1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Incremented before the request and never decremented, even when the page comes
                // back empty.
                pageIndex++
                presenter?.loadRecords(pageIndex + 1,10,1)
            }
        })
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_after_sales
    }

    /**
     * A non-empty page 0 replaces the list; a non-empty later page is appended. For example, after
     * two load-mores pageIndex is 2, page 3 was requested, and its rows are added to the end.
     */
    override fun showRecords(records: ArrayList<RecordsBean>?) {
        if (records.isNullOrEmpty()){
            // An empty result on page 0 shows the empty state; on later pages it finishes the
            // load-more, and the refresh is finished below.
            if (pageIndex==0){
                statusView.showEmpty()
            }else{
                refreshLayout.finishLoadMore()
            }
        }else{
            statusView.showContent()
            if (pageIndex==0){
                // Replacing on page 0 drops the rows loaded before a pull-to-refresh.
                adapter?.setList(records)
            }else{
                records?.let {
                    adapter?.addData(it)
                }
            }

            // Inside this branch records is non-empty, so this always reports the load-more as
            // successful.
            refreshLayout.finishLoadMore(records.size>0)

        }
        // Runs in both branches, so the refresh indicator stops whether or not rows arrived.
        refreshLayout.finishRefresh()

    }

    override fun initView() {
        super.initView()
        titleView=findViewById(R.id.title_ctv)
        refreshLayout=findViewById(R.id.refresh_view)
        statusView=findViewById(R.id.multipleStatusView)
        recyclerView=findViewById(R.id.after_sales_recycler)

        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.cf6f6f6))
        titleView.setmTitle("售后")
        titleView.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        titleView.setmOnTitleClickListener(this)

        // start() loads nothing, so this call is what triggers the first onRefresh and page-1
        // request.
        refreshLayout.autoRefresh()
        initRefresh()
        initRecycler()
    }

    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return DefaultItemDecoration(ContextCompat.getColor(this, R.color.cf6f6f6))
    }

    private fun initRecycler() {
        val linearLayoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
        // Starts with an empty list, so showRecords can always call setList or addData on a built
        // adapter.
        adapter= AfterSalesAdapter(R.layout.item_after_sales,ArrayList<RecordsBean>())
        recyclerView.adapter=adapter
        recyclerView.layoutManager=linearLayoutManager
        val decoration = createItemDecoration()
        // createItemDecoration never returns null, so the decoration is always added.
        decoration?.let { recyclerView.addItemDecoration(it) }
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun showLoading(integer: Int?) {

    }

    /**
     * Left empty; loading is driven only by the refresh layout's listeners.
     */
    override fun start() {

    }

    override fun hideLoading() {

    }
}
