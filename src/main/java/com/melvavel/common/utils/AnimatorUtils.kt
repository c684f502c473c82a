/*
 * Flies a copy of an image to a target view inside a parent's overlay. Both positions are
 * converted to the parent's coordinates and joined by a quadratic path. A value animator then
 * walks the path's length, moving and shrinking the copy, and at the end removes it and calls
 * back.
 */
package com.melvavel.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * The add-to-cart animation: a copy of the goods image flies in an arc from the image to the cart.
 */
object AnimatorUtils {

    /**
     * Draws the copy in [parent]'s overlay, so no layout changes; [onEnd] runs once it has
     * arrived and been removed. Nothing happens when a view is missing.
     */
    fun doCartAnimator(activity: Activity?, img: ImageView?, cartView: View?, parent: ViewGroup?, onEnd: (Animator) -> Unit) {
        if (activity == null || img == null || cartView == null || parent == null) return
        val flyView = ImageView(activity)
        flyView.setImageDrawable(img.drawable)
        // The copy is a square with the image's shorter side. An image that is not yet laid out
        // gives 0, and nothing shows.
        val size = img.width.coerceAtMost(img.height)
        // The parent does not lay out overlay views, so their bounds are set here by hand.
        flyView.layout(0, 0, size, size)

        val parentLocation = IntArray(2)
        val startLocation = IntArray(2)
        val endLocation = IntArray(2)
        parent.getLocationInWindow(parentLocation)
        img.getLocationInWindow(startLocation)
        cartView.getLocationInWindow(endLocation)
        val startX = (startLocation[0] - parentLocation[0]).toFloat()
        val startY = (startLocation[1] - parentLocation[1]).toFloat()
        // Aims the copy's centre at the cart's centre. A cart at 900 that is 100 wide, with a copy
        // of size 200, gives 900 + 50 - 100 = 850.
        val endX = (endLocation[0] - parentLocation[0] + cartView.width / 2 - size / 2).toFloat()
        val endY = (endLocation[1] - parentLocation[1] + cartView.height / 2 - size / 2).toFloat()

        // Quadratic arc whose control point lies above the end, level with the start.
        val path = Path()
        path.moveTo(startX, startY)
        path.quadTo((startX + endX) / 2, startY, endX, endY)
        val pathMeasure = PathMeasure(path, false)
        val point = FloatArray(2)

        parent.overlay.add(flyView)
        val animator = ValueAnimator.ofFloat(0f, pathMeasure.length)
        animator.duration = 600
        animator.addUpdateListener {
            // Maps the distance along the path to a point. Translation moves the copy from its
            // laid-out 0,0 to that point.
            pathMeasure.getPosTan(it.animatedValue as Float, point, null)
            flyView.translationX = point[0]
            flyView.translationY = point[1]
            // Scales from 1 down to 0.4, giving 0.7 halfway. The default pivot is the view's
            // centre, so the copy shrinks about its centre.
            val scale = 1f - 0.6f * it.animatedFraction
            flyView.scaleX = scale
            flyView.scaleY = scale
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // onAnimationEnd also runs after a cancel, so the copy is removed either way.
                parent.overlay.remove(flyView)
                onEnd(animation)
            }
        })
        animator.start()
    }
}
