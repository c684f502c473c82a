/*
 * One helper: dp-to-pixel conversion.
 */
package com.melvavel.common

import android.content.res.Resources

object Utils {
    /**
     * dp to pixels at the screen's density, rounded to the nearest pixel.
     */
    fun dp2px(dp: Int): Int {
        // 3 dp at density 2.75: 8.25 + 0.5 = 8.75, truncated to 8.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}
