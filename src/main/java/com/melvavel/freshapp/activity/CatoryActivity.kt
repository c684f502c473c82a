/*
 * Two-level category browser. start asks the presenter for the category tree and the cart
 * contents. showClassifies fills a horizontal row of top-level categories and passes the first
 * entry's children to showClassifyList. showClassifyList fills a vertical child list and tells the
 * CategoryFragment which child id to display. topicIndex and childIndex hold the current
 * selection, and ChangeCategory events step childIndex through the child list. CartEvent reloads
 * the cart, which showCartItems sums into a badge and a total price. initView must add the
 * fragment before presenter results arrive, because every switchCategory call goes through a safe
 * call on categoryFragment.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.event.CartEvent
import com.melvavel.common.event.ChangeCategory
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CatoryTopicAdapter
import com.melvavel.freshapp.adapter.ChildClassAdapter
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.fragment.CategoryFragment
import com.melvavel.freshapp.presenter.CatoaryPresenter
import com.mitetra.base.base.BaseMvpActivity
import app.shop.api.cart.CartNavigator
import app.shop.contract.ClassifyContract.ClassifyListPresenter
import app.shop.contract.ClassifyContract.ClassifyListView
import com.statusbar.library.StatusBarUtil
import java.math.BigDecimal
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CatoryActivity : BaseMvpActivity<ClassifyListView, ClassifyListPresenter>(), View.OnClickListener, ClassifyListView {


    lateinit var mRv1: RecyclerView
    lateinit var mBack: ImageView

    lateinit var mTop: RelativeLayout

    lateinit var mChildRv: RecyclerView

    lateinit var mTitleRl: RelativeLayout
    lateinit var mAllCategory: ImageView

    lateinit var mProFl: FrameLayout
    private var categoryFragment: CategoryFragment? = null

    lateinit var mCartRlView: RelativeLayout
    lateinit var mCartNum: TextView
    lateinit var mPrice: TextView
    lateinit var mToOrder: TextView
    lateinit var mMultipleStatusView: MultipleStatusView

    var topicIndex = 0
    var topicAdapter: CatoryTopicAdapter? = null

    var childClassAdapter: ChildClassAdapter? = null
    /**
     * Position of the selected child in the current child list. It is shared by showClassifyList,
     * the child click listener and onChangeToNext, and it is reset to 0 whenever a new top-level
     * category is chosen.
     */
    var childIndex = 0

    var classifyList = ArrayList<ClassifyBean>()

    override fun attachLayoutRes(): Int {
        return R.layout.catory_activity
    }

    override fun initData() {


    }

    override fun start() {
        presenter?.loadClassifies()
        presenter?.getCartList()
    }


    override fun initView() {
        super.initView()
        mRv1 = findViewById(R.id.catory_rl1)
        mBack = findViewById(R.id.back)
        mTop = findViewById(R.id.top_rl)
        mChildRv = findViewById(R.id.rv2)
        mTitleRl = findViewById(R.id.title_rl)
        mProFl = findViewById(R.id.pro_content)
        mAllCategory = findViewById(R.id.all_category)
        mCartRlView = findViewById(R.id.cart_rl_view)
        mCartNum = findViewById(R.id.sum)
        mPrice = findViewById(R.id.total_price)
        mToOrder = findViewById(R.id.to_jiesuan)
        mMultipleStatusView = findViewById(R.id.multipleStatusView)

        StatusBarUtil.translucent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingTop(this, mTop)


        mBack.setOnClickListener(this)
        mAllCategory.setOnClickListener(this)
        mToOrder.setOnClickListener(this)
        mCartRlView.setOnClickListener(this)

        showCategoryFragment()
    }


    /**
     * Each call creates a new fragment and adds it under the tag "mine". commitAllowingStateLoss
     * lets the commit go through even after the activity's state has been saved.
     */
    private fun showCategoryFragment() {
        categoryFragment = CategoryFragment.newInstance()
        val beginTransaction = supportFragmentManager.beginTransaction()

        categoryFragment?.let { beginTransaction.add(R.id.pro_content, it, "mine") }
        beginTransaction.commitAllowingStateLoss()
    }

    override fun createPresenter(): ClassifyListPresenter {
        return CatoaryPresenter()
    }

    override fun showLoading(integer: Int?) {
        mMultipleStatusView.showLoading()
    }

    override fun hideLoading() {
        super.hideLoading()
        mMultipleStatusView.showContent()
    }

    /**
     * The list is copied before the empty check, so an empty result clears classifyList but leaves
     * the adapters and the fragment showing what they had before. A non-empty result builds a new
     * top adapter, highlights position 0 and shows that entry's children.
     */
    override fun showClassifies(classifies: ArrayList<ClassifyBean>) {
        classifyList.clear()
        classifyList.addAll(classifies)
        if (classifies.isEmpty()) {
            return
        }

        topicAdapter = CatoryTopicAdapter(R.layout.item_catory_show, classifies)
        val gridLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)

        mRv1.layoutManager = gridLayoutManager
        mRv1.adapter = topicAdapter
        topicAdapter?.setSelectedPosition(0)
        topicAdapter?.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // childIndex is reset before the new child list is shown. Otherwise an index from
                // a longer list could point past the end of the new one, for example index 4 in a
                // list of 2.
                childIndex = 0
                topicIndex = position
                val bean = adapter.getItem(position) as ClassifyBean
                showClassifyList(bean.classifyBeanList as ArrayList<ClassifyBean>)
                topicAdapter?.setSelectedPosition(position)
            }

        })
        val classifyBeans = classifies[0].classifyBeanList
        showClassifyList(classifyBeans as ArrayList<ClassifyBean>)

    }

    /**
     * An empty list returns early, so the previous children stay visible and the fragment is not
     * switched. The first non-empty call creates the adapter, the layout manager and the click
     * listener. Later calls only swap the data with setList and keep that listener. Both paths
     * highlight childIndex and switch the fragment to that child's id.
     */
    override fun showClassifyList(classifies: ArrayList<ClassifyBean>) {
        if (classifies.isEmpty()) {
            return
        }

        if (childClassAdapter == null) {
            childClassAdapter = ChildClassAdapter(R.layout.item_child_catory_show, classifies)
            val gridLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            mChildRv.layoutManager = gridLayoutManager
            mChildRv.adapter = childClassAdapter
            childClassAdapter?.updateIndex(childIndex)
            val classifyBean = classifies[childIndex]
            categoryFragment?.switchCategory(classifyBean.id.toString())

            childClassAdapter?.setOnItemClickListener { adapter, view, position ->
                childClassAdapter?.updateIndex(position)
                val bean = adapter.getItem(position) as ClassifyBean
                categoryFragment?.switchCategory(bean.id.toString())
                childIndex = position
            }
        } else {
            childClassAdapter?.setList(classifies)
            childClassAdapter?.updateIndex(childIndex)
            categoryFragment?.switchCategory(classifies[childIndex].id.toString())
        }

    }


    // Selects the previous or next child category
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeToNext(event: ChangeCategory) {

        LogUtils.i("fragment", "size::${childClassAdapter?.data?.size} childIndex--${childIndex}")
        // "up" moves back one unless the first child is already selected. Any other type moves
        // forward. With 3 children and childIndex 2, a forward step makes the index 3, which is
        // not less than 3, so it goes back to 2, shows a toast and returns.
        if (("up") == event.type) {
            if (0 == childIndex) {
                return
            }
            childIndex--
        } else {
            childIndex++
            if (childIndex >= childClassAdapter?.data!!.size) {
                childIndex--
                Toast.makeText(this, "没有更多了", Toast.LENGTH_SHORT).show()
                return
            }
        }
        // This is reached only when the index actually moved. The highlight and the fragment are
        // then updated together.
        childClassAdapter?.updateIndex(childIndex)
        val classifyBean = childClassAdapter?.getItem(childIndex) as ClassifyBean
        categoryFragment?.switchCategory(classifyBean.id.toString())
    }

    /**
     * With ThreadMode.ASYNC, EventBus calls this method on a background thread. It only asks the
     * presenter to reload the cart, and the result comes back through showCartItems.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onAcceptCartPro(event: CartEvent) {
        presenter?.getCartList()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> {
                finish()
            }
            R.id.cart_rl_view -> {
                CartNavigator.goToAppointment(this, 3)
            }
            R.id.to_jiesuan -> {
                // The extra carries whatever showCartItems last stored, which is an empty list if
                // the cart has not loaded yet.
                val intent = Intent(this, OrderActivity::class.java)
                intent.putExtra("cartlist", cartList)
                startActivity(intent)
            }
        }
    }

    private val cartList: java.util.ArrayList<CartListBean> = ArrayList()
    /**
     * cartList is replaced with the new items. A null or empty list hides the count badge and
     * leaves the price text as it was. Otherwise only items with selection == 1 are counted. For
     * example, (number 2, price 3.5, selected) and (number 1, price 10.0, unselected) give a count
     * of 2 and money of 7.0. The badge is shown even when the selected count is 0.
     */
    override fun showCartItems(carts: List<CartListBean>?) {
        cartList.clear()
        carts?.let { cartList.addAll(it) }
        carts?.let {
            if (it.isNotEmpty()) {
                mCartNum.visibility = View.VISIBLE
                var sum = 0
                var money: Double = 0.0
                carts.forEach {
                    if (it.selection == 1) {
                        sum += it.number
                        money += it.price.times(it.number)
                    }
                }
                mCartNum.text = sum.toString() + ""
                // The total is rounded to two places with HALF_UP and then turned back into a
                // Double string, so 7.00 becomes "7.0" before FontUtils formats it and
                // Html.fromHtml renders it.
                val setScale = BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP)
                val priceFont = FontUtils.getPriceFont(setScale.toDouble().toString())
                mPrice.text = Html.fromHtml(priceFont)
            } else {
                mCartNum.visibility = View.GONE
            }
        } ?: kotlin.run {
            mCartNum.visibility = View.GONE
        }

    }


}
