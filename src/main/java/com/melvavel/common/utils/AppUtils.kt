/*
 * Companion helpers that ask the package manager and the notification manager about this app and
 * one other package.
 */
package com.melvavel.common.utils

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.pm.PackageInfoCompat

/**
 * Facts about this app and the device: WeChat installed, own version, notifications allowed.
 */
class AppUtils {
    companion object {
        private const val WECHAT_PACKAGE = "com.tencent.mm"

        fun isWxAppInstalled(context: Context?): Boolean {
            if (context == null) return false
            return try {
                // getPackageInfo throws NameNotFoundException when the package is absent, so
                // reaching the next line means it is installed.
                context.packageManager.getPackageInfo(WECHAT_PACKAGE, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun getVerName(context: Context): String {
            // A missing version name gives "".
            return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        }

        fun getVerCode(context: Context): Int {
            // The long version code is cut to an Int, which keeps only its low 32 bits.
            return PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
        }

        fun isNotificationEnabled(context: Context): Boolean {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        }
    }
}
