package com.melvavel.common.utils

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * Supplies a ready-made divider decoration for lists.
 */
object RecyclerViewDivider {
    /**
     * A line under each row of a vertical list, drawn with the theme's list divider.
     */
    fun getRecyclerViewDivider(context: Context): RecyclerView.ItemDecoration {
        // Draws below every child, the last one included. A horizontal list needs the other
        // orientation.
        return DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
    }
}
