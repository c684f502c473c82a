/*
 * Drives the cart screen as the view side of CartPresenter. It holds three parallel arrays with
 * one slot per group, and it routes taps to presenter calls carrying the group index. The
 * presenter answers through the CartView2 callbacks, which fill the group lists, the invalid list,
 * the coupons, the delivery note and the total. Loading starts in lazyLoad when the user is logged
 * in, and again on each unhide. Every change of LiveDataManager.cartLiveData is handed to the
 * presenter, whose results come back through showCartGroups.
 */
package com.melvavel.freshapp.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.api.cart.CartUtils
import app.shop.contract.CartContract
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CartAdapter
import com.melvavel.freshapp.adapter.CartInValidAdapter
import com.melvavel.freshapp.adapter.CouponAdapter
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.SelectPro
import com.melvavel.freshapp.presenter.CartPresenter
import com.mitetra.base.base.BaseMvpFragment
import java.math.BigDecimal
import java.util.Locale

/**
 * The cart list: goods in three groups (0 ordinary, 1 newcomer, 2 flash sale, as CartPresenter
 * numbers them) and the invalid goods, the selected total, coupons to claim and checkout.
 */
class CartFragment : BaseMvpFragment<CartContract.CartView2?, CartContract.CartPresenter2?>(),
    CartContract.CartView2, View.OnClickListener {
    /**
     * Index 0, 1 and 2 mean the same group in all three arrays; initView fills them in the order
     * normal, new, kill.
     */
    private val groupLayouts = arrayOfNulls<View>(3)
    private val groupSelectIvs = arrayOfNulls<ImageView>(3)
    private val groupAdapters = arrayOfNulls<CartAdapter>(3)
    private var invalidAdapter: CartInValidAdapter? = null
    private var couponAdapter: CouponAdapter? = null
    private lateinit var invalidLl: View
    private lateinit var emptyTv: TextView
    private lateinit var couponLl: View
    private lateinit var makeCouponTv: TextView
    private lateinit var deliveryNotesTv: TextView
    private lateinit var totalPriceTv: TextView
    private lateinit var settleTv: TextView

    override fun getLayoutId(): Int {
        return R.layout.cart_fragment
    }

    override fun createPresenter(): CartContract.CartPresenter2 {
        return CartPresenter()
    }

    override fun initView(view: View) {
        super.initView(view)
        invalidLl = view.findViewById(R.id.invalid_ll)
        emptyTv = view.findViewById(R.id.empty_tv)
        couponLl = view.findViewById(R.id.coupon_ll)
        makeCouponTv = view.findViewById(R.id.make_coupon_tv)
        deliveryNotesTv = view.findViewById(R.id.delivery_notes_tv)
        totalPriceTv = view.findViewById(R.id.total_price_tv)
        settleTv = view.findViewById(R.id.settle_tv)
        // These three id arrays must stay in the same order, because group is used both as the
        // array index and in presenter calls.
        val layoutIds = intArrayOf(R.id.normal_ll, R.id.new_ll, R.id.kill_ll)
        val selectIds = intArrayOf(R.id.normal_select_iv, R.id.new_select_iv, R.id.kill_select_iv)
        val listIds = intArrayOf(R.id.normal_rv, R.id.new_rv, R.id.kill_rv)
        for (group in 0..2) {
            groupLayouts[group] = view.findViewById(layoutIds[group])
            // Starts with no data; showCartGroups fills it through setList.
            val adapter = CartAdapter(R.layout.item_cart_layout, null)
            adapter.setOnNumClickListener(object : CartAdapter.OnNumClickListener {
                override fun onAdd(count: Int, bean: CartListBean, callback: (Int) -> Unit) {
                    // Plus and minus take the same path, with group captured from the loop.
                    changeNumber(count, bean, group)
                }

                override fun onPrep(count: Int, bean: CartListBean, callback: (Int) -> Unit) {
                    changeNumber(count, bean, group)
                }
            })
            adapter.setOnSelectItemListener(object : CartAdapter.OnSelectItemListener {
                // Sends just this one line, keyed by goods id and type.
                override fun onItemSelected(position: Int, bean: CartListBean) {
                    // position is the new selection state, 1 or 0
                    presenter?.submitGroupProducts(position, arrayListOf(SelectPro(bean.goodsId, bean.type)))
                }
            })
            groupAdapters[group] = adapter
            initList(view.findViewById(listIds[group]), adapter)
            val selectIv = view.findViewById<ImageView>(selectIds[group])
            // Asks for the opposite of the current mark for this group: marked sends 0, unmarked
            // sends 1. The mark itself is refreshed only by showCartGroups.
            selectIv.setOnClickListener { presenter?.updateCount(if (selectIv.isSelected) 0 else 1, group) }
            groupSelectIvs[group] = selectIv
        }
        invalidAdapter = CartInValidAdapter(R.layout.item_cart_invalid_layout, arrayListOf())
        initList(view.findViewById(R.id.invalid_rv), invalidAdapter!!)
        couponAdapter = CouponAdapter(R.layout.item_coupon_layout, arrayListOf())
        // Sends the tapped coupon together with its adapter position.
        couponAdapter?.setOnItemClickListener { _, _, position ->
            presenter?.applyCoupon(couponAdapter?.getItem(position), position)
        }
        val couponRv = view.findViewById<RecyclerView>(R.id.coupon_rv)
        // Coupons scroll sideways in one row.
        couponRv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        couponRv.adapter = couponAdapter
        view.findViewById<View>(R.id.clear_invalid_tv).setOnClickListener(this)
        view.findViewById<View>(R.id.delete_tv).setOnClickListener(this)
        settleTv.setOnClickListener(this)
        // Shows the empty total before any data arrives: ￥0.00 and 去结算 with no count.
        showTotal(0.0, 0)
        // Every cart reload, from this screen or any other, reaches the groups through the LiveData.
        LiveDataManager.cartLiveData.observe(viewLifecycleOwner) { presenter?.showSelectedCarts(it?.cartGoodsList) }
    }

    private fun initList(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter
    }

    /** Below one the line is deleted; above the stock nothing is sent. */
    private fun changeNumber(count: Int, bean: CartListBean, group: Int) {
        // Example: minus at 1 asks for 0, so the line goes to updateItemState by its index in this
        // group's adapter.
        if (count < 1) {
            presenter?.updateItemState(groupAdapters[group]!!.data.indexOf(bean), group)
            return
        }
        // When CartUtils.isOverLimit refuses the count, only a toast shows and no request is sent.
        if (CartUtils.isOverLimit(null, bean.stock, count)) {
            showToast("该商品已达最大可购买数")
            return
        }
        // Sends the requested count for this one item, keyed by goods id and type.
        presenter?.updateCartNum(arrayListOf(Goods(bean.goodsId, count, bean.type)), false)
    }

    override fun lazyLoad() {
        // Logged-out users trigger no request, so the screen keeps whatever it had.
        if (LoginStatusUtils.getInStance().isLogin()) {
            presenter?.getCartList()
            presenter?.clearCart()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads each time the fragment is shown again.
        if (!hidden) {
            lazyLoad()
        }
    }

    override fun showCartGroups(
        killItems: MutableList<CartListBean>?,
        newItems: MutableList<CartListBean>?,
        normalItems: MutableList<CartListBean>?
    ) {
        emptyTv.visibility = View.GONE
        var total = 0.0
        var count = 0
        // The order normal, new, kill matches the array indexes, not the parameter order.
        arrayOf(normalItems, newItems, killItems).forEachIndexed { group, items ->
            groupLayouts[group]?.visibility = if (items.isNullOrEmpty()) View.GONE else View.VISIBLE
            // Copies the items into a new ArrayList, so the adapter holds its own list.
            groupAdapters[group]?.setList(items?.let { ArrayList(it) })
            // The group mark is on only when the group is non-empty and every line in it is
            // selected.
            groupSelectIvs[group]?.isSelected = !items.isNullOrEmpty() && items.all { it.selection == 1 }
            items?.filter { it.selection == 1 }?.forEach {
                // The sum runs across all groups. Example: selected lines of 2 x 3.5 and 1 x 10.0
                // give a total of 17.0 and a count of 3.
                total += it.price * it.number
                count += it.number
            }
        }
        showTotal(total, count)
    }

    private fun showTotal(total: Double, count: Int) {
        // Rounds half up to two places: 9.999 becomes 10.0 and shows as ￥10.00.
        val amount = BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        totalPriceTv.text = String.format(Locale.US, "合计：￥%.2f", amount)
        // A count of 3 shows as 去结算(3); zero shows no brackets.
        settleTv.text = if (count > 0) "去结算($count)" else "去结算"
    }

    override fun showCartList(list: MutableList<CartListBean>) {
        // The invalid block is shown only when there are invalid lines.
        invalidLl.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        invalidAdapter?.setList(list)
    }

    override fun onCartEmpty() {
        // Hides the groups, the invalid block and the coupon hint; the coupon strip and delivery
        // note keep their state.
        groupLayouts.forEach { it?.visibility = View.GONE }
        invalidLl.visibility = View.GONE
        makeCouponTv.visibility = View.GONE
        emptyTv.visibility = View.VISIBLE
        showTotal(0.0, 0)
    }

    override fun onRequestFinished() {
        // Only hides the empty text; the lists keep their data.
        emptyTv.visibility = View.GONE
    }

    override fun showMessage2(msg: String?) {
        showToast(msg ?: "")
    }

    override fun showMakeCouponList(makeCouponList: MakeCouponList?) {
        // The hint uses the first entry of couponList, and falls back to the last entry of
        // canUseList.
        val next = makeCouponList?.couponList?.firstOrNull()
        val reached = makeCouponList?.canUseList?.lastOrNull()
        makeCouponTv.visibility = if (next == null && reached == null) View.GONE else View.VISIBLE
        if (next != null) {
            // next being non-null means makeCouponList is non-null here. Example: usePrice 50 with
            // totalAmount 38.5 shows 11.5 as the amount still missing.
            val missing = BigDecimal(next.usePrice - makeCouponList.totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            makeCouponTv.text = "还差${missing}元减${next.reducePrice}元"
        } else if (reached != null) {
            makeCouponTv.text = "已满${reached.usePrice}元减${reached.reducePrice}元"
        }
    }

    override fun showCouponCount(coupons: Int, quantity: Int) {
        // coupons is the answer's code, quantity the claimed coupon's position
        if (coupons == 0) {
            // getOrNull ignores a position outside the list.
            couponAdapter?.data?.getOrNull(quantity)?.taked = true
        }
    }

    override fun showCoupons(couponList: ArrayList<CouponListBean>?) {
        // The strip is hidden for a null or empty list.
        couponLl.visibility = if (couponList.isNullOrEmpty()) View.GONE else View.VISIBLE
        couponAdapter?.setList(couponList)
    }

    override fun showDeliveryActivity(orderActivityInfo: DeliveryActivityBean?) {
        deliveryNotesTv.visibility = if (orderActivityInfo == null) View.GONE else View.VISIBLE
        orderActivityInfo?.let {
            // Type 1 reads as a fee reduction of feeReduced; any other type reads as free
            // delivery.
            deliveryNotesTv.text = if (it.type == 1) "满${it.totalFeeLimit}元减免${it.feeReduced}元配送费" else "满${it.totalFeeLimit}元免配送费"
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.settle_tv -> presenter?.openCartPage(requireContext())
            // Uses 3 for the invalid list, outside the group indexes 0 to 2.
            R.id.clear_invalid_tv -> presenter?.changeQuantity(3)
            R.id.delete_tv -> {
                for (group in 0..2) {
                    // One request per group that has at least one selected line; groups with none
                    // are skipped.
                    if (groupAdapters[group]?.data?.any { it.selection == 1 } == true) {
                        presenter?.changeQuantity(group)
                    }
                }
            }
        }
    }

    companion object {
        fun newInstance(): CartFragment {
            return CartFragment()
        }
    }
}
