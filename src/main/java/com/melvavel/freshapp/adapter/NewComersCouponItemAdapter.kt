/*
 * Shows coupons in a RecyclerView: updateCoupons replaces the whole backing list and redraws every
 * row, and each holder reads its coupon from that list by position when bound. Each row shows the
 * reduction amount, a minimum-spend line built from usePrice, and the rule name.
 */
package com.melvavel.freshapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.bean.Coupon
import com.melvavel.freshapp.R

class NewComersCouponItemAdapter : RecyclerView.Adapter<NewComersCouponItemAdapter.NewComersCouponItemVH>() {
    /**
     * Backing list owned by the adapter; only updateCoupons changes it, so getItemCount and bind
     * agree on its size.
     */
    private val coupons = mutableListOf<Coupon>()

    inner class NewComersCouponItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val priceView = itemView.findViewById<TextView>(R.id.price)
        private val usePriceView = itemView.findViewById<TextView>(R.id.usePrice)
        private val typeView = itemView.findViewById<TextView>(R.id.type)
        fun bind(position: Int) {
            coupons[position]?.let {
                priceView.text = it.reducePrice.toString()
                usePriceView.text = "满${it.usePrice}元可用"
                // A null rule name becomes an empty string so a recycled row does not keep the
                // previous coupon's text.
                typeView.text = it.ruleName ?: ""


            }

        }
    }

    override fun onBindViewHolder(holder: NewComersCouponItemVH, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewComersCouponItemVH {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.new_comers_coupon_item, parent,false)
        return NewComersCouponItemVH(inflate)
    }

    fun updateCoupons(dataList: List<Coupon>) {
        coupons.clear()
        coupons.addAll(dataList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = coupons.size
}
