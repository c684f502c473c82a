/*
 * Gives the first item 9dp on its left and the last item 9dp on its right; the items in between
 * sit with no gap.
 */
package com.melvavel.freshapp.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

//新人专享优惠券 item 分割线
class NewComersCouponItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val count = parent.adapter!!.itemCount
        val itemIndex = parent.getChildAdapterPosition(view)
        val left: Int
        val right: Int
        // A single item matches only the first branch, so it gets the left inset but no right one.
        if (itemIndex == 0) {
            left = Utils.dp2px(9)
            right = 0
        } else if (itemIndex == count - 1) {
            left = 0
            right = Utils.dp2px(9)
        } else {
            left = 0
            right = 0
        }
        outRect.set(left, 0, right, 0)
    }
}
