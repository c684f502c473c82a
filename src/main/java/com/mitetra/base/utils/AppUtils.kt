/*
 * Tells the main process apart from the app's other processes by finding this process id in the
 * activity manager's list of running processes.
 */
package com.mitetra.base.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

object AppUtils {

    /** Whether this process is the app's main one (its name is the package name). */
    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val pid = Process.myPid()
        // A missing list, or no entry for this pid, gives null. Null never equals the package
        // name, so the answer is then false.
        return activityManager.runningAppProcesses?.firstOrNull { it.pid == pid }?.processName == context.packageName
    }
}
