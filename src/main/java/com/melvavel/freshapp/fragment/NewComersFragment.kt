/*
 * Runs a new-customer page made of a coupon strip, a horizontal row of limited goods, a rebate bar
 * and a tabbed pager of category fragments, all inside a custom scroll view. onViewReady
 * subscribes to the shared cart LiveData and sends the presenter its requests. The presenter
 * answers through the show* callbacks, which refill the two coupon lists and the adapters and then
 * call refreshLayoutSizes, so the pager height and the scroll cap follow the new content. Two tab
 * layouts are bound to the same pager and kept on the same tab; the scroll position decides which
 * one is visible.
 */
package com.melvavel.freshapp.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.launcher.ARouter
import com.flyco.tablayout.SlidingTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.melvavel.common.adapter.HomeViewPagerAdapter
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupon
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerDetail
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.RecordsBean
import com.mitetra.base.utils.showToast
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.view.BottomCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.AddOrderActivity
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.NewComersCouponItem2Adapter
import com.melvavel.freshapp.adapter.NewComersCouponItemAdapter
import com.melvavel.freshapp.adapter.NewComersOrderItemAdapter
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.presenter.NewComersPresenter
import com.melvavel.freshapp.view.CoordinatorScrollview
import com.melvavel.freshapp.view.NewComersCouponItemDecoration
import com.melvavel.freshapp.view.NewComersNotesPop
import com.melvavel.freshapp.view.NewComersOrderItemDecoration
import com.melvavel.layoutscroll.WrapHeightViewPager
import com.mitetra.base.base.BaseMvpFragment

import app.search.util.ToggleListener
import app.shop.api.cart.CartNavigator
import app.shop.api.cart.CartUtils
import app.shop.contract.NewComersContract
import app.ui.common.util.ToastUtil

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

class NewComersFragment : BaseMvpFragment<NewComersContract.NewComersView, NewComersContract.NewComersPresenter2>(), NewComersContract.NewComersView {
    companion object {
        /**
         * Always builds a fresh fragment; the nullable return type never actually carries null
         * here.
         */
        fun createInstance(): NewComersFragment? {
            return NewComersFragment()
        }
    }

    /**
     * Set by showClassifyGroups and read by the pagerAdapter lazy block, which runs once, so only
     * the value present on first access builds the category fragments.
     */
    private var categories: List<ClassifyBean>? = null

    /**
     * Indexes line up with pager pages, which is why scrollToTop looks up the current item by
     * position here.
     */
    private var classifyFragments = ArrayList<NewComersClassifyFragment>()

    private val titles: MutableList<String> = ArrayList()
    /**
     * Coupons from the detail records (the locked view, or fallbacks), shown by couponAdapter
     * after the unlocked ones.
     */
    private val coupons: MutableList<Coupon> = ArrayList()
    /**
     * Coupons taken from the unlocked lists, shown by couponAdapter2; ConcatAdapter places these
     * first. Both lists are cleared at the start of every show callback.
     */
    private val newComersCoupons: MutableList<NewComersCoupon> = ArrayList()
    /**
     * Taken from the latest showNewComers bean and passed to presenter.selectTab when the unlock
     * image is tapped.
     */
    private var customerId: Int? = null
    private var newComersBean: NewComersBean? = null

    /**
     * Maximum number of distinct new-customer goods in the cart, from showNewCustomerPro; stays 0
     * until goods arrive and is not reset when a later response has none.
     */
    private var goodsRuleValue = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_new_comers
    }

    override fun lazyLoad() {

    }

    /**
     * Scrolls the outer view to the top, then the category fragment on the current page; the catch
     * covers an index with no fragment, for example before the pager is built.
     */
    fun scrollToTop() {
        requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView)
            .fullScroll(View.FOCUS_UP)
        try {
            classifyFragments[requireView().findViewById<WrapHeightViewPager>(R.id.viewPager).currentItem].scrollToTop()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets up the rebate bar in one of three ways. If couponList has entries, the first one gives
     * the shortfall: usePrice 50 with totalAmount 38.5 shows 11.5 and the add-order link. If not,
     * the last canUseList entry is shown as already reached and the link is hidden. If both are
     * empty, or the list is null, the bar is hidden.
     */
    override fun showMakeCouponList(list: MakeCouponList?) {
        list?.let {
            requireView().findViewById<ConstraintLayout>(R.id.rebate_view).visibility =
                View.VISIBLE
            if (list.couponList.isNotEmpty()) {
                val couponList = list.couponList
                // The subtraction happens before BigDecimal is built, so BigDecimal only rounds
                // that difference half-up to two decimals.
                requireView().findViewById<TextView>(R.id.rebate_desc).text =
                    "还差${
                        BigDecimal(couponList[0].usePrice - list.totalAmount).setScale(
                            2,
                            BigDecimal.ROUND_HALF_UP
                        ).toDouble()
                    }元减${couponList[0].reducePrice}元"
                requireView().findViewById<LinearLayout>(R.id.to_get_order).visibility = View.VISIBLE
            } else {
                val canUseList = list.canUseList
                if (canUseList.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.rebate_desc).text =
                        "已满${canUseList[canUseList.size - 1].usePrice}元减${canUseList[canUseList.size - 1].reducePrice}元"
                    requireView().findViewById<LinearLayout>(R.id.to_get_order).visibility = View.GONE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.rebate_view).visibility =
                        View.GONE
                }
            }
        } ?: let {
            requireView().findViewById<ConstraintLayout>(R.id.rebate_view).visibility = View.GONE
        }

    }

    override fun onViewReady() {
        super.onViewReady()
        // The observer is bound to the fragment lifecycle. On each cart emission the rebate is
        // recalculated only while the bottom cart is visible; otherwise the rebate bar is hidden.
        // Sizes are then refreshed, and the cart reaches the category fragments and the goods row.
        LiveDataManager.getCartLiveData().observe(this, {
            it?.apply {
                requireView().findViewById<BottomCartView>(R.id.bottom_cart).updateData(this.cartGoodsList)
                if (requireView().findViewById<BottomCartView>(R.id.bottom_cart).getVisibility() == View.VISIBLE) {
                    presenter?.updateCart(requireView().findViewById<BottomCartView>(R.id.bottom_cart).getCouponList())
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.rebate_view).setVisibility(View.GONE)
                }
                refreshLayoutSizes()
                updateClassifyCart(this.cartGoodsList)
                highlightCartGoods(this.cartGoodsList)
                // The order listener is set again on every emission, so it always reads the bottom
                // cart's current valid list.
                requireView().findViewById<BottomCartView>(R.id.bottom_cart)
                    .setmOnClickToOrderListener(object : BottomCartView.OnClickToOrderListener {
                        override fun toCartView() {
                            activity?.let {
                                CartNavigator.goToAppointment(it, 3)
                            }
                        }

                        override fun toOrder() {
                            activity?.let {
                                CartNavigator.openOrderFromCart(it, requireView().findViewById<BottomCartView>(R.id.bottom_cart).getCartValidList())
                            }
                        }
                    })
            }
        })

        // Results come back asynchronously through showNewComers, showClassifyGroups,
        // showNewCustomerPro and showNotes; the cart list is requested only for a logged-in user.
        presenter?.refreshNewComers()
        presenter?.onCartUpdate()
        presenter?.loadClassifies()
        if (LoginStatusUtils.getInStance().isLogin) presenter?.getCartList()
        presenter?.requestNotes("newCustomer")
    }

    override fun showRecords(list: List<RecordsBean>?) {

    }

    override fun createPresenter() = NewComersPresenter()

    /**
     * When unlock is 0, every detail's coupons are flattened into the coupons list with the
     * detail's ruleName copied on, and the locked controls are shown. When unlock is 1, the
     * unlocked coupons are requested and arrive in showNewComersCoupons. Other unlock values clear
     * both lists without updating the adapters. A null bean pushes the empty lists to both
     * adapters.
     */
    override fun showNewComers(bean: NewComersBean?) {
        newComersBean = bean
        coupons.clear()
        newComersCoupons.clear()
        bean?.let {
            customerId = it.id
            if (it.unlock == 0) {
                // This local name hides the field; returning here leaves showNewComers entirely
                // and skips refreshLayoutSizes.
                val newComersCoupons = bean.newCustomerDetails ?: return
                for (i in newComersCoupons) {
                    val detailCoupons = i.coupons
                    // Details with null or empty coupon lists add nothing.
                    if (detailCoupons.isNullOrEmpty()) continue
                    for (j in detailCoupons) {
                        j.ruleName = i.ruleName
                        coupons.add(j)
                    }
                }
                couponAdapter.updateCoupons(coupons)
                requireView().findViewById<ImageView>(R.id.unlocked).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.to_use).visibility = View.GONE
                requireView().findViewById<View>(R.id.coupon_view).visibility = View.VISIBLE
            } else if (it.unlock == 1) {
                presenter?.loadNewComersCoupons()
            }
        } ?: let {
            couponAdapter.updateCoupons(coupons)
            couponAdapter2.updateCoupons(newComersCoupons)
        }
        refreshLayoutSizes()
    }

    /**
     * Titles are copied rather than kept by reference, because setupViewPager hands them to both
     * tab layouts as arrays.
     */
    override fun showClassifyGroups(titles: List<String>, classifyList: List<ClassifyBean>) {
        this.titles.clear()
        this.titles.addAll(titles)
        categories = classifyList
        setupViewPager()
    }

    /**
     * Needs newComersBean from an earlier showNewComers call; without it, or without its details,
     * the lists are cleared and the method returns before the adapters are updated. Each detail's
     * behaviorType 10, 20 or 30 picks the first, second or third unlocked list. Any other type
     * falls back to the detail's own coupons.
     */
    override fun showNewComersCoupons(coupons: NewComersCoupons?) {
        this.coupons.clear()
        this.newComersCoupons.clear()
        if (coupons == null) {
            couponAdapter.updateCoupons(this.coupons)
            couponAdapter2.updateCoupons(newComersCoupons)
            return
        }
        val coupons1 = coupons?.firstCoupons
        val coupons2 = coupons?.secondCoupons
        val coupons3 = coupons?.thirdCoupons
        (newComersBean?.newCustomerDetails ?: return).forEach {
            when (it.behaviorType) {
                10 -> {
                    addCoupons(coupons1, it)
                }
                20 -> {
                    addCoupons(coupons2, it)
                }
                30 -> {
                    addCoupons(coupons3, it)
                }
                else -> {
                    addCoupons(null, it)
                }
            }
        }
        couponAdapter.updateCoupons(this.coupons)
        couponAdapter2.updateCoupons(newComersCoupons)
        requireView().findViewById<ImageView>(R.id.to_use).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.unlocked).visibility = View.GONE
        requireView().findViewById<View>(R.id.coupon_view).visibility = View.VISIBLE
        refreshLayoutSizes()
    }

    // Unlocked coupons of a step go to the new comers list, otherwise the detail's own coupons are shown
    private fun addCoupons(coupons1: List<NewComersCoupon>?, detail: NewCustomerDetail) {
        coupons1?.let {
            for (j in coupons1) {
                j.ruleName = detail.ruleName
                newComersCoupons.add(j)
            }
        } ?: let {
            detail.coupons?.let {
                for (j in it) {
                    j.ruleName = detail.ruleName
                    coupons.add(j)
                }
            }
        }
    }

    /**
     * The order section and rule text appear only when goods is non-empty; newPro.id goes to the
     * adapter so item clicks can pass it to the product page.
     */
    override fun showNewCustomerPro(newPro: NewCustomerProBean?) {
        val goods = newPro?.goods
        if (!goods.isNullOrEmpty()) {
            // goodsRule is formatted into the goods_rule_hint string resource.
            requireView().findViewById<TextView>(R.id.goodsRule).text = String.format(resources.getString(R.string.goods_rule_hint), newPro?.goodsRule)
            goodsRuleValue = newPro?.goodsRule ?: 0
            orderAdapter.setData(goods, newPro?.id)
            requireView().findViewById<TextView>(R.id.goodsRule).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.order_view).visibility = View.VISIBLE
        } else {
            requireView().findViewById<View>(R.id.order_view).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.goodsRule).visibility = View.GONE
        }
        refreshLayoutSizes()
    }

    /**
     * Adapters are attached here; they are lazy, so the first access creates them.
     */
    override fun initView(view: View) {
        super.initView(view)
        requireView().findViewById<TextView>(R.id.check_more).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.order_rv).apply {
            adapter = orderAdapter
            layoutManager = LinearLayoutManager(this@NewComersFragment.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(NewComersOrderItemDecoration())
        }
        requireView().findViewById<RecyclerView>(R.id.coupon_rv).apply {
            // couponAdapter2 comes first, so unlocked coupons appear before the detail coupons in
            // one horizontal list.
            adapter = ConcatAdapter(couponAdapter2, couponAdapter)
            layoutManager = LinearLayoutManager(this@NewComersFragment.context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(NewComersCouponItemDecoration())
        }

        // A logged-out user is routed to login and the host activity is finished. Otherwise the
        // stored customerId is sent to selectTab, and a toast appears if no id has been loaded
        // yet.
        requireView().findViewById<ImageView>(R.id.unlocked).setOnClickListener {
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance()
                    .build("/user/LoginActivity")
                    .navigation()
                activity?.finish()
            } else {
                customerId?.also {
                    presenter?.selectTab(it)
                } ?: let {
                    showToast(this, "id错误")
                }
            }
        }
        requireView().findViewById<ImageView>(R.id.to_use).setOnClickListener {
            requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView)
                .scrollToMax()
        }
        requireView().findViewById<LinearLayout>(R.id.to_get_order).setOnClickListener {
            startActivity(Intent(activity, AddOrderActivity::class.java))
        }
        // The bottom is reached when scrollY equals child height minus viewport height. For
        // example, content 3000 and viewport 1800 gives 1200. There the second tab layout replaces
        // the first, and the host is told through ToggleListener, which the context must implement
        // or the cast throws.
        requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView)
            .setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY == view.getChildAt(0).measuredHeight - view.measuredHeight) {
                    (context as ToggleListener).onToggle(true)
                    requireView().findViewById<SlidingTabLayout>(R.id.tab_layout_1).visibility =
                        View.VISIBLE
                    requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).visibility =
                        View.GONE
                } else {
                    (context as ToggleListener).onToggle(false)
                    requireView().findViewById<SlidingTabLayout>(R.id.tab_layout_1).visibility =
                        View.GONE
                    requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).visibility =
                        View.VISIBLE
                }
            })
    }

    /**
     * Only wires the click listener; a new popup object is built on each tap from the latest dto
     * params, anchored to coupon_view.
     */
    override fun showNotes(dto: NotesAppDto?) {
        requireView().findViewById<ImageView>(R.id.notes).setOnClickListener {
            context?.let {
                NewComersNotesPop(
                    R.layout.new_comers_coupon_notes_pop,
                    requireView().findViewById(R.id.coupon_view),
                    dto?.params,
                    it
                )
            }
        }

    }

    /**
     * Both tab layouts share the same pager and titles. offscreenPageLimit 5 keeps up to five
     * pages on each side alive, so category fragments keep their state while switching tabs.
     */
    private fun setupViewPager() {
        requireView().findViewById<WrapHeightViewPager>(R.id.viewPager).apply {
            adapter = pagerAdapter
            offscreenPageLimit = 5
        }
        requireView().findViewById<WrapHeightViewPager>(R.id.viewPager)
            .addOnPageChangeListener(pageChangeListener)
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
            .apply { setOnTabSelectListener(tabSelectListener) }
            .setViewPager(
                requireView().findViewById<WrapHeightViewPager>(R.id.viewPager),
                titles.toTypedArray()
            )
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout_1)
            .apply { setOnTabSelectListener(tabSelectListener) }
            .setViewPager(
                requireView().findViewById<WrapHeightViewPager>(R.id.viewPager),
                titles.toTypedArray()
            )
        refreshLayoutSizes()
    }

    /**
     * Both blocks are posted so they run after layout, when heights and positions are known. The
     * pager gets the scroll view height minus the tab height (1800 - 120 gives 1680), so it fills
     * the screen under the tabs at maximum scroll.
     */
    private fun refreshLayoutSizes() {
        requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView).post {
            requireView().findViewById<WrapHeightViewPager>(R.id.viewPager).layoutParams =
                requireView().findViewById<WrapHeightViewPager>(R.id.viewPager).layoutParams.apply {
                    width =
                        (resources.displayMetrics.widthPixels)
                    height =
                        requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView).height - requireView().findViewById<SlidingTabLayout>(
                            R.id.tab_layout
                        ).height
                }
        }
        // The maximum scroll is the tab layout's y, so scrolling stops with the tabs at the top. A
        // y of 0 means there is no header above, and the host is told the toggled state.
        requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).post {
            val scrollView = requireView().findViewById<CoordinatorScrollview>(R.id.coordinatorScrollView)
            val positionView = requireView().findViewById<SlidingTabLayout>(R.id.tab_layout)
            scrollView.setMaxScrollY(positionView.y.toInt())

            if (positionView.y == 0f) {
                (context as ToggleListener).onToggle(true)
            } else {
                (context as ToggleListener).onToggle(false)
            }
        }
    }

    /**
     * Keeps both tab layouts on the page reached by swiping.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        override fun onPageSelected(position: Int) {
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = position
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout_1).currentTab = position
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    /**
     * A tap on either tab layout moves both, so the hidden one is already correct when the scroll
     * listener swaps them.
     */
    private val tabSelectListener = object : OnTabSelectListener {
        override fun onTabSelect(position: Int) {
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout).currentTab = position
            requireView().findViewById<SlidingTabLayout>(R.id.tab_layout_1).currentTab = position
        }

        override fun onTabReselect(position: Int) {

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each category fragment gets the same cart list to update its own items.
     */
    private fun updateClassifyCart(cartGoodsList: ArrayList<CartListBean>?) {
        classifyFragments.forEach {
            it.checkCartItems(cartGoodsList)
        }
    }

    /**
     * The first callback opens the product page with ids as strings and product_type 1. The second
     * gates adding in order: login, the distinct-goods limit, stock or purchase limit, then
     * unlock. The unlock check applies only once newComersBean is loaded.
     */
    private val orderAdapter: NewComersOrderItemAdapter by lazy {
        NewComersOrderItemAdapter({ good, id ->
            val intent = Intent(activity, ProDuctDetailActivity::class.java)
            intent.putExtra("goodId", "${good.goodsId}")
            intent.putExtra("classifyId", "${good.classifyId}")
            intent.putExtra("new_people_id", "${id}")
            intent.putExtra("product_type", 1)
            startActivity(intent)
        }, { good, num, view ->
            if (!LoginStatusUtils.getInStance().isLogin) {
                ARouter.getInstance()
                    .build("/user/LoginActivity")
                    .navigation()
                return@NewComersOrderItemAdapter
            }

            val bottomCart = requireView().findViewById<BottomCartView>(R.id.bottom_cart)
            // Example: with goodsRuleValue 2 and two distinct new-customer goods already in the
            // cart, a third good is refused, while one already in that list may still change
            // quantity.
            if (bottomCart.getNewPeopleNum() == goodsRuleValue && !bottomCart.getNewPeopleList().contains(good.goodsId)) {
                ToastUtil.show("新人礼限定购买${goodsRuleValue}种商品")
                return@NewComersOrderItemAdapter
            }

            if (CartUtils.isOverLimit(good.limitCount, good.stock, num)) {
                showToast( "该商品已达最大可购买数")
                return@NewComersOrderItemAdapter
            }

            newComersBean?.let {
                if (it.unlock != 1) {
                    showToast("请先解锁新人礼包哦~")
                    return@NewComersOrderItemAdapter
                }
            }

            // Sends a single Goods built from goodsId, num and 1; if goodsId is null, an empty
            // list is still sent.
            val orders = ArrayList<Goods>()
            good.goodsId?.let {
                orders.add(Goods(it.toInt(), num, 1))
            }
            presenter?.updateCartNum(orders, true)
        })
    }

    /**
     * Because observeOn comes before map, the matching runs on the main thread; only the just
     * emission follows subscribeOn. Example: cart goods A and C against a row of A, B, C re-bind
     * positions 0 and 2. Null or empty carts do nothing.
     */
    private fun highlightCartGoods(goods: ArrayList<CartListBean>?) {
        if (goods?.isNotEmpty() == true) {
            Observable.just(goods).subscribeOn(Schedulers.io()) // 分发事件的线程
                .observeOn(AndroidSchedulers.mainThread()) // 处理分发事件的线程
                .map {
                    val positions = ArrayList<Int>()
                    it.forEach { bean ->
                        orderAdapter.getData().forEachIndexed { index, good ->
                            if (bean.goodsId == good.goodsId) {
                                positions.add(index)
                            }
                        }
                    }
                    return@map positions
                }.subscribe {
                    it.forEach {
                        orderAdapter.notifyItemChanged(it)
                    }
                }
        }
    }

    /**
     * Runs once, building one fragment per category; if categories is still null then, the adapter
     * wraps an empty list.
     */
    private val pagerAdapter: HomeViewPagerAdapter by lazy {
        categories?.let {
            classifyFragments.clear()
            for (i in it.indices) {
                classifyFragments.add(NewComersClassifyFragment.newInstance(it[i]))
            }
        }
        HomeViewPagerAdapter(childFragmentManager, classifyFragments)
    }

    /**
     * Shows the coupons list; couponAdapter2 below shows newComersCoupons.
     */
    private val couponAdapter: NewComersCouponItemAdapter by lazy {
        NewComersCouponItemAdapter()
    }

    private val couponAdapter2: NewComersCouponItem2Adapter by lazy {
        NewComersCouponItem2Adapter()
    }
}
