/*
 * Puts 8dp between neighbouring items and 13dp before the first item and after the last one.
 */
package com.melvavel.freshapp.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

//新人专享订单 item 分割线
class NewComersOrderItemDecoration : RecyclerView.ItemDecoration() {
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
        // A single item takes the first branch: 13dp on the left and none on the right, while the
        // last item keeps its 8dp gap to the previous one.
        if (itemIndex == 0) {
            left = Utils.dp2px(13)
            right = 0
        } else if (itemIndex == count - 1) {
            left = Utils.dp2px(8)
            right = Utils.dp2px(13)
        } else {
            left = Utils.dp2px(8)
            right = 0
        }
        outRect.set(left, 0, right, 0)
    }
}
