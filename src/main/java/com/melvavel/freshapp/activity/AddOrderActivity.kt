/*
 * Shows a paged product list with per-item cart counts and lets the user add items to the cart
 * from it. start requests the current page and the cart list, and results come back through the
 * ClassifyView callbacks showRecords and showCartItems. Cart snapshots published through
 * LiveDataManager are also routed to showCartItems. pageNum is shared by the refresh listener, the
 * load-more listener and showRecords, which uses it to decide between replacing and appending
 * rows. Cart state becomes a map keyed by goods id and is handed to the adapter once both exist,
 * in whichever order they arrive.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.AddOrderAdapter
import com.melvavel.freshapp.presenter.AddOrderPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.shop.contract.ClassifyProductContract.ClassifyPresenter
import app.shop.contract.ClassifyProductContract.ClassifyView

import com.statusbar.library.StatusBarUtil
import app.shop.api.cart.CartUtils

@Route(path = "/app/AddOrderActivity")
class AddOrderActivity : BaseMvpActivity<ClassifyView?, ClassifyPresenter?>(), ClassifyView, View.OnClickListener {
    // 返回
    private lateinit var backIv: ImageView
    // toolbar布局
    private lateinit var toolbarLayout: RelativeLayout
    // 内容显示
    private lateinit var addOrderRv: RecyclerView
    // 返回购物车
    private lateinit var returnCartView: TextView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * Null until the first non-empty page arrives; showCartItems checks it before pushing cart
     * data.
     */
    var adapter: AddOrderAdapter? = null
    /**
     * Latest cart map, kept so that an adapter created later starts with the current counts.
     */
    private var pendingCartMap: HashMap<String, CartListBean>? = null
    /**
     * Page requested most recently: 1 after start or a refresh, and incremented by each load-more.
     */
    private var pageNum = 1
    public override fun createPresenter(): ClassifyPresenter {
        return AddOrderPresenter()
    }

    public override fun attachLayoutRes(): Int {
        return R.layout.add_order_activity
    }

    public override fun initView() {
        super.initView()
        // 返回
        backIv = findViewById(R.id.back_iv)
        // toolbar布局
        toolbarLayout = findViewById(R.id.rel_toolbar)
        // 内容显示
        addOrderRv = findViewById(R.id.add_order_rv)
        // 返回购物车
        returnCartView = findViewById(R.id.return_cart)
        // 刷新
        refreshLayout = findViewById(R.id.refresh_view)
        backIv.setOnClickListener(this)
        returnCartView.setOnClickListener(this)
        toolbarLayout.setOnClickListener(this)
        StatusBarUtil.applyStyle(this@AddOrderActivity)
        StatusBarUtil.setColor(this@AddOrderActivity, getResources().getColor(R.color.c3))
        refreshLayout.setRefreshHeader(ClassicsHeader(this))
        refreshLayout.setRefreshFooter(ClassicsFooter(this))
        // Pull-to-refresh resets to page 1, and showRecords replaces the existing rows with it.
        refreshLayout.setOnRefreshListener{ refreshLayout->
            //大概1秒延时
            pageNum = 1
            getPresenter()?.selectCategory(pageNum)
            // The spinner is dismissed after a fixed delay, not when the data arrives.
            refreshLayout.finishRefresh(1000)
        }

        // Example: after page 1, one load-more requests page 2 and showRecords appends it with
        // addData; an empty page is ignored by showRecords, but pageNum stays advanced.
        refreshLayout.setOnLoadMoreListener{ refreshLayout->
            //大概1秒延时
            pageNum++
            getPresenter()?.selectCategory(pageNum)
            refreshLayout.finishLoadMore(1000)
        }

        // The observer is tied to this activity's lifecycle; each non-null cart snapshot rebuilds
        // the adapter's cart map through showCartItems.
        LiveDataManager.getCartLiveData().observe(this, Observer { cartGoodsBean: CartGoodsBean? ->
            if (cartGoodsBean == null) {
                return@Observer
            }
            this@AddOrderActivity.showCartItems(cartGoodsBean.cartGoodsList)
        })
    }

    override fun showRecords(recordsBeans: MutableList<RecordsBean>?) {
        // A null or empty response changes nothing, so a refresh that returns no rows leaves the
        // old rows on screen.
        if (recordsBeans == null || recordsBeans.isEmpty()) {
            return
        }
        // The adapter and its listeners are created on the first non-empty page only; later pages
        // are appended and a refreshed page 1 replaces the rows.
        if (adapter == null) {
            adapter = AddOrderAdapter(R.layout.item_often_adapter,recordsBeans)
            adapter!!.setOnItemClickListener{ baseQuickAdapter, view1, position ->
                val recordsBean: RecordsBean = baseQuickAdapter.getItem(position) as RecordsBean
                val intent = Intent(this@AddOrderActivity, ProDuctDetailActivity::class.java)
                val bundle = Bundle()
                bundle.putString("goodId", recordsBean.id)
                bundle.putString("classifyId", recordsBean.classifyId)
                intent.putExtras(bundle)
                startActivity(intent)
            }

            val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            addOrderRv.setLayoutManager(linearLayoutManager)
            addOrderRv.setAdapter(adapter)
            // Applies cart data that arrived before this first page.
            pendingCartMap?.let { adapter!!.setCartMap(it) }
            adapter!!.setOnCartClickListener(object : AddOrderAdapter.OnCartClickListener {
                override fun onAddCartClick(recordsBean: RecordsBean, itemNum: Int) {
                    // The item's limitNum and stock are checked against the requested itemNum
                    // before any request is sent; when the limit is exceeded, only a toast is
                    // shown.
                    if (CartUtils.isOverLimit(recordsBean.limitNum, recordsBean.stock, itemNum)) {
                        this@AddOrderActivity.showToast("该商品已达最大可购买数")
                        return
                    }
                    // Sends a one-entry Goods list built from the item's id parsed to Int and the
                    // new count itemNum.
                    val goods: ArrayList<Goods> = ArrayList()
                    goods.add(Goods(recordsBean.id.toInt(), itemNum, 0))
                    getPresenter()?.updateCartNum(goods, true)
                }
                override fun onRemoveCartClick(recordsBean: RecordsBean?, itemNum: Int) {

                }
            })
        } else if (pageNum == 1) {
            // Refresh path: the adapter's list is refilled in place and fully redrawn.
            adapter!!.data.clear()
            adapter!!.data.addAll(recordsBeans)
            adapter!!.notifyDataSetChanged()
        } else {
            adapter!!.addData(recordsBeans)
        }
    }

    override fun start() {
        // The two requests run independently, so cart data may arrive before or after the first
        // page.
        getPresenter()?.selectCategory(pageNum)
        getPresenter()?.getCartList()
    }

    override fun showCartItems(cartListBeans: List<CartListBean>?) {
        // A new map is built on every call, so items no longer in the cart lose their counts.
        val cartMap: HashMap<String, CartListBean> = HashMap()
        // Cart data that arrives before the first product page is kept and applied once the adapter
        // is created.
        pendingCartMap = cartMap
        // An empty or null cart clears the adapter's cart map and returns early.
        if (cartListBeans == null || cartListBeans.isEmpty()) {
            adapter?.setCartMap(cartMap)
            return
        }
        // pendingCartMap already refers to this map because it was assigned before filling, so the
        // entries added here are what a later adapter receives.
        for (cartListBean: CartListBean in cartListBeans) {
            // Keyed by goodsId as text, e.g. goodsId 42 becomes "42"; a repeated goodsId keeps the
            // last entry.
            cartMap[cartListBean.goodsId.toString() + ""] = cartListBean
        }
        if (adapter != null) {
            adapter!!.setCartMap(cartMap)
        }
    }

    public override fun onClick(v: View?) {
        val viewId: Int? = v?.id
        // Both the back arrow and the return-to-cart button only close this screen; the toolbar
        // opens search.
        if (viewId == R.id.return_cart || viewId == R.id.back_iv) {
            finish()
        } else if (viewId == R.id.rel_toolbar) {
            startActivity(Intent(this, SearchActivity::class.java))
        }
    }
}
