/*
 * Shows product parameters as key and value rows, writing the key with a trailing colon, e.g.
 * "Weight:" beside "500g".
 */
package com.melvavel.freshapp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ProductParams

class ParamAdapter(layoutId: Int,data: MutableList<ProductParams>) :
    BaseQuickAdapter<ProductParams, ParamAdapter.ChildViewHolder>(layoutId, data) {
    override fun convert(holder: ChildViewHolder, item: ProductParams) {
        holder.keyView.text = item.key + ":"
        holder.valueView.text = item.value
    }

    /**
     * BaseQuickAdapter builds this holder from the generic type, so it needs to stay a nested
     * class with a constructor taking only a View.
     */
    class ChildViewHolder(view: View) : BaseViewHolder(view) {
        var keyView: TextView = view.findViewById(R.id.key)
        var valueView: TextView = view.findViewById(R.id.value)

    }
}
