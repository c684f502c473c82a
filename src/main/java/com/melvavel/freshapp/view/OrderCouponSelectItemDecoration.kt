/*
 * Adds 8dp below every coupon row, the last one included; OrderCouponShowPop uses it for its list.
 */
package com.melvavel.freshapp.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

class OrderCouponSelectItemDecoration:RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.set(0,0,0,Utils.dp2px(8))
    }
}
