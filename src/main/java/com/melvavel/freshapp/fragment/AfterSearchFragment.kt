/*
 * Shows one tab of search results, choosing among a common product list, a group-buy (pin) list
 * and a seckill list by the tab index in position, and adds a recommendation fragment when a tab
 * comes back empty. lazyLoad drives each load: it fetches the cart when logged in, sets which
 * lists are visible and makes one presenter call for the tab. The presenter answers through the
 * show* callbacks, which fill the adapters or fall back to showEmpty. A tab event from EventBus or
 * a pull-to-refresh reruns lazyLoad, while load-more bumps page and asks for the next keyword
 * page. Cart changes arrive from the presenter or a shared LiveData and go to showCartList, which
 * hands quantities to the common adapter and posts the total count.
 */
package com.melvavel.freshapp.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.shop.api.cart.CartUtils
import app.shop.contract.SearchContracts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SearchCommonBean
import com.melvavel.common.event.OnCartRefreshEvent
import com.melvavel.common.event.OnTabSearchEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.PinDetailActivity
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.SearchAdapter
import com.melvavel.freshapp.adapter.SearchKillAdapter
import com.melvavel.freshapp.adapter.SearchPinAdapter
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.SearchSeckillBean
import com.melvavel.freshapp.common.RecommandFragment
import com.melvavel.freshapp.presenter.SearchSecondPresenter
import com.mitetra.base.base.BaseMvpFragment
import com.mitetra.base.utils.showToast
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlinx.android.synthetic.main.search_fragment_after.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AfterSearchFragment :
    BaseMvpFragment<SearchContracts.SearchView2, SearchContracts.SearchPresenter>(),
    SearchContracts.SearchView2 {
    /**
     * Seckill list adapter; its add-to-cart callback is KillGoodsAdder, which holds this fragment
     * so it can check limits and call the presenter.
     */
    private val killAdapter : SearchKillAdapter by lazy { SearchKillAdapter(R.layout.item_product_show, KillGoodsAdder(this)) }
    /**
     * Built on first access by SearchAdapterFactory, which lazy takes as its initializer function;
     * the first access happens in initView.
     */
    private val searchAdapter : SearchAdapter by lazy(SearchAdapterFactory)
    private val pinAdapter : SearchPinAdapter by lazy(SearchPinAdapterFactory)
    private var searchKeyword: String? = null
    /**
     * Tab index 0 to 3 read by lazyLoad; while it is null no branch there matches, so only the
     * cart is fetched.
     */
    private var position: Int? = null
    private var recommendFragment: Fragment? = null
    /**
     * Current result page, starting at 1: pull-to-refresh resets it, load-more increments it, and
     * showSearchCommon replaces the list on page 1 but appends on later pages.
     */
    private var page = 1
    override fun getLayoutId(): Int {
        return R.layout.search_fragment_after
    }

    companion object Factory {
        /**
         * Writes keyword and tab straight into the new instance's fields rather than into an
         * arguments Bundle.
         */
        fun newInstance(searchKeyword: String?, position: Int): AfterSearchFragment {
            val args = AfterSearchFragment()
            args.searchKeyword = searchKeyword
            args.position = position
            return args
        }
    }

    override fun createPresenter(): SearchContracts.SearchPresenter {
        return SearchSecondPresenter()
    }

    /**
     * Runs again on every refresh and tab event, so each branch sets all three list visibilities
     * for its tab. Example: position 1 hides kill and pin, shows common and requests the current
     * page for the keyword.
     */
    override fun lazyLoad() {
        if (LoginStatusUtils.getInStance().isLogin) {
            presenter?.getCartList()
        }
        if (position == 0) {
            kill_recycle.visibility = View.VISIBLE
            pin_recycle.visibility = View.VISIBLE
            common_recycle.visibility = View.VISIBLE
            presenter?.loadSearchTips(searchKeyword)
        } else if (position == 1) {
            kill_recycle.visibility = View.GONE
            pin_recycle.visibility = View.GONE
            common_recycle.visibility = View.VISIBLE
            presenter?.searchKeyword(searchKeyword, page)
        } else if (position == 2) {
            kill_recycle.visibility = View.VISIBLE
            pin_recycle.visibility = View.GONE
            common_recycle.visibility = View.GONE
            presenter?.deleteSearchHistory(searchKeyword)
        } else if (position == 3) {
            kill_recycle.visibility = View.GONE
            common_recycle.visibility = View.GONE
            pin_recycle.visibility = View.VISIBLE
            presenter?.saveSearchHistory(searchKeyword)
        }
    }

    private fun showList() {
        rl_list.visibility = View.VISIBLE
        empty_fl.visibility = View.GONE
    }

    private fun showRecommend() {
        // Recommendations appear only on tab 0; other tabs hide the container and add no fragment.
        if (position != 0) {
            fl_container.visibility = View.GONE
            return
        }
        fl_container.visibility = View.VISIBLE
        val transaction = childFragmentManager.beginTransaction()
        // The recommend fragment is added once and only shown on later calls, so repeated empty
        // results never stack duplicates in fl_container; one restored after a recreation is
        // reused.
        recommendFragment = recommendFragment ?: childFragmentManager.findFragmentById(R.id.fl_container)
        if (null == recommendFragment) {
            recommendFragment = RecommandFragment()
            transaction.add(R.id.fl_container, recommendFragment!!)
        } else {
            transaction.show(recommendFragment!!)
        }
        // Resets empty_fl scroll to the top so the empty state starts from its head.
        empty_fl.scrollTo(0, 0)
        // commitAllowingStateLoss avoids the exception a plain commit throws after state is saved,
        // at the cost that this change may be dropped on restore.
        transaction.commitAllowingStateLoss()
    }

    /**
     * Rebuilds the goodsId-keyed cart map for the common adapter and posts the total count.
     * Example: items (type 1, number 3) and (type 2, number 2) give a map with one entry,
     * cartCount 3, killCartCount 2 and an event carrying 5. A null or empty list changes nothing,
     * so the adapter keeps its previous map and no event is posted.
     */
    override fun showCartList(list: List<CartListBean>?) {
        val map: MutableMap<String, CartListBean> = HashMap()
        var cartCount = 0
        var killCartCount = 0
        if (null != list) {
            if (list.isNotEmpty()) {
                for (item in list) {
                    // type 2 marks seckill goods, counted apart from the common cart map
                    if (item.type == 2) {
                        killCartCount += item.number
                    } else {
                        // A duplicate goodsId overwrites the earlier map entry, but both numbers
                        // are still added to cartCount.
                        map[item.goodsId.toString()] = item
                        cartCount += item.number
                    }
                }
                searchAdapter.setCartMap(map)
                EventBus.getDefault().post(OnCartRefreshEvent(cartCount + killCartCount))
            }
        }
    }

    /**
     * Non-empty records fill the common list; empty or null results switch to the empty state only
     * when tab 1 is showing, so other tabs keep what they show.
     */
    override fun showSearchCommon(bean: SearchCommonBean?) {
        if (bean != null) {
            if (null != bean.records && bean.records.isNotEmpty()) {
                LogUtils.i("20220810", "common1")
                showList()
                // Page 1 replaces the list, so a refresh drops earlier pages; later pages append.
                if (page == 1) {
                    searchAdapter.setList(bean.records)
                } else {
                    searchAdapter.addData(bean.records)
                }
                return
            }
            if (position == 1) {
                LogUtils.i("20220810", "common2")
                searchAdapter.setList(null)
                showEmpty()
            }
        } else if (position == 1) {
            showEmpty()
        }
    }

    /**
     * Runs on the main thread because it touches views; the subscription exists because
     * useEventBus returns true. page is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getCurrentPosition(event: OnTabSearchEvent) {
        position = event.position
        lazyLoad()
    }

    override fun useEventBus(): Boolean {
        return true
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        refresh_view.setRefreshHeader(ClassicsHeader(activity))
        refresh_view.setRefreshFooter(ClassicsFooter(activity))
        // finishRefresh(1000) closes the header after a 1000 ms delay; the reload itself goes
        // through lazyLoad with page reset to 1.
        refresh_view.setOnRefreshListener { refreshLayout ->
            refreshLayout.finishRefresh(1000)
            page = 1
            lazyLoad()
        }
        // Load-more always requests the next keyword page, whatever tab is showing.
        refresh_view.setOnLoadMoreListener { refreshLayout ->
            page += 1
            presenter?.searchKeyword(searchKeyword, page)
            refreshLayout.finishLoadMore(1000)
        }
        common_recycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        common_recycle.adapter = searchAdapter
        searchAdapter.setOnCartClickListener(object : SearchAdapter.OnSearchCartClickListener {
            override fun onAddCart(bean: RecordsBean, currentNum: Int) {
                val list: ArrayList<Goods> = ArrayList()
                // Sends a single entry with the product id, chosen quantity and third field 0;
                // KillGoodsAdder passes 2 in the same place.
                list.add(Goods(bean.id.toInt(), currentNum, 0))
                presenter?.updateCartNum(list, true)
            }

            override fun onCartAnimate(iv: ImageView) {
            }
        })
        searchAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item: RecordsBean = adapter.getItem(position) as RecordsBean
            val intent = Intent(activity, ProDuctDetailActivity::class.java)
            val bundle = Bundle()
            // Product detail receives goodId as a String, while the pin and seckill clicks below
            // pass it as an Int.
            item.let { bundle.putString("goodId", it.id) }
            bundle.putInt("product_type", 0)
            bundle.putString("classifyId", item.classifyId)
            intent.putExtras(bundle)
            startActivity(intent)
        }
        pin_recycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        pin_recycle.adapter = pinAdapter
        pinAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item: BookProduct = adapter.getItem(position) as BookProduct
            val intent = Intent(activity, PinDetailActivity::class.java)
            val bundle = Bundle()
            // Group-buy items always open with goodType 3.
            bundle.putInt("goodType", 3)
            item.let { bundle.putInt("goodId", it.id.toInt()) }
            intent.putExtras(bundle)
            startActivity(intent)
        }
        kill_recycle.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        kill_recycle.adapter = killAdapter
        killAdapter.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, _: View, position: Int ->
            val item: ActGoods = adapter.getItem(position) as ActGoods
            val intent = Intent(activity, PinDetailActivity::class.java)
            val bundle = Bundle()
            // Seckill items pass the type set in showSeckill: 4 for plain seckill goods, 2 for
            // those from the cart.
            bundle.putInt("goodType", item.type)
            item.let { bundle.putInt("goodId", it.id.toInt()) }
            intent.putExtras(bundle)
            startActivity(intent)
        }
        // Observing with viewLifecycleOwner stops updates once this view is destroyed; each
        // non-null cart change redraws the seckill rows and reruns showCartList.
        LiveDataManager.getCartLiveData().observe(viewLifecycleOwner,
            Observer { bean: CartGoodsBean? ->
                //更新cartGoodsList 到adapter
                if (null != bean) {
                    killAdapter.notifyDataSetChanged()
                    showCartList(bean.cartGoodsList)
                }
            })
    }

    /**
     * Empty or null group-buy results show the empty state only on tab 3.
     */
    override fun showBookProducts(bookProducts: ArrayList<BookProduct>?) {
        if (null != bookProducts && bookProducts.isNotEmpty()) {
            LogUtils.i("20220810", "book1")
            showList()
            pinAdapter.setList(bookProducts)
        } else if (position == 3) {
            LogUtils.i("20220810", "book2")
            pinAdapter.setList(null)
            showEmpty()
        }
    }

    /**
     * Merges seckillGoods tagged type 4 and then cartSeckillGoods tagged type 2 into one list.
     * Example: 2 seckill goods and 1 cart good give 3 rows, the first two with type 4. A null bean
     * and a bean whose lists are both empty or null end the same way: the empty state, but only on
     * tab 2.
     */
    override fun showSeckill(bean: SearchSeckillBean?) {
        var mList: ArrayList<ActGoods>? = null
        if (null == bean) {
            mList = null
        } else {
            mList = ArrayList()
            if (null != bean.seckillGoods) {
                for (goods in bean.seckillGoods) {
                    goods.type = 4
                    mList.add(goods)
                }
            }
            if (null != bean.cartSeckillGoods) {
                for (cartGoods in bean.cartSeckillGoods) {
                    cartGoods.type = 2
                    mList.add(cartGoods)
                }
            }
        }
        if (mList != null) {
            if (mList.isNotEmpty()) {
                showList()
                killAdapter.setList(mList)
            } else {
                if (position == 2) {
                    LogUtils.i("20220810", "kill2")
                    killAdapter.setList(null)
                    showEmpty()
                }
            }
        } else if (position == 2) {
            showEmpty()
        }
    }

    /**
     * Shows the empty frame, then runs the recommendation logic, which hides fl_container on tabs
     * other than 0.
     */
    override fun showEmpty() {
        empty_fl.visibility = View.VISIBLE
        showRecommend()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Adds seckill goods to the cart unless the purchase limit has been reached.
    private class KillGoodsAdder(private val fragment: AfterSearchFragment) : (ActGoods, Int) -> Unit {
        /**
         * CartUtils.isOverLimit gets the per-person limit, stock and requested quantity; when it
         * returns true a toast shows and no request is made. Otherwise one Goods with goodsId,
         * quantity and 2 goes to updateCartNum.
         */
        override fun invoke(bean: ActGoods, currentNum: Int) {
            if (CartUtils.isOverLimit(bean.personLimit, bean.stock, currentNum)) {
                showToast(fragment, "该商品已达最大可购买数")
                return
            }
            val list: ArrayList<Goods> = ArrayList()
            list.add(Goods(bean.goodsId.toInt(), currentNum, 2))
            fragment.presenter?.updateCartNum(list, true)
        }
    }
}
