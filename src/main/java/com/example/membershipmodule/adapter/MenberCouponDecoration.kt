/*
 * Gives every coupon item a 7dp gap on its right side and no offset on its other sides.
 */
package com.example.membershipmodule.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.Utils

class MenberCouponDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        outRect.set(0, 0, Utils.dp2px(7), 0)
    }
}
