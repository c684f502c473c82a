/*
 * Hides the soft keyboard through InputMethodManager for one window.
 */
package com.mitetra.base.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object KeyBoardUtil {

    /** Hides the soft keyboard shown for the window of [view]. */
    @JvmStatic
    fun hideKeyBoard(activity: Activity, view: View?) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view falls back to the activity's decor view, so the call still targets the
        // activity's window. Flags 0 hides the keyboard without extra conditions.
        inputMethodManager.hideSoftInputFromWindow((view ?: activity.window.decorView).windowToken, 0)
    }
}
