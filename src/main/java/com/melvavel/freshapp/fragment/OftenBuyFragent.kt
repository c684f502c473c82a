/*
 * Lists the logged-in user's frequently bought products, marks those already in the cart and hosts
 * a recommendation child fragment below them. lazyLoad asks the presenter for the products and the
 * cart, and it runs again each time the fragment is shown after being hidden. The results come
 * back through showOftenProducts and showCartList. Cart changes also arrive from
 * LiveDataManager.cartLiveData and go through the same showCartList path. An add-to-cart tap
 * checks the purchase limit and then calls updateCartNum, while the last tapped image is kept for
 * outside code through getFlyImage and clearFlyImage.
 */
package com.melvavel.freshapp.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.api.cart.CartUtils
import app.shop.contract.CartContracts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.OftenProAdapter
import com.melvavel.freshapp.common.RecommandFragment
import com.melvavel.freshapp.presenter.OftenPresenter
import com.mitetra.base.base.BaseMvpFragment

class OftenBuyFragent : BaseMvpFragment<CartContracts.CartListView?, CartContracts.CartListPresenter?>(),
    CartContracts.CartListView, View.OnClickListener {
    private lateinit var mOftenRv: RecyclerView
    private lateinit var mEmpty: MultipleStatusView

    private var loadState = 0

    /**
     * Holds the image last reported by the adapter's onImageClick until clearFlyImage resets it.
     */
    private var flyImage: ImageView? = null
    private var adapter: OftenProAdapter? = null
    override fun getLayoutId(): Int {
        return R.layout.often_buy_fragment
    }

    override fun initView(view: View) {
        super.initView(view)
        // Both views must be found before initRecyclerView, which uses mOftenRv.
        mOftenRv = view.findViewById(R.id.often_rv)
        mEmpty = view.findViewById(R.id.multipleStatusView)
        initRecyclerView()
        initRecommandFragment()
    }

    override fun createPresenter(): CartContracts.CartListPresenter {
        return OftenPresenter()
    }


    private fun initRecommandFragment() {
        // A fragment that the framework restored after a recreation is kept instead.
        if (childFragmentManager.findFragmentByTag("buy_recommand") != null) return
        val transaction = childFragmentManager.beginTransaction()
        transaction.add(R.id.buy_recommand_rl, RecommandFragment(), "buy_recommand")
        transaction.commit()
    }

    /**
     * Nothing is requested when logged out, so the list keeps whatever it showed before.
     */
    override fun lazyLoad() {
        if (LoginStatusUtils.getInStance().isLogin) {
            presenter?.loadOftenProducts()
            // 查询,购物车,同步信息
            presenter?.getCartList()
        }
    }

    private fun initRecyclerView() {
        // Starts with no data, and showOftenProducts fills it later.
        adapter = OftenProAdapter(R.layout.item_often_adapter, null)
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        mOftenRv.layoutManager = layoutManager
        mOftenRv.adapter = adapter
        adapter?.setOnCartClickListener(object : OftenProAdapter.OnCartClickListener {
            override fun onImageClick(img: ImageView) {
                flyImage = img
            }

            override fun onAddCartClick(item: OftenProductBean, pro_num: Int) {
                // Rejects a quantity beyond the item's purchase limit or stock, shows a toast and
                // skips the cart update.
                if (CartUtils.isOverLimit(item.limitNum, item.stock, pro_num)) {
                    showToast("该商品已达最大可购买数")
                    return
                }
                val list: ArrayList<Goods> = java.util.ArrayList<Goods>()
                list.add(Goods(item.id, pro_num, 0))
                presenter?.updateCartNum(list, true)
            }

            override fun onItemClick(item: OftenProductBean, pro_num: Int) {
            }
        })
        // Opens the product detail screen with the id converted to a string by concatenation, plus
        // the item's classifyId.
        adapter?.setOnItemClickListener { adapter: BaseQuickAdapter<*, *>, view: View?, position: Int ->
            val ba_item = adapter.getItem(position) as OftenProductBean
            val i = Intent(activity, ProDuctDetailActivity::class.java)
            i.putExtra("goodId", "" + ba_item.id)
            i.putExtra("classifyId", ba_item.classifyId)
            startActivity(i)
        }
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed and
        // is registered again on each initView. Null payloads are ignored.
        LiveDataManager.cartLiveData.observe(
            viewLifecycleOwner
        ) { cartGoodsBean: CartGoodsBean? ->
            if (cartGoodsBean != null) {
                showCartList(cartGoodsBean.cartGoodsList)
            }
        }
    }

    /**
     * A null or empty result shows the status view's empty state, and otherwise the list is
     * replaced.
     */
    override fun showOftenProducts(product: ArrayList<OftenProductBean>?) {
        if (product != null && !product.isEmpty()) {
            mEmpty.visibility = View.GONE
            adapter?.setList(product)
        } else {
            mEmpty.visibility = View.VISIBLE
            mEmpty.showEmpty()
        }
    }

    override fun showCartList(list: List<CartListBean>?) {
        val map = HashMap<String, CartListBean>()
        // A null list returns before updating the adapter, so the previous cart marks stay in
        // place. An empty list clears them.
        if (list == null || list.isEmpty()) {
            if (list != null) adapter?.updateCartMap(map)
            return
        }
        // Entries of type 2 are left out of the map. Keys are goodsId strings, so a later entry
        // with the same goodsId overwrites an earlier one. For example, two entries for goodsId 7
        // keep only the second.
        for (bean in list) {
            if (bean!!.type != 2) {
                map[bean.goodsId.toString()] = bean
            }
            val num = bean.number
        }
        adapter?.updateCartMap(map)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the products and cart each time the fragment becomes visible again.
        if (!isHidden) {
            lazyLoad()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returns the last tapped image, or null if none was tapped or it was cleared.
     */
    fun getFlyImage(): ImageView? {
        return flyImage
    }

    fun clearFlyImage() {
        flyImage = null
    }
}
