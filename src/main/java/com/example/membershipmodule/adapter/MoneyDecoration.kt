/*
 * Sets horizontal item spacing: every item gets a 12dp left offset, and only the last item also
 * gets a 12dp right offset, so the row ends with the margin it starts with.
 */
package com.example.membershipmodule.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

class MoneyDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // Requires an attached adapter; with 5 items, only position 4 gets the right offset.
        val lastPosition = parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1
        val rightMargin = if (lastPosition) Utils.dp2px(12) else 0
        val leftMargin = if (lastPosition) Utils.dp2px(12) else Utils.dp2px(12)
        outRect.set(leftMargin, 0, rightMargin, 0)
    }
}
