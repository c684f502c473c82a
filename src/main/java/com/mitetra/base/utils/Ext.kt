/*
 * Toast shortcuts for a context, a fragment, or no context at all, plus a click listener that
 * drops rapid repeat taps.
 */
package com.mitetra.base.utils

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.mitetra.base.MkhApplication

fun showToast(context: Context, msg: String?) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/** Nothing is shown while the fragment is detached. */
fun showToast(fragment: Fragment, msg: String?) {
    fragment.context?.let { showToast(it, msg) }
}

/** Toast on the application context, for callers without one. */
fun toast(msg: String?) {
    showToast(MkhApplication.getContext2(), msg)
}

/** Click listener that ignores clicks within [time] ms of the last one it let through. */
@Suppress("UNCHECKED_CAST")
fun <T : View> T.clickWithTrigger(time: Long = 600, block: (T) -> Unit) {
    // Captured by this listener alone, so each view has its own throttle. Starting at 0 lets the
    // first click through.
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        // With the default 600 ms, clicks at 0, 300 and 700 ms run the block at 0 and 700. The
        // ignored click at 300 does not reset the clock.
        if (now - lastClickTime >= time) {
            lastClickTime = now
            // The clicked view is this receiver, which is a T, so the cast holds.
            block(it as T)
        }
    }
}
