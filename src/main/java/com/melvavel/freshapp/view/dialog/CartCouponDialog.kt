/*
 * Shows a list of coupons in a full-width dialog. setCouponList stores the list and either builds
 * the RecyclerView or, for a null or empty list, shows the empty view instead. When an item's
 * claim action is tapped, the tap goes to the OnGetCouponListener together with the adapter, and
 * updateCouponListData can later replace the adapter's rows. The other item action closes the
 * dialog. initView must have bound the views before setCouponList runs, because setCouponList uses
 * them.
 */
package com.melvavel.freshapp.view.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.dialog.BaseDialog
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CartCouponPopAdapter

class CartCouponDialog(context: Context?, locationView: BaseDialog.LocationView?, themeResId: Int) : BaseDialog(context, locationView, themeResId) {

   private lateinit var mRv:RecyclerView
   private lateinit var mClose:ImageView
   private var adapter:CartCouponPopAdapter ?= null
   /**
    * Starts as null until setCouponList assigns it.
    */
   private var list:ArrayList<CouponListBean> ?= null
   private lateinit var emptyView: View
   private var listener:OnGetCouponListener? = null


    init {
        setFullWith(true)
    }

    override fun initView() {
        mRv = findViewById(R.id.coupon_pop_rv)
        mClose = findViewById(R.id.close)
        emptyView = findViewById(R.id.empty_view)
        mClose.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each call with a non-empty list creates a new adapter. A later call with an empty list hides
     * the RecyclerView but leaves the previous adapter assigned.
     */
    fun setCouponList(list:ArrayList<CouponListBean>?){
        this.list = list
        initRecycleView()
    }
    fun setOnGetCouponListener(listener: OnGetCouponListener){
       this.listener = listener
    }

    /**
     * Does nothing until setCouponList has built an adapter from a non-empty list, since adapter
     * is null before that.
     */
    fun updateCouponListData(list: ArrayList<CouponListBean>){
        adapter?.setList(list)
    }

    private fun initRecycleView(){
       if(list.isNullOrEmpty()){
           emptyView.visibility = View.VISIBLE
           mRv.visibility = View.GONE
       }else{
           emptyView.visibility = View.GONE
           mRv.visibility = View.VISIBLE
           adapter = CartCouponPopAdapter(R.layout.item_coupon_pop_adapter)
           adapter?.setList(list)
           val linearLayoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false)
           mRv.adapter = adapter
           mRv.layoutManager = linearLayoutManager
           // A change duration of zero makes an updated coupon row redraw without a change
           // animation.
           mRv.itemAnimator?.changeDuration = 0
           adapter?.setListener(object : CartCouponPopAdapter.CouponActionListener {
               override fun onGetCoupon(item: CouponListBean?, positon: Int) {
                  // The adapter is passed on so the listener can update the claimed row. A
                  // listener must be set before any claim tap, or the non-null assertion throws.
                  listener!!.getCoupon(item,positon,adapter)
               }

               override fun onJumpH5() {
                  dismiss()
               }

           })
       }

    }


    /**
     * Implemented by the host to carry out the claim; positon is the tapped item's adapter
     * position.
     */
    interface OnGetCouponListener{
        fun getCoupon(bean: CouponListBean?, positon: Int, adapter: CartCouponPopAdapter?)
        fun getOrderCoupon(bean: Coupon?)
    }

    override fun layoutId(): Int {
        return R.layout.coupon_show_popwindow
    }
}
