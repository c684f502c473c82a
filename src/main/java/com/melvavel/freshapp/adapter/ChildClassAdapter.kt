/*
 * Lists child categories as text tabs and highlights one of them. The highlighted position is the
 * public index field. convert makes the row at that position selected and bold, gives it the
 * selection colour and shows its indicator, and it resets every other row.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RequiresApi

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ClassifyBean

class ChildClassAdapter(layoutId: Int, data: MutableList<ClassifyBean>) : BaseQuickAdapter<ClassifyBean, ChildClassAdapter.ChildViewHolder>(layoutId, data) {
    /**
     * Writing index directly does not refresh the visible rows; updateIndex sets it and rebinds
     * the whole list.
     */
    var index = 0
    /**
     * API 23 is needed for Context.getColor(int).
     */
    @RequiresApi(23)
    public override fun convert(holder: ChildViewHolder, item: ClassifyBean) {
        holder.nameText?.text = item.classifyName
        // The check uses the holder's adapter position, so with the default of 0 the first tab
        // stays highlighted until updateIndex is called.
        if (holder.adapterPosition == index) {
            holder.itemLayout?.isSelected = true
            holder.nameText?.setTextColor(context.getColor(R.color.select_category))
            holder.nameText?.typeface = Typeface.DEFAULT_BOLD
            holder.indicatorView?.visibility = View.VISIBLE
        } else {
            holder.itemLayout?.isSelected = false
            holder.nameText?.setTextColor(context.getColor(R.color.c666666))
            holder.indicatorView?.visibility = View.GONE
            holder.nameText?.typeface = Typeface.DEFAULT
        }
    }
    /**
     * 修改下标
     *
     * @param index 下标
     */
    fun updateIndex(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }
    class ChildViewHolder(view: View) : BaseViewHolder(view) {
        var nameText: TextView? = view.findViewById(R.id.name_txt)
        var itemLayout: RelativeLayout? = view.findViewById(R.id.item_rl)
        var indicatorView: View? = view.findViewById(R.id.indicate)
    }


}
