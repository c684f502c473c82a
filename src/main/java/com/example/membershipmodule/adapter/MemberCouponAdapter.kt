/*
 * Shows a list of coupons with one selected entry and reports selection changes through the
 * itemSelected callback. setCoupons replaces the backing list, and each CouponVH binds one coupon
 * and toggles selectedIndex on click. selectedCoupon reads the coupon at selectedIndex, where -1
 * means nothing is selected.
 */
package com.example.membershipmodule.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.membershipmodule.R
import com.melvavel.common.bean.Coupon

/**
 * <pre>
 *     @name 会员可用的优惠券列表
 * </pre>
 */
class MemberCouponAdapter(var itemSelected: (index: Int) -> Unit) :
    RecyclerView.Adapter<MemberCouponAdapter.CouponVH>() {

    /**
     * Starts at 0, so the first coupon counts as selected once a list is set; -1 means no
     * selection.
     */
    private var selectedIndex = 0;

    private val coupons: MutableList<Coupon> = ArrayList()

    val selectedCoupon: Coupon?
        get() {
            // An index of -1 or one past the list size throws and yields null; for example,
            // selectedIndex 3 with two coupons returns null.
            return try {
                coupons[selectedIndex]
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }

    override fun getItemCount(): Int {
        return coupons.size
    }

    override fun onBindViewHolder(holder: CouponVH, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponVH {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.member_coupon_item, parent, false)
        return CouponVH(view)
    }
    @SuppressLint("NotifyDataSetChanged")
    fun setCoupons(newCoupons: List<Coupon>?) {
        coupons.clear()
        newCoupons?.let { coupons.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * This does not notify the adapter, so the new index shows only on the next bind.
     */
    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    inner class CouponVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val priceView: TextView = itemView.findViewById(R.id.price)
        private val describeView: TextView = itemView.findViewById(R.id.describe)
        private val nameView: TextView = itemView.findViewById(R.id.name)
        private val endTimeView: TextView = itemView.findViewById(R.id.use_endtime)
        private val statusView: View = itemView.findViewById(R.id.chooser_status)

        private fun onItemClick(position: Int, view: View) {
            // Clicking the selected row clears the selection to -1, and clicking any other row
            // selects it. The full refresh redraws both the old and the new row.
            selectedIndex = if (position == selectedIndex) {
                itemSelected.invoke(-1)
                -1
            } else {
                itemSelected.invoke(position)
                position
            }
            notifyDataSetChanged()
        }

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            val coupon = coupons[position]
            priceView.text = coupon.reducePrice.toString()
            describeView.text = "满" + coupon.usePrice + "元可用"
            nameView.text = coupon.couponName
            endTimeView.text = coupon.useEndTime + "过期"
            statusView.isSelected = selectedIndex == position
            itemView.isSelected = selectedIndex == position
            // The position is captured at bind time, and the full refresh after each click rebinds
            // it.
            itemView.setOnClickListener { this.onItemClick(position, it) }
        }
    }
}
