/*
 * Shows a paged, pull-to-refresh list of records without filtering them. A pull asks the
 * presenter's loadFrozen for page 1, a load-more first increments page, and results come back
 * through showChargeDetail. showChargeDetail reads the refresh layout's state: while Refreshing it
 * replaces the list or shows the empty view, otherwise it appends. lazyLoad starts the first
 * refresh once initView has set up the views.
 */
package com.melvavel.minemodule.fragment

import android.view.View
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.ChargeAdapter
import app.shop.user.contract.ChargeContract
import com.melvavel.minemodule.presenter.ChargePresenter
import com.mitetra.base.base.BaseMvpFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.show_charge_framgent.*

class ChargeFragment :
    BaseMvpFragment<ChargeContract.ChargeView, ChargeContract.ChargePresenter2>(),
    ChargeContract.ChargeView {

    private lateinit var mEmptyRl: RelativeLayout
    // One-based page index; onRefresh resets it to 1 and onLoadMore raises it before requesting.
    private var page = 1
    // Page size sent to the presenter and compared with each reply to detect the last page.
    private var pageSize = 20
    companion object {
        fun create(): ChargeFragment {
            return ChargeFragment()
        }
    }
    private val adapter by lazy {
        ChargeAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.show_charge_framgent
    }

    override fun onRefreshDone() {
    }

    override fun lazyLoad() {
        // Triggers onRefresh after a 200 ms delay, which loads page 1.
        refresh_view.autoRefresh(200)
    }

    override fun initView(view: View) {
        super.initView(view)
        mEmptyRl = view.findViewById(R.id.empty_rl)
        rv_show.adapter = adapter
        rv_show.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        refresh_view.finishRefresh(2000)
        refresh_view.finishLoadMore(2000)
        refresh_view.setEnableLoadMore(true)
        // Load-more only runs when the user pulls up, not automatically at the list's end.
        refresh_view.setEnableAutoLoadMore(false)
        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(r: RefreshLayout) {
                this@ChargeFragment.page = 1
                presenter?.loadFrozen(this@ChargeFragment.page, pageSize);
            }

            override fun onLoadMore(r: RefreshLayout) {
                this@ChargeFragment.page++
                presenter?.loadFrozen(this@ChargeFragment.page, pageSize)
            }
        })
    }


    override fun createPresenter(): ChargeContract.ChargePresenter2 {
        return ChargePresenter()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun showChargeDetail(bean: ChargeDetailBean?) {

        // Refreshing means the reply answers the page-1 request; otherwise it answers a load-more.
        if (refresh_view.state == RefreshState.Refreshing) {
            refresh_view.finishRefresh()
            // A null bean or null records shows the empty view through the run block below.
            bean?.records?.let { records ->
                if (records.size == 0) {
                    mEmptyRl.visibility = VISIBLE
                    rv_show.visibility = View.GONE
                } else {
                    mEmptyRl.visibility = View.GONE
                    rv_show.visibility = VISIBLE

                    adapter.setList(bean.records)
                    // For example, 12 records against a pageSize of 20 mark this first page as the
                    // last one.
                    if (records.size < pageSize) {
                        refresh_view.finishRefreshWithNoMoreData()

                    }
                }
            }?:run{
                mEmptyRl.visibility = VISIBLE
                rv_show.visibility = View.GONE
            }

        } else {
            refresh_view.finishLoadMore()
            bean?.records?.let { records ->
                val data = adapter.data
                // Appends to the adapter's existing data, then sets the combined list so earlier
                // pages remain.
                data.addAll(records)
                adapter.setList(data)
                if (records.size < pageSize) {
                    refresh_view.finishLoadMoreWithNoMoreData()
                }
            } ?: run {
                // A missing records list stops further load-more requests.
                refresh_view.finishLoadMoreWithNoMoreData()
            }
        }
    }

    override fun showFrozen(bean: FronzenBean?) {

    }

}
