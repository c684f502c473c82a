/*
 * Shows a bottom popup that lists coupons for an order and lets the user pick one. The constructor
 * stores the list and the currently chosen coupon, then builds and shows the PopWindow with itself
 * as the ViewInterface, so getChildView fills the inflated layout. A null or empty list shows an
 * empty view instead of the list; otherwise the list goes to a CouponPopOrderAdapter with the
 * chosen coupon marked by its position. Picking a coupon passes it to the OnGetCouponListener set
 * through setOnGetCouponListener and closes the popup.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CouponPopOrderAdapter

class OrderCouponShowPop(layoutResId:Int,view: View, context: Context, list:ArrayList<Coupon>?,bean: Coupon?):PopWindow.ViewInterface {
    private var mPopAllWindow: PopWindow?=null
    private var context: Context? = null
    private var list:ArrayList<Coupon>?= null
    private var selectCoupon:Coupon?=null
    private var listener: OnGetCouponListener? = null
    /**
     * Position of the preselected coupon in list, or -1 when there is none.
     */
    private var index = 0
    init {
        this.context = context
        this.list = list
        this.selectCoupon = bean
        setShowPop(layoutResId, view, context)
    }


    private fun setShowPop(layoutId: Int, root: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context)
            .setView(layoutId)
            .setWidthAndHeight(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ) //设置显示的大小，不设置就默认包裹内容
            .setBackGroundLevel(0.5f) //取值范围0.0f-1.0f 值越小越暗
            .setAnimStyle(R.style.AnimUp) //设置显示的动画，也可以不设置使用默认的
            .setChildrenView(this)
            .create() //创建PopWindow
        mPopAllWindow?.showAtLocation(root, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // Only the coupon_show_popwindow layout is wired; any other layout id leaves the view
        // untouched.
        if (layoutResId == R.layout.coupon_show_popwindow) {
            val rv = view.findViewById<RecyclerView>(R.id.coupon_pop_rv)
            val close = view.findViewById<ImageView>(R.id.close)
            val title = view.findViewById<TextView>(R.id.title)
            val emptyView=view.findViewById<View>(R.id.empty_view)
            title.text= "选择优惠券"

            // With an empty list no adapter is built, so no pick can be reported and only close
            // works.
            if (list==null || list?.isEmpty()==true){
                emptyView.visibility = View.VISIBLE
                rv.visibility = View.GONE
            }else{
                val adapter = CouponPopOrderAdapter(R.layout.item_coupon_select_adapter)
                index = if (selectCoupon!=null){
                    // indexOf matches by equals, so a coupon not present in the list also yields
                    // -1.
                    list?.indexOf(selectCoupon)?:-1
                }else{
                    -1
                }
                adapter.setSelectedPosition(index)
                adapter.setList(list)
                val layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
                rv.adapter = adapter
                rv.layoutManager = layoutManager
                rv.addItemDecoration(OrderCouponSelectItemDecoration())
                adapter.setListener(object :CouponPopOrderAdapter.CouponSelectListener{
                    override fun onGetCoupon(item:Coupon?) {
                        // The picked coupon, possibly null, goes to getOrderCoupon; with no
                        // listener set it is dropped, but the popup still closes.
                        listener?.getOrderCoupon(item)
                        mPopAllWindow?.dismiss()
                    }

                    // onJumpH5 only closes the popup; no coupon is reported.
                    override fun onJumpH5() {
                        mPopAllWindow?.dismiss()
                    }

                })
            }
            close.setOnClickListener {
                mPopAllWindow?.dismiss()
            }
        }
    }

    fun setOnGetCouponListener(listener: OnGetCouponListener){
        this.listener = listener
    }

    /**
     * Callback for coupon picks; this popup only ever calls getOrderCoupon.
     */
    interface OnGetCouponListener{
        fun getCoupon(bean: CouponListBean?)
        fun getOrderCoupon(bean: Coupon?)
    }

}
