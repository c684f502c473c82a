/*
 * Lists map search suggestions by title and address and marks at most one row's icon as selected.
 * setCurrentIndex stores the chosen index and rebinds all rows.
 */
package com.melvavel.freshapp.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.tencent.lbssearch.`object`.result.SuggestionResultObject.SuggestionData

class MapAdapter(
    layoutId: Int,
    data: MutableList<SuggestionData>?
) : BaseQuickAdapter<SuggestionData, BaseViewHolder>(layoutId, data) {

    private var currentIndex: Int? = null

    override fun convert(
        holder: BaseViewHolder, item: SuggestionData
    ) {
        holder.setText(R.id.tvAddressTitle, item.title)
        holder.setText(R.id.tvAddressInfo, item.address)
        // While currentIndex is still null, no row is selected, even the one at index 0.
        holder.getView<ImageView>(R.id.ivAddress).isSelected =
             currentIndex != null && getItemPosition(item) == currentIndex
    }

    fun setCurrentIndex(index: Int) {
        this.currentIndex = index
        notifyDataSetChanged()
    }
}
