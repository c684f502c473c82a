/*
 * A ViewPager that sizes itself to its tallest child and takes mostly horizontal drags for itself.
 * Interception compares each move with the down position: under 10 px vertical and over 20 px
 * horizontal makes the pager claim the gesture, and otherwise ViewPager decides. onMeasure
 * measures every child against the parent's height spec, then measures the pager at exactly the
 * largest child height.
 */
package com.melvavel.layoutscroll

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WrapHeightViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var downX = 0f
    private var downY = 0f

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x
                val moveY = ev.y
                val disX = Math.abs(moveX - downX)
                val disY = Math.abs(moveY - downY)
                // Example: a down at (100,50) and a move to (125,55) give disX 25 and disY 5, so
                // the pager intercepts.
                if (disY < 10 && disX > 20) {
                    return true
                }
            }
            MotionEvent.ACTION_UP -> {
                downX = 0f
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val layoutParams = child.layoutParams
            // Each child keeps its own layout height, so a WRAP_CONTENT page reports the height of
            // its content here.
            child.measure(widthMeasureSpec,
                getChildMeasureSpec(heightMeasureSpec, paddingTop + paddingBottom, layoutParams.height))
            if (maxHeight < child.measuredHeight) {
                maxHeight = child.measuredHeight
            }
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY))
    }
}
