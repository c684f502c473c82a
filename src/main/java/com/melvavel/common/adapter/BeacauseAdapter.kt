/*
 * Shows a list of strings with single selection, where tapping a row marks that row's image as
 * selected and reports the row's string to an optional listener. The selection is kept as a
 * position in currentIndex. Each tap rebinds every row, so convert can set isSelected true on the
 * matching row only.
 */
package com.melvavel.common.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.R

class BeacauseAdapter(
    layoutResId: Int,
    data: MutableList<String>
) : BaseQuickAdapter<String, BeacauseAdapter.BecauseViewHolder>(layoutResId, data) {
    private var mOnClickIndexListener: OnClickIndexListener? = null
    /**
     * -1 means no row is selected. The selection is stored by position rather than by string, so
     * duplicate strings are distinct rows.
     */
    var currentIndex = -1

    fun setOnClickIndexListener(mOnClickIndexListener: OnClickIndexListener) {
        this.mOnClickIndexListener = mOnClickIndexListener
    }

    override fun convert(holder: BecauseViewHolder, item: String) {
        holder.mStr.text = item
        holder.mSelectRl.setOnClickListener {
            // adapterPosition is read when the click happens, not when the row was bound, so it
            // reflects the row's current place in the list.
            currentIndex = holder.adapterPosition
            mOnClickIndexListener?.onClickIndex(item)
            // Rebinding all rows clears the previous selection. For example, a tap on row 2 sets
            // currentIndex to 2, and on rebind only row 2's image is selected.
            notifyDataSetChanged()
        }
        holder.mImg.isSelected = currentIndex == holder.adapterPosition
    }

    /**
     * All four child views are looked up once per holder, not on every bind.
     */
    class BecauseViewHolder(view: View) : BaseViewHolder(view) {

        var mStr: TextView
        var mImg: ImageView
        var line: View
        var mSelectRl: View

        init {
            mStr = view.findViewById(R.id.because_tv)
            mImg = view.findViewById(R.id.status)
            line = view.findViewById(R.id.line)
            mSelectRl = view.findViewById(R.id.select_rl)
        }
    }

    interface OnClickIndexListener {
        fun onClickIndex(item: String)
    }
}
