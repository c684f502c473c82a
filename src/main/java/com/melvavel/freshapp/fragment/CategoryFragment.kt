/*
 * Shows a paged product list for one category, keeps the list's cart counts in step with cart
 * LiveData, and moves to the previous or next category on long vertical swipes. Touch events
 * arrive through a listener registered with MainActivity. A long swipe either posts ChangeCategory
 * at once or arms nextSwipeReady/upSwipeReady, and the scroll listener then posts when the list
 * comes to rest at the matching edge. The same scroll listener slides CategoryMainFragment's
 * shared bottom cart view in and out by animating its bottom margin. switchCategory resets paging
 * and requests page 1, the load-more listener requests later pages, and showRecords builds the
 * adapter on the first non-empty result and then replaces or appends rows according to loadMode.
 */
package com.melvavel.freshapp.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.classic.common.MultipleStatusView
import com.melvavel.common.Constant
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.event.ChangeCategory
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AnimatorUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.PermissionPageUtil
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.MainActivity
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.CategoryProAdapter
import com.melvavel.freshapp.presenter.CategoryFragmentPresenter
import com.melvavel.minemodule.view.CategroyDecoration
import com.mitetra.base.base.BaseMvpFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.shop.contract.ClassifyContract
import app.shop.api.cart.CartUtils
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import kotlin.math.abs

class CategoryFragment : BaseMvpFragment<ClassifyContract.RecordView, ClassifyContract.RecordPresenter>(),
    ClassifyContract.RecordView {
    /**
     * Kept as a field so onDestroyView removes the same instance that setupTouchListener
     * registered.
     */
    private var touchListener: MainActivity.TouchListener? = null
    /**
     * Finger position recorded at ACTION_DOWN; the deltas are taken against it at ACTION_UP.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    private var deltaX = 0f
    private var deltaY = 0f

    // 标记当前是否可以切换（防止快速移动无效触发）
    var nextSwipeReady = false
    /**
     * Armed by a long downward swipe that cannot switch at once, and consumed by the scroll
     * listener when the list rests at its top.
     */
    var upSwipeReady = false

    override fun createPresenter(): ClassifyContract.RecordPresenter {
        return CategoryFragmentPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.category_fragment
    }

    override fun lazyLoad() {

    }

    override fun hideLoading() {

    }

    override fun showLoading(integer: Int?) {

    }

    /**
     * Assigned in initView; reading any of these lateinit views before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mProRv: RecyclerView
    lateinit var mRefresh: SmartRefreshLayout
    lateinit var mFooter: TextView
    lateinit var mMultipleStatusView: MultipleStatusView
    /**
     * Stays null until showRecords receives its first non-empty list.
     */
    private var adapter: CategoryProAdapter? = null
    /**
     * Latest cart map, kept so it can be handed to the adapter when the adapter is created later.
     */
    private var lastCartMap: HashMap<String, CartListBean>? = null
    /**
     * Last image reported by the adapter's onImageReady; used as the start view of the add-to-cart
     * animation.
     */
    private var cartImage: ImageView? = null
    /**
     * Read by showRecords: 0 replaces the adapter's rows, 1 appends them.
     */
    var loadMode = 0 //0刷新 1加载
    /**
     * Set when a page holds fewer than 10 items or an appended page is empty; switchCategory
     * resets it.
     */
    var noMoreData = false
    var categoryId: String? = null
    /**
     * Every non-null list passed to showRecords is appended here, across pages and categories.
     */
    var records: ArrayList<RecordsBean> = ArrayList()
    /**
     * One-based page number; switchCategory resets it to 1 and each load-more trigger adds one.
     */
    var page = 1
    /**
     * Each load-more trigger requests the next page of the current categoryId in append mode. For
     * example, after page 1 the listener sets page to 2 and calls updateFilter(categoryId, 2). If
     * shop info is missing or mtdEnabled is not 1, the empty view is shown and page is left
     * unchanged.
     */
    private fun setupLoadMore() {
        adapter?.let {
            it.loadMoreModule.setOnLoadMoreListener {
                val shopInfo = ShopInfoUtils.getShopInfo()
                if (shopInfo != null && shopInfo.mtdEnabled == 1) {
                    loadMode = 1
                    page++;
                    presenter?.let {
                        (it as ClassifyContract.RecordPresenter).updateFilter(categoryId, page)
                    }
                } else {
                    mMultipleStatusView.showEmpty()
                }
                Log.d("loadMoreModule", "initLoadMore: $page")
            }
            // Lets the load-more listener fire as soon as the end of the list is reached, without
            // a tap.
            it.loadMoreModule.isAutoLoadMore = true
        }
    }

    private fun setupScrollListener() {
        mProRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                Log.d("TAG", "onScrollStateChanged" + newState)
                // When a fling starts settling while the cart bar is shown and no animation is
                // running, the bar is hidden. hideCart only animates when the list can still
                // scroll both ways.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING
                    && CategoryMainFragment.bottomCartView.visibility == View.VISIBLE
                    && !animating
                ) {
                    hideCart()
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Log.d(
                        "SCROLL_STATE_IDLE", "onScrollStateChanged: ${
                            !(CategoryMainFragment.bottomCartView.visibility == View.VISIBLE)
                        } ${!animating} ${!mProRv.canScrollVertically(-1)}"
                    )
                    // At rest, the bar is shown when it is hidden and idle, or when the list sits
                    // at either edge. showCart returns early if the bar is already visible, so
                    // this check can repeat without restarting the animation.
                    if ((CategoryMainFragment.bottomCartView.visibility != View.VISIBLE && !animating)
                        || !mProRv.canScrollVertically(-1) || !mProRv.canScrollVertically(1)
                    ) {
                        showCart()
                    }

                    if (!mProRv.canScrollVertically(1)) {
                        Log.d("TAG", "到达底部" + newState)
                        // Clearing the flag before posting means one swipe produces at most one
                        // ChangeCategory("next").
                        if (nextSwipeReady) {
                            // 标记仅立即处理一次
                            nextSwipeReady = false
                            EventBus.getDefault().post(ChangeCategory("next"))
                            Log.d("TAG", "到达底部222222")
                        }
                    }

                    if (!mProRv.canScrollVertically(-1)) {
                        // Mirrors the bottom-edge case: one armed downward swipe produces at most
                        // one ChangeCategory("up") once the list rests at its top.
                        if (upSwipeReady) {
                            // 标记仅立即处理一次
                            upSwipeReady = false
                            EventBus.getDefault().post(ChangeCategory("up"))
                            Log.d("TAG", "到顶了111111")
                        }
                        Log.d("TAG", "到顶了2222")
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
     */
    private fun observeLiveData() {
        LiveDataManager.apply {
            cartLiveData.observe(viewLifecycleOwner) {
                LogUtils.i("CategoryFragment==22=", "===${!isHidden}")
                it?.let { bean -> showCartItems(bean.cartGoodsList) }
            }
            // Each emission reloads the current categoryId from page 1 through switchCategory,
            // provided the shop is enabled.
            mNearBean.observe(viewLifecycleOwner) {
                val shopInfo = ShopInfoUtils.getShopInfo()
                if (shopInfo != null && shopInfo.mtdEnabled == 1) {
                    mMultipleStatusView.showContent()
                    switchCategory(categoryId)
                } else {
                    mMultipleStatusView.showEmpty()
                }
            }
        }
    }

    var animating = false


    private fun setupTouchListener() {
        // Returns false on every event, so the listener only watches gestures.
        touchListener = MainActivity.TouchListener {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 每次按下时重置标记
                    nextSwipeReady = false
                    upSwipeReady = false
                    touchDownX = it.x
                    touchDownY = it.y
                }

                MotionEvent.ACTION_UP -> {
                    // 根据手指移动，求移动距离
                    deltaX = it.x - touchDownX
                    deltaY = it.y - touchDownY
                    // 水平不如垂直滑动的多，可以滑动
                    if (abs(deltaX) < abs(deltaY)) {
                        Log.d("TAG", "setCartMotionEv: " + CategoryMainFragment.bottomCartView.height)

                        // 处理RecyclerView滚动到底部的向上滑动
                        if (deltaY < -600) {
                            if (mMultipleStatusView.viewStatus == 2) {
                                EventBus.getDefault().post(ChangeCategory("next"))
                                Log.d("TAG", "上拉====>$deltaY")
                            } else {
                                // 设置一个标记，表示如果达到底部要立即处理一次（防重复触发）
                                nextSwipeReady = true
                                upSwipeReady = false
                            }
                        } else if (deltaY > 600) { // 下拉切换到某个分类
                            if (mMultipleStatusView.viewStatus == 2) {
                                EventBus.getDefault().post(ChangeCategory("up"))
                                Log.d("TAG", "下拉====>$deltaY")
                            } else {
                                nextSwipeReady = false
                                upSwipeReady = true
                            }
                        }
                    }
                }
            }
            return@TouchListener false
        }
        (activity as MainActivity).addTouchListener(touchListener)
    }


    /**
     * Non-empty results show content. The first one builds the adapter, and later ones replace or
     * append rows according to loadMode. The page size then decides whether more loading is
     * allowed. Empty results clear the list or only end loading, again according to loadMode.
     */
    override fun showRecords(list: List<RecordsBean>?, page: Int) {
        list?.let {
            records.addAll(it)
        }
        if (list != null && list.isNotEmpty()) {
            val arrayList: ArrayList<RecordsBean> = ArrayList()
            arrayList.addAll(list)
            mMultipleStatusView.showContent()
            // 第一次加载的时候
            if (adapter == null) {
                adapter = CategoryProAdapter(R.layout.item_category_pro_adapter, arrayList)
                val mLayoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                mProRv.run {
                    layoutManager = mLayoutManager
                    adapter = this@CategoryFragment.adapter
                }
                activity?.let {
                    createItemDecoration(it)?.apply {
                        mProRv.addItemDecoration(this)
                    }
                }
                adapter?.apply {
                    // Replays cart state that arrived before the adapter existed.
                    lastCartMap?.let { cartMap = it }
                    setOnItemClickListener { adapter, view, position ->
                        val canBuy = LiveDataManager.canBuy.value
                        // The detail page opens unless canBuy is 0; a null value also opens it,
                        // since null != 0.
                        if (canBuy != 0) {
                            val recordBean = adapter.getItem(position) as RecordsBean
                            // 跳商品详情
                            val intent = Intent(activity, ProDuctDetailActivity::class.java)
                            val bundle = Bundle()
                            bundle.putString("goodId", recordBean.id)
                            bundle.putString("classifyId", recordBean.classifyId)
                            intent.putExtras(bundle)
                            startActivity(intent)
                        }
                    }
                    setupLoadMore()
                    setItemListener(object : CategoryProAdapter.CategoryItemListener {
                        override fun onAddToCart(bean: RecordsBean?, count: Int) {
                            // The limit is checked before any cart request is sent, so an
                            // over-limit tap only shows a toast.
                            if (CartUtils.isOverLimit(bean?.limitNum, bean?.stock, count)) {
                                showToast("该商品已达最大可购买数")
                                return
                            }
                            val arrayList = ArrayList<Goods>()
                            // Goods is built from the product id parsed with toInt, which throws
                            // NumberFormatException for a non-numeric id.
                            val goods = bean?.id?.let { Goods(it.toInt(), count, 0) }
                            goods?.let(arrayList::add)
                            presenter?.let {
                                (presenter as IComCartPresenter?)?.updateCartNum(arrayList, false)
                            }
                            // The animation runs from the row image to cart_iv inside the shared
                            // bottom cart view, drawn within CategoryMainFragment.parentLayout.
                            AnimatorUtils.doCartAnimator(activity, cartImage,
                                CategoryMainFragment.bottomCartView.findViewById(R.id.cart_iv),
                                CategoryMainFragment.parentLayout) { }
                        }

                        override fun onImageReady(img: ImageView) {
                            cartImage = img
                        }

                        override fun onCountChanged(bean: RecordsBean?, count: Int) {
                        }
                    })
                }
            } else {
                // loadMode 0 comes from switchCategory and replaces the rows; 1 comes from load
                // more and appends them.
                if (loadMode == 0) {
                    LogUtils.i("fragment", "setList")
                    adapter?.apply {
                        setList(arrayList)
                    }
                } else {
                    LogUtils.i("fragment", "addData")
                    adapter?.addData(arrayList)
                }
            }
            // A page shorter than 10 items is taken as the last one. For example, 7 items call
            // loadMoreEnd(true) and set noMoreData, while 10 items call loadMoreComplete and allow
            // another page.
            if (list.size < 10) {
                adapter?.loadMoreModule?.loadMoreEnd(true)
                noMoreData = true
            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
            }
        } else {
            // On refresh, an empty result clears the rows and shows the empty view; in append mode
            // it only marks that no more data exists. Both paths end load more.
            if (loadMode == 0) {
                LogUtils.i("fragment", "setList")
                adapter?.apply {
                    setList(null)
                }
                mMultipleStatusView.showEmpty()
            } else {
                LogUtils.i("fragment", "addData")
                noMoreData = true
            }
            adapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    fun showCart() {
        // With an empty cart, the bar is hidden outright and no animation runs.
        if (!CategoryMainFragment.cartNotEmpty) {
            CategoryMainFragment.bottomCartView.visibility = View.GONE
            return
        }

        if (CategoryMainFragment.bottomCartView.visibility == View.VISIBLE) return

        // Set before the animation starts, so the scroll listener won't start an overlapping hide;
        // cleared in onAnimationEnd.
        animating = true

        // 创建属性动画：从 -高度 → 0
        val animator = ValueAnimator.ofInt(-CategoryMainFragment.bottomCartView.height, 0)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            CategoryMainFragment.bottomCartView.layoutParams = (CategoryMainFragment.bottomCartView.layoutParams as RelativeLayout.LayoutParams).apply {
                bottomMargin = value  // 动态设置边距
            }
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                // The bar becomes visible as soon as it starts moving, at its off-screen margin.
                CategoryMainFragment.bottomCartView.visibility = View.VISIBLE  // 动画开始时显示
            }

            override fun onAnimationEnd(p0: Animator) {
                animating = false
            }

            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        animator.duration = 400  // 动画时长（毫秒）
        animator.start()
    }

    fun hideCart() {
        if (!CategoryMainFragment.cartNotEmpty) {
            CategoryMainFragment.bottomCartView.visibility = View.GONE
            return
        }

        if (CategoryMainFragment.bottomCartView.visibility != View.VISIBLE) return

        // The hide only runs when the list can scroll both ways. At either edge the bar stays
        // shown, matching the edge condition that showCart uses.
        if (mProRv.canScrollVertically(1) && mProRv.canScrollVertically(-1)) {
            animating = true
            // 创建属性动画：从 0 → 屏幕外（隐藏）
            val animator = ValueAnimator.ofInt(0, -CategoryMainFragment.bottomCartView.height)
            animator.addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                CategoryMainFragment.bottomCartView.layoutParams =
                    (CategoryMainFragment.bottomCartView.layoutParams as RelativeLayout.LayoutParams).apply {
                        bottomMargin = value  // 动态设置边距
                    }
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {

                }

                override fun onAnimationEnd(p0: Animator) {
                    animating = false
                    CategoryMainFragment.bottomCartView.visibility = View.GONE // 动画结束后彻底隐藏
                }

                override fun onAnimationCancel(p0: Animator) {

                }

                override fun onAnimationRepeat(p0: Animator) {

                }
            })
            animator.duration = 400  // 动画时长
            animator.start()
        }
    }

    /**
     * Builds a map keyed by goodsId as a string and skips entries whose type is 2. A later entry
     * with the same goodsId overwrites an earlier one. A null or empty list yields an empty map,
     * which clears the adapter's cart state.
     */
    override fun showCartItems(cartList: List<CartListBean>?) {
        val map: HashMap<String, CartListBean> = HashMap()
        cartList?.run {
            if (!isEmpty()) {
                this.forEach {
                    if (it.type != 2) {
                        map[it.goodsId.toString()] = it
                    }
                }
            }
        }
        // If the adapter has not been created yet, which happens before the first non-empty
        // result, the cart map is kept and applied when the adapter is created.
        lastCartMap = map
        adapter?.apply {
            cartMap = map
        }
    }

    override fun showMessage3(message: String?) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The views are looked up before the listeners are set up, because the scroll listener and the
     * observers use mProRv and mMultipleStatusView.
     */
    override fun initView(view: View) {
        super.initView(view)
        activity?.apply {
            StatusBarUtil.setStatusBar(this)
        }
        mProRv = view.findViewById(R.id.pro_recycle)
        mRefresh = view.findViewById(R.id.refresh_view)
        // Pull-to-refresh is off; the list changes only through switchCategory and load more.
        mRefresh.setEnableRefresh(false)
        mMultipleStatusView = view.findViewById(R.id.multipleStatusView);
        setupScrollListener()
        setupTouchListener()
        observeLiveData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).removeTouchListener(touchListener)
    }

    /**
     * Starts as true and is updated from onHiddenChanged.
     */
    private var hidden = true
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        this.hidden = hidden
        LogUtils.i("CategoryFragment==3333=", "$hidden===")
    }

    /**
     * Without a location, the error view is shown and its retry view opens the permission settings
     * page. With a location and an enabled shop, it resets page to 1, loadMode to 0 and
     * noMoreData, then requests the first page, so the next showRecords replaces the rows.
     */
    fun switchCategory(classifyId: String?) {
        LogUtils.i("kkkkkk", "切换了----$classifyId")
        if (Constant.isHaveLocation) {
            val shopInfo = ShopInfoUtils.getShopInfo()
            if (shopInfo != null && shopInfo.mtdEnabled == 1) {
                page = 1
                categoryId = classifyId
                loadMode = 0
                noMoreData = false
                presenter?.let {
                    (it as ClassifyContract.RecordPresenter).updateFilter(classifyId, page)
                }
            } else {
                mMultipleStatusView.showEmpty()
            }
        } else {
            mMultipleStatusView.showError()
            mMultipleStatusView.findViewById<TextView>(R.id.empty_retry_view)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // 进入设置界面
                        PermissionPageUtil.gotoPermission(activity);
                    }
                })
        }
    }

    /**
     * If this returns null, no decoration is added, because the caller applies it only when
     * non-null.
     */
    fun createItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return CategroyDecoration.getRecyclerViewDivider(context)
    }

    companion object {
        fun newInstance(): CategoryFragment {
            return CategoryFragment()
        }
    }
}
