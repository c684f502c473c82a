/*
 * Spaces RecyclerView items sideways: first item 12dp left and 8dp right, last item 8dp left and
 * 12dp right, others 8dp left only.
 */
package com.melvavel.freshapp.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.Utils

class SeckillDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter!!.itemCount
        val position = parent.getChildAdapterPosition(view)
        //------------l  top  r  bottom----------
        when (position) {
            //起始位置
            0 -> outRect.set(Utils.dp2px(12), 0, Utils.dp2px(8), 0)
            //末位置
            itemCount - 1 -> outRect.set(Utils.dp2px(8), 0, Utils.dp2px(12), 0)
            //中间
            else -> outRect.set(Utils.dp2px(8), 0, 0, 0)
        }
    }
}
