/*
 * Thin wrappers over the Android Log class for debug output.
 */
package com.melvavel.common.utils

import android.util.Log
import com.google.gson.Gson

/**
 * Logcat helper; static so the Java screens can call it as well.
 */
object LogUtils {
    private const val TAG = "LogUtils"

    @JvmStatic
    fun i(tag: String?, msg: String?) {
        // A null message is logged as the text null.
        Log.i(tag, msg.toString())
    }

    @JvmStatic
    fun d(msg: String?) {
        Log.d(TAG, msg.toString())
    }

    /**
     * Logs the object as JSON under the given tag.
     */
    @JvmStatic
    fun toJsonTag(tag: String?, obj: Any?) {
        // Uses a new Gson on each call, and a null object is logged as null.
        Log.d(tag, Gson().toJson(obj))
    }
}
