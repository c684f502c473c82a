/*
 * Converts dp to pixels and checks whether WeChat is installed.
 */
package com.mitetra.base.utils

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources

object CommonUtil {

    /**
     * Uses the system density, not a context's. Adding 0.5 rounds to the nearest pixel: 10 dp at
     * density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

    /** Whether WeChat is installed. */
    fun isWeixinAvilible(context: Context): Boolean = try {
        // A missing package throws NameNotFoundException, which becomes false.
        context.packageManager.getPackageInfo("com.tencent.mm", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
