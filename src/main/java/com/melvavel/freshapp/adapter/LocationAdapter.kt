/*
 * Binds nearby shop rows for a location dialog, with one row highlighted as the current choice.
 * The highlight is kept as a single currentIndex that starts at 0, so the first row is highlighted
 * at first. setCurrentIndex moves it and rebinds the whole list.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.NearBean
import com.melvavel.freshapp.R

class LocationAdapter(data: MutableList<NearBean>?)
    : BaseQuickAdapter<NearBean, LocationAdapter.LocaitonViewHolder>(R.layout.item_location_dialog, data) {

    private var currentIndex = 0

    override fun convert(holder: LocaitonViewHolder, bean: NearBean) {
        holder.shopNameText.text = bean.shopName
        // Parts are joined with no separator, and null or empty parts are skipped: province A, no
        // city, area B and address C give "ABC".
        val address = StringBuilder()
        if (!bean.province.isNullOrEmpty()) {
            address.append(bean.province)
        }
        if (!bean.city.isNullOrEmpty()) {
            address.append(bean.city)
        }
        if (!bean.area.isNullOrEmpty()) {
            address.append(bean.area)
        }
        if (!bean.address.isNullOrEmpty()) {
            address.append(bean.address)
        }
        holder.addressText.text = address.toString()
        // The distance is shown as stored, labelled in kilometres.
        holder.distanceText.text = "距您：${bean.distance}千米"
        // The selected row gets the selected status icon and an orange address. Every other row is
        // reset, because recycled holders keep their last colour.
        if (currentIndex == holder.layoutPosition) {
            holder.statusIcon.isSelected = true
            holder.addressText.setTextColor(Color.parseColor("#FF7142"))
        } else {
            holder.addressText.setTextColor(Color.parseColor("#666666"))
            holder.statusIcon.isSelected = false
        }
        // Any other type clears the tag text.
        if (bean.type == "often_order") {
            holder.getView<TextView>(R.id.often_order).text = "经常下单"
        } else if (bean.type == "near") {
            holder.getView<TextView>(R.id.often_order).text = "距离最近"
        } else {
            holder.getView<TextView>(R.id.often_order).text = ""
        }
    }

    fun setCurrentIndex(index: Int) {
        currentIndex = index
        notifyDataSetChanged()
    }

    inner class LocaitonViewHolder(view: View) : BaseViewHolder(view){
        var shopNameText: TextView = view.findViewById(R.id.shop_name)
        var oftenOrderText: TextView = view.findViewById(R.id.often_order)
        var distanceText: TextView = view.findViewById(R.id.juli)
        var extraText: TextView = view.findViewById(R.id.tom)
        var addressText: TextView = view.findViewById(R.id.addrress)
        var statusIcon: ImageView = view.findViewById(R.id.status)
    }
}
