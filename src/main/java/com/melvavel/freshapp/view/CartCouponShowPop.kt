/*
 * Shows a bottom popup listing coupons, or an empty placeholder when the list given to the
 * constructor is null or empty. For the coupon layout, getChildView builds the adapter and
 * forwards claim taps to OnGetCouponListener together with the row position and the adapter, so
 * the caller can refresh that row. The adapter's H5 action only dismisses the popup.
 * updateCouponListData later replaces the adapter's data.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CartCouponPopAdapter

class CartCouponShowPop : PopWindow.ViewInterface {
    /**
     * Stays null when the list was empty at build time, since the adapter is only created for a
     * non-empty list.
     */
    private var adapter: CartCouponPopAdapter? = null
    private var mPopAllWindow: PopWindow? = null
    private var context: Context? = null
    private var list: ArrayList<CouponListBean>? = null

    public interface OnGetCouponListener {
        fun getCoupon(bean: CouponListBean?,positon:Int,adapter: CartCouponPopAdapter?)

        fun getOrderCoupon(bean: Coupon?)
    }

    private var listener: OnGetCouponListener? = null

    constructor(
        layoutResId: Int,
        view: View,
        context: Context,
        list: ArrayList<CouponListBean>?
    ) {
        this.context = context
        this.list = list
        setShowPop(layoutResId, view, context)
    }


    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context) //设置布局文件
            .setView(layoutId) //设置宽高
            .setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) //设置背景暗度
            .setBackGroundLevel(0.5f)
            //设置动画
            .setAnimStyle(R.style.AnimUp) //设置子视图回调
            .setChildrenView(this) //build()
            .create()
        mPopAllWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

        if (layoutResId == R.layout.coupon_show_popwindow) {

            val couponRv: RecyclerView = view.findViewById(R.id.coupon_pop_rv)
            val close: ImageView = view.findViewById(R.id.close)

            val emptyView:View =view.findViewById(R.id.empty_view)

            // A null list is treated the same as an empty one, and both show the placeholder.
            if (list.isNullOrEmpty()) {
                emptyView.visibility =View.VISIBLE
                couponRv.visibility = View.GONE
            } else {
                emptyView.visibility =View.GONE
                couponRv.visibility = View.VISIBLE
                adapter = CartCouponPopAdapter(R.layout.item_coupon_pop_adapter)
                adapter?.setList(list)

                var layoutManager =
                    LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false
                    )
                couponRv.adapter = adapter
                couponRv.layoutManager = layoutManager
                // A zero change duration means a row that is notified as changed after a claim
                // redraws at once, without the change animation.
                couponRv.itemAnimator?.changeDuration = 0L
                adapter?.setListener(object : CartCouponPopAdapter.CouponActionListener {
                    override fun onGetCoupon(item: CouponListBean?, positon: Int) {
                        if (listener != null) {
                            // The adapter is passed along so the caller can update the claimed row
                            // in place.
                            listener?.getCoupon(item, positon,adapter)
                        }
                    }

                    override fun onJumpH5() {
                        mPopAllWindow?.dismiss()
                    }
                })
            }

            close.setOnClickListener { //onclick listener
                mPopAllWindow?.dismiss()
            }

        }
    }

    fun setOnGetCouponListener(listener: OnGetCouponListener) {
        this.listener = listener
    }

    /**
     * Has no effect when the adapter was never created, that is, when the initial list was null or
     * empty.
     */
    fun updateCouponListData(list: ArrayList<CouponListBean>) {
        adapter?.setList(list)
    }
}
