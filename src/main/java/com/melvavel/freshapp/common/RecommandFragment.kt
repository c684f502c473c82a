/*
 * Shows recommended products in a two-column staggered grid and keeps each card's cart quantity in
 * step with the shopping cart. Data arrives through presenter callbacks (showRecordList,
 * showProducts) and through the cart LiveData observed in initView. Those callbacks read the
 * adapter and tip image, which exist only after initView. lazyLoad runs again each time the
 * fragment is unhidden. Cart taps are sent to the presenter as quantity updates. The last animated
 * image is kept for getPictureView.
 */
package com.melvavel.freshapp.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.shop.api.cart.CartUtils
import app.shop.contract.ClassifyContracts
import com.chad.library.adapter.base.BaseQuickAdapter
import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.ProDuctDetailActivity
import com.melvavel.freshapp.adapter.ProAdapter
import com.melvavel.freshapp.presenter.CommandPresenter
import com.mitetra.base.base.BaseMvpFragment

class RecommandFragment : BaseMvpFragment<ClassifyContracts.ClassifyView, ClassifyContracts.ClassifyPresenter>(), ClassifyContracts.ClassifyView {
    private var recyclerView: RecyclerView? = null
    private var adapter: ProAdapter? = null
    private var tipImage: ImageView? = null
    override fun createPresenter(): ClassifyContracts.ClassifyPresenter {
        return CommandPresenter()
    }

    private var pictureView: ImageView? = null
    /**
     * Returns the image stored by the most recent onAddCartAnimate callback, or null before any
     * cart tap.
     */
    fun getPictureView(): ImageView? {
        return pictureView
    }

    /**
     * The cart list is requested only for logged-in users, through the presenter cast to
     * IComCartPresenter.
     */
    override fun lazyLoad() {
        //进去分类页面就去取分类数据
        presenter?.loadClassifyList()
        if (LoginStatusUtils.getInStance().isLogin) {
            (presenter as IComCartPresenter?)?.getCartList()
        }
    }

    /**
     * Builds a goodsId-to-entry map for the adapter and skips entries whose type is 2. With a
     * duplicate goodsId, the later entry wins. A null list leaves the adapter's current cart map
     * as it was.
     */
    override fun showProducts(list: List<CartListBean>?) {
        val map = HashMap<String, CartListBean>()
        if (list != null) {
            for (bean in list) {
                if (bean.type != 2) {
                    map[bean.goodsId.toString()] = bean
                }
            }
            adapter?.setCartMap(map)
        }
    }
    override fun showRecordList(recordList: List<RecordsBean>?) {
        // The tip image is shown only while there are records. An empty or null list clears the
        // grid and hides the tip.
        if (null != recordList && recordList.isNotEmpty()) {
            tipImage!!.visibility = View.VISIBLE
            adapter!!.setList(recordList)
        } else {
            adapter?.setList(null)
            tipImage!!.visibility = View.GONE
        }
    }

    override fun initView(rootView: View) {
        super.initView(rootView)
        recyclerView = rootView.findViewById<RecyclerView>(R.id.recomand_pro)
        tipImage = rootView.findViewById<ImageView?>(R.id.recommand_tip)
        adapter = ProAdapter(R.layout.frmagent_adapter_item, null)
        // Two spans, vertical scrolling.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView!!.adapter = adapter
        recyclerView!!.layoutManager = layoutManager
        adapter!!.setOnItemClickListener {
            adapter: BaseQuickAdapter<*, *>, _: View, position: Int -> onProductClick(adapter, position)
        }
        adapter!!.setOnCartClickListener(object : ProAdapter.OnCartClickListener {
            override fun onAddCart(item: RecordsBean, goodsNum: Int) {
                // When CartUtils.isOverLimit returns true for the item's limit, stock and
                // requested count, the user sees a toast and no update is sent.
                if (CartUtils.isOverLimit(item.limitNum, item.stock, goodsNum)) {
                    showToast("该商品已达最大可购买数")
                    return
                }
                val goodList = ArrayList<Goods>()
                // The item id must be present and numeric, or this line throws. The third Goods
                // argument is always 0 here.
                goodList.add(Goods(item.id!!.toInt(), goodsNum, 0))
                presenter?.updateCartNum(goodList, false)
            }

            override fun onAddCartAnimate(iv: ImageView) {
                pictureView = iv
            }
        })
        // Observing with the view lifecycle stops updates after the view is destroyed. Each cart
        // update re-runs showProducts.
        LiveDataManager.getCartLiveData().observe(getViewLifecycleOwner()) {
            if (it != null) {
                showProducts((it as CartGoodsBean).cartGoodsList)
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads the grid and cart whenever the fragment becomes visible again.
        if (!isHidden) {
            lazyLoad()
        }

    }

    private fun onProductClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val beStopBusiness = LiveDataManager.canBuy.value as Int?
        if (beStopBusiness != null && beStopBusiness == 0) {
            return
        }
        val bean = adapter.getItem(position) as RecordsBean
        val intent = Intent(activity, ProDuctDetailActivity::class.java)
        val bundle = Bundle()
        bundle.putString("goodId", bean.id)
        bundle.putString("classifyId", bean.classifyId)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun getLayoutId(): Int {
        return R.layout.common_recommand_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
