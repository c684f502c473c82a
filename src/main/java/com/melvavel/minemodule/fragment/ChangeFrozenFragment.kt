/*
 * Shows a paged, pull-to-refresh list of records, keeping only those whose depositType is 1.
 * initView wires the RecyclerView and the refresh layout. A pull asks the presenter's
 * loadChargeDetail for page 1, a load-more first increments page, and the rows come back through
 * showFrozen. showFrozen uses the refresh layout's state to tell a first page, which replaces the
 * list, from a later page, which is appended. lazyLoad starts the first refresh, so initView must
 * already have run.
 */
package com.melvavel.minemodule.fragment

import android.view.View
import android.view.View.VISIBLE
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.ChangeFrozenAdapter
import app.shop.user.contract.ChargeContract
import com.melvavel.minemodule.presenter.ChargePresenter
import com.mitetra.base.base.BaseMvpFragment
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.show_charge_framgent.*

class ChangeFrozenFragment :
    BaseMvpFragment<ChargeContract.ChargeView, ChargeContract.ChargePresenter2>(),
    ChargeContract.ChargeView {

    private lateinit var mEmptyRl: RelativeLayout
    // One-based page number: reset to 1 on refresh and raised before each load-more request.
    private var page = 1
    // Rows asked for per request; a response with fewer records than this is treated as the last
    // page.
    private var pageSize = 20
    companion object {
        fun create(): ChangeFrozenFragment {
            return ChangeFrozenFragment()
        }
    }
    private val adapter by lazy {
        ChangeFrozenAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.show_charge_framgent
    }

    override fun onRefreshDone() {
    }

    override fun lazyLoad() {
        // Starts the refresh animation after 200 ms, which fires onRefresh and so sends the first
        // request.
        refresh_view.autoRefresh(200)
    }

    override fun initView(view: View) {
        super.initView(view)
        mEmptyRl = view.findViewById(R.id.empty_rl)
        rv_show.adapter = adapter
        rv_show.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        refresh_view.finishRefresh(3000)
        refresh_view.finishLoadMore(3000)
        refresh_view.setEnableLoadMore(true)
        // Load-more then runs only on an explicit pull-up, not when the list is scrolled to its
        // end.
        refresh_view.setEnableAutoLoadMore(false)
        refresh_view.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(r: RefreshLayout) {
                this@ChangeFrozenFragment.page = 1
                presenter?.loadChargeDetail(this@ChangeFrozenFragment.page, pageSize);
            }

            override fun onLoadMore(r: RefreshLayout) {
                // Raised before the call so the request names the next page, for example 1 becomes
                // 2.
                this@ChangeFrozenFragment.page++
                presenter?.loadChargeDetail(this@ChangeFrozenFragment.page, pageSize)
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

    }

    override fun showFrozen(bean: FronzenBean?) {
        // A Refreshing state means the reply is for page 1; any other state is taken as a
        // load-more reply.
        if (refresh_view.state == RefreshState.Refreshing) {
            refresh_view.finishRefresh()

            // Null bean or null records falls through to the run block and shows the empty view.
            bean?.records?.let { records ->
                // only records with deposit type 1 are listed
                val newList = ArrayList<com.melvavel.common.bean.RecordNew>()
                for (record in records) {
                    if (record.depositType == 1) {
                        newList.add(record)
                    }
                }
                // Emptiness is judged after filtering, so 20 records with none of type 1 still
                // show the empty view.
                if (newList.size == 0) {
                    mEmptyRl.visibility = VISIBLE
                    rv_show.visibility = View.GONE
                } else {
                    mEmptyRl.visibility = View.GONE
                    rv_show.visibility = VISIBLE

                    adapter.setList(newList)
                    // The check uses the unfiltered count: 20 records with only 5 of type 1 show 5
                    // rows, but load-more stays on because 20 is not below pageSize.
                    if (records.size < pageSize) {
                        refresh_view.finishRefreshWithNoMoreData()

                    }
                }
            } ?: run {
                mEmptyRl.visibility = VISIBLE
                rv_show.visibility = View.GONE
            }

        } else {
            refresh_view.finishLoadMore()
            bean?.records?.let { records ->
                val data = adapter.data
                // New matches are added to the adapter's current data and the whole list is set
                // again, so earlier pages stay.
                data.addAll(records.filter { it.depositType == 1 })
                adapter.setList(data)
                if (records.size < pageSize) {
                    refresh_view.finishLoadMoreWithNoMoreData()
                }
            } ?: run {
                // A reply without records ends paging.
                refresh_view.finishLoadMoreWithNoMoreData()
            }
        }
    }

}
