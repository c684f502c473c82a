/*
 * Binds shop entries into list rows with name, address and a label shown only when mtdEnabled is
 * 1, and marks the row whose position matches the chosen one. Calling setSelectedPosition redraws
 * every row, so the earlier mark clears.
 */
package com.melvavel.freshapp.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CityBeanItem
import com.melvavel.freshapp.R

class GetShopResultAdapter(layoutId: Int, data: MutableList<CityBeanItem>) :
    BaseQuickAdapter<CityBeanItem, BaseViewHolder>(layoutId, data) {

    /**
     * -1 means nothing is selected, because no item position equals it.
     */
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: CityBeanItem) {
        helper.setText(R.id.txt_name, item.shopName)
        helper.setText(R.id.txt_name_tip, item.address)
        helper.getView<ImageView>(R.id.select_iv).isSelected = selectedPosition == getItemPosition(item)
        if (item.mtdEnabled == 1) {
            helper.setGone(R.id.mtd_label, false)
        } else {
            helper.setGone(R.id.mtd_label, true)
        }
    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }
}
