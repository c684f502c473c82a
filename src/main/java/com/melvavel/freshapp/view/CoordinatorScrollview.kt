/*
 * A NestedScrollView that, as nested scrolling parent, scrolls itself first on upward drags until
 * it reaches a set offset, then lets the child scroll.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.view.NestedScrollingParent2
import androidx.core.widget.NestedScrollView

class CoordinatorScrollview@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : NestedScrollView(context, attrs, defStyleAttr), NestedScrollingParent2 {
    private var maxScrollY = 0
    /**
     * Accepts every nested scroll, on any axis and of any type.
     */
    override fun onStartNestedScroll(child: View, target: View, axes: Int, type: Int): Boolean {
        return true
    }
    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray, type: Int) {
        // The limit is 0 until setMaxScrollY runs, so nothing is taken; e.g. limit 300, scrollY
        // 100, dy 40 scrolls this view 40, all consumed.
        if (dy > 0 && scrollY < maxScrollY) {
            scrollBy(0, dy)
            consumed[1] = dy
        }
    }
    fun scrollToMax() {
        scrollTo(0, maxScrollY)
    }
    fun setMaxScrollY(maxScrollY: Int) {
        this.maxScrollY = maxScrollY
    }
}
