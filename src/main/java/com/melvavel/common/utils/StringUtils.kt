/*
 * Formatting helpers: drops a trailing ".0" or ".00" from price strings, and draws a View into a
 * Bitmap within a size limit.
 */
package com.melvavel.common.utils

import android.graphics.Bitmap
import android.view.View
import androidx.core.view.drawToBitmap

object StringUtils {
    /**
     * 格式化价格的显示
     */
    @JvmStatic
    fun formatMoney(money: String): String {
        // Takes the text from the last dot, e.g. "12.00" gives ".00" and "12.50" gives ".50"; the
        // second case is returned unchanged.
        val index = if (money.contains(".")) money.substring(money.lastIndexOf(".")) else ""
        return if (index == ".0") {
            money.replace(".0", "")
        } else if (index == ".00") {
            money.replace(".00", "")
        } else {
            money
        }
    }

    fun getBitmapFromView(v: View, width: Int, height: Int): Bitmap? {
        //指定一个大小限制
        v.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)
        )
        //设置长宽
        v.layout(0, 0, width, height)
        // measure and layout must run first, since drawToBitmap throws on a view that has not been
        // laid out.
        var bitmap = v.drawToBitmap()
        return bitmap
    }
}
