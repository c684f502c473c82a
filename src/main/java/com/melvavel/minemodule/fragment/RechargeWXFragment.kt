/*
 * Lists the selectable recharge amounts in a two-column grid and reports which one is chosen.
 * lazyLoad asks the presenter for the amount sets. The list comes back through showAmountSets,
 * which passes it to the adapter. getSelectedAmount reads the current choice from that same
 * adapter, so it returns null whenever the adapter reports no selection.
 */
package com.melvavel.minemodule.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.melvavel.common.bean.AmountSet
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.RechargeWXAdapter
import com.melvavel.minemodule.adapter.RechargeWXDecoration
import app.shop.user.contract.AmountContract
import com.melvavel.minemodule.presenter.RechargeWXPresenter
import com.mitetra.base.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_wx_recharge.*

class RechargeWXFragment : BaseMvpFragment<AmountContract.AmountView, AmountContract.AmountPresenter>(),
    AmountContract.AmountView {

    // Created on first use and shared by initView, showAmountSets and getSelectedAmount, so all
    // three work on one instance.
    private val adapter by lazy { RechargeWXAdapter() }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wx_recharge
    }

    override fun createPresenter(): AmountContract.AmountPresenter {
        return RechargeWXPresenter()
    }

    override fun lazyLoad() {
        presenter?.loadAmountSets()
    }

    fun getSelectedAmount(): AmountSet? {
        // Delegates to the adapter, so a null result means the adapter holds no selection.
        return adapter.getSelectedSet()
    }

    override fun showAmountSets(list: List<AmountSet>?) {
        adapter.setAmounts(list)
    }

    override fun initView(view: View) {
        super.initView(view)
        amountSet_rcv.adapter = adapter
        // Two columns; the grid uses the RecyclerView's own context.
        amountSet_rcv.layoutManager = GridLayoutManager(amountSet_rcv.context, 2)
        amountSet_rcv.addItemDecoration(RechargeWXDecoration())
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
