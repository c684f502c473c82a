package com.melvavel.common.utils

import android.content.Context

/**
 * Reads screen metrics.
 */
object ScreenUtils {
    /**
     * Screen width in pixels.
     */
    fun getScreenWidth(context: Context): Int {
        // Follows the current orientation, so the value changes on rotation.
        return context.resources.displayMetrics.widthPixels
    }
}
