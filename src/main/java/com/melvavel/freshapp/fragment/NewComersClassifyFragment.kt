/*
 * Shows one category's goods for new customers as a paged list that the user can extend by pulling
 * up, and adds tapped goods to the cart. The category arrives through the fragment arguments set
 * by newInstance, and initView reads it and wires the refresh layout and RecyclerView. onViewReady
 * requests page 1 from the presenter, and each pull-up requests the next page. The presenter
 * answers through showRecords, which fills the adapter or shows an empty view. page and
 * loadingMore are shared between the request side and showRecords, so each request must set them
 * before calling selectClassify.
 */
package com.melvavel.freshapp.fragment

import android.animation.Animator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.api.cart.CartUtils
import app.shop.contract.NewComersContract
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.NewComersClassifyAdapter
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.presenter.NewComersPresenter
import com.melvavel.freshapp.view.NewComersClassifyDecoration
import com.mitetra.base.base.BaseMvpFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class NewComersClassifyFragment : BaseMvpFragment<NewComersContract.NewComersView, NewComersContract.NewComersPresenter2>(),
    NewComersContract.NewComersView {
    /**
     * False for a first-page load and true after a pull-up. showRecords passes it to updateData
     * and uses it to decide whether an empty result replaces the list with the empty view.
     */
    private var loadingMore = false
    /**
     * Set on the first inflation of the ViewStub and kept afterwards, since a ViewStub can be
     * inflated only once.
     */
    private var emptyView: View? = null

    private var classifyBean: ClassifyBean? = null
    /**
     * Built lazily with two callbacks. The first opens the product detail screen with the item's
     * goodId and classifyId, and the second handles an add-to-cart tap with the item, the chosen
     * quantity and the tapped image.
     */
    private val adapter by lazy {
        NewComersClassifyAdapter({
            val intent = Intent(activity, ProDuctDetailActivity::class.java)
            intent.putExtra("goodId", it.id)
            intent.putExtra("classifyId", it.classifyId)
            startActivity(intent)
        }, { item, num, imageView ->
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return@NewComersClassifyAdapter
            }
            // Rejects a quantity beyond the item's purchase limit or stock, shows a toast and
            // skips the cart update.
            if (CartUtils.isOverLimit(item.limitNum, item.stock, num)) {
                showToast("该商品已达最大可购买数")
                return@NewComersClassifyAdapter
            }
            // Sends a single Goods entry with the id converted to Int and the chosen quantity.
            val list = java.util.ArrayList<Goods>()
            list.add(Goods(item.id.toInt(), num, 0))
            presenter?.updateCartNum(list, true)
            // Runs the fly-to-cart animation from the tapped image toward the cart views found in
            // NewComersFragment.createInstance()'s view. The safe calls pass null when that view
            // or those views are absent.
            AnimatorUtils.doCartAnimator(
                activity, imageView,
                NewComersFragment.createInstance()?.view?.findViewById<BottomCartView>(R.id.bottom_cart),
                NewComersFragment.createInstance()?.view?.findViewById<LinearLayout>(R.id.new_comer_ll),
                this::onCartAnimationEnd
            )
        })
    }

    private fun onCartAnimationEnd(animation: Animator?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_comers_classify
    }

    override fun onViewReady() {
        super.onViewReady()
        // Resets paging so every view-ready starts again from the first page.
        page = 1
        loadingMore = false
        presenter?.selectClassify(classifyBean, page)
    }

    override fun lazyLoad() {
    }

    override fun createPresenter(): NewComersContract.NewComersPresenter2 {
        return NewComersPresenter()
    }

    /**
     * The current page number. It is pre-incremented on load-more, so the first pull-up after page
     * 1 requests page 2.
     */
    private var page = 1

    private fun onRefreshLoad(refresh: RefreshLayout) {
        loadingMore = true
        presenter?.selectClassify(classifyBean, ++page)
    }


    /**
     * For each cart entry, scans the whole adapter data and compares the goodsId as a string with
     * the item id, recording each matching index. For example, cart goodsId 12 against item ids
     * ["5","12"] gives [1]. A good listed in two cart entries yields its index twice.
     */
    private fun findCartPositions(list: List<CartListBean>): MutableList<Int> {
        val positions = mutableListOf<Int>()
        val list1 = adapter.data
        list.forEach { cart ->
            var ind = 0
            for (classify in list1) {
                if ("${cart.goodsId}" == classify.id) {
                    positions.add(ind)
                }
                ind++
            }
        }
        return positions
    }

    private fun notifyPositionsChanged(positions: List<Int>) {
        positions.forEach { ind ->
            adapter.notifyItemChanged(ind)
        }
    }

    /**
     * A null or empty cart list returns without touching the adapter.
     */
    fun checkCartItems(list: List<CartListBean>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        // Look up the adapter positions of the cart goods off the main thread, then refresh those items
        Observable.just(list)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(this::findCartPositions)
            .subscribe(this::notifyPositionsChanged)
    }

    override fun initView(view: View) {
        super.initView(view)
        // Stays null if the arguments are missing or hold another type, and that null is then
        // passed to selectClassify.
        classifyBean = (arguments?.getSerializable(classifyBeanKey) as? ClassifyBean)
        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view)
        // Pull-to-refresh is off, and more data loads only when the user pulls up, never
        // automatically.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(false)
        refreshLayout.setOnLoadMoreListener(this::onRefreshLoad)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.addItemDecoration(NewComersClassifyDecoration())
    }

    fun scrollToTop() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
    }

    /**
     * These contract callbacks are not used by this fragment and are left empty.
     */
    override fun showNewComersCoupons(coupons: NewComersCoupons?) {
    }

    override fun showRecords(list: List<RecordsBean>?) {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
        // An empty first page replaces the list with the empty view; an empty page after load-more
        // keeps the shown list. Either way it marks that no more data remains.
        if (list == null || list.isEmpty()) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            if (!loadingMore) showEmptyView(true)
            return
        }
        showEmptyView(false)
        adapter.updateData(list, loadingMore)
        // A page shorter than 30 items counts as the last one. For example, 12 items stop further
        // loading and show the footer, while exactly 30 items leave load-more enabled.
        if (list.size < 30) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMoreWithNoMoreData()
            adapter.showFooter()
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refresh_view).finishLoadMore()
        }

    }

    /**
     * Toggles between the empty view and the RecyclerView, so only one of them is visible at a
     * time.
     */
    private fun showEmptyView(show: Boolean) {
        if (show) {
            if (emptyView == null) {
                emptyView = requireView().findViewById<ViewStub>(R.id.empty_view).inflate()
            }
            emptyView?.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        } else {
            // If the stub was never inflated, emptyView is null and only the RecyclerView is made
            // visible.
            emptyView?.takeIf { it != null }?.visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
        }
    }


    override fun showNotes(notesAppDto: NotesAppDto?) {
    }

    override fun showNewComers(person: NewComersBean?) {
    }

    override fun showMakeCouponList(list: MakeCouponList?) {
    }

    override fun showNewCustomerPro(bean: NewCustomerProBean?) {
    }

    override fun showClassifyGroups(titles: List<String>, category: List<ClassifyBean>) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        private const val classifyBeanKey = "bundle_classify_bean"
        /**
         * Stores the category under the key that initView reads back.
         */
        fun newInstance(classify: ClassifyBean) =
            NewComersClassifyFragment().apply {
                val bundle = Bundle()
                bundle.putSerializable(classifyBeanKey, classify)
                this.arguments = bundle
            }
    }
}
