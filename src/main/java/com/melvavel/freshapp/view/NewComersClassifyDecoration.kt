/*
 * Adds 12dp side margins to every item and 8dp between items, with 12dp at the list's top and
 * bottom edges.
 */
package com.melvavel.freshapp.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

//新人专享分类 item 分割线
class NewComersClassifyDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val count = parent.adapter!!.itemCount
        val itemIndex = parent.getChildAdapterPosition(view)
        val bottom: Int
        val top: Int
        // A lone item takes this branch, so it gets 12dp above and 8dp below; before the last item
        // the gap is 16dp, previous bottom 8 plus its top 8.
        if (itemIndex == 0) {
            top = Utils.dp2px(12)
            bottom = Utils.dp2px(8)
        } else if (itemIndex == count - 1) {
            top = Utils.dp2px(8)
            bottom = Utils.dp2px(12)
        } else {
            bottom = Utils.dp2px(8)
            top = 0
        }
        outRect.set(Utils.dp2px(12), top, Utils.dp2px(12), bottom)
    }
}
