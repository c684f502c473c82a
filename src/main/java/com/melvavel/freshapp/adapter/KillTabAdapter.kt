/*
 * Binds the seckill time tabs, where each tab is styled by two independent indices: index, the tab
 * the user has selected, and activeIndex, the session running now. selectTab and updateActiveIndex
 * each set one index and rebind every tab.
 */
package com.melvavel.freshapp.adapter

import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R

class KillTabAdapter(layoutId: Int, data: MutableList<String>): BaseQuickAdapter<String, KillTabAdapter.ChildViewHolder>(layoutId, data) {

    /**
     * Both start at 0, so the first tab is selected and running until the owner sets them.
     */
    var index = 0
    var activeIndex = 0

    override fun convert(holder: ChildViewHolder, item: String) {
        holder.timeText.text = item
        if (index == holder.adapterPosition) {
            holder.tipText.setTextColor(context.resources.getColor(R.color.c3))
            holder.timeText.setTextColor(context.resources.getColor(R.color.cff2121))
            holder.tipText.background = context.resources.getDrawable(R.drawable.kill_time_bg)
        } else {
            holder.tipText.setTextColor(context.resources.getColor(R.color.cA4A4A4))
            holder.timeText.setTextColor(context.resources.getColor(R.color.c2d2d2d))
            holder.tipText.background = null
        }
        // The status text follows position relative to activeIndex: with activeIndex 2, tabs 0 and
        // 1 read as started, tab 2 as in progress and tab 3 onward as upcoming.
        if (activeIndex == holder.adapterPosition) {
            holder.tipText.text = "抢购中"
        } else if (holder.adapterPosition > activeIndex) {
            holder.tipText.text = "即将开始"
        } else if (holder.adapterPosition < activeIndex) {
            holder.tipText.text = "已开抢"
        }
    }

    fun selectTab(index: Int) {
        this.index = index
        notifyDataSetChanged()
    }

    fun updateActiveIndex(index: Int) {
        activeIndex = index
        notifyDataSetChanged()
    }

    class ChildViewHolder(view: View): BaseViewHolder(view){
        var timeText: TextView = view.findViewById(R.id.time)
        var tipText: TextView = view.findViewById(R.id.tip)
    }

}
