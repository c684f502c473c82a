/*
 * Spaces items for a two-column grid using each item's adapter position. Even positions are
 * treated as the left column and odd positions as the right column. The first two positions get
 * top padding, the last two get a larger bottom gap, and the rest get a smaller one.
 */
package com.melvavel.minemodule.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

class RechargeWXDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val totalCount = parent.adapter!!.itemCount
        val index = parent.getChildAdapterPosition(view)

        var left = 0
        var top = 0
        var right = 0
        var bottom = 0

        // With 2 items or fewer, 2/2 = 1 ≤ 1, so the first row is also the last and gets the 12dp
        // end gap. With 5 items it gets 8dp.
        if (index == 0 || index == 1) {
            top = Utils.dp2px(12)
            bottom =
                if ((totalCount.toFloat() / 2 <= 1)) Utils.dp2px(12) else Utils.dp2px(8)
        } else if (index == totalCount - 1 || index == totalCount - 2) {
            bottom = Utils.dp2px(12)
        } else {
            bottom = Utils.dp2px(8)
        }
        // The left column gets 12dp outside and 7dp toward the middle. The right column gets only
        // 12dp on its outer side.
        if (index % 2 == 0) {
            left = Utils.dp2px(12)
            right = Utils.dp2px(7)
        } else {
            right = Utils.dp2px(12)
        }

        outRect.set(left, top, right, bottom)
    }
}
