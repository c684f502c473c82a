/*
 * Edits the activity's window. The colour and transparent modes set window flags and the status
 * bar colour. The light and dark modes toggle only the light-status-bar bit of the decor view. The
 * padding helper pushes a view down by the status bar height. The many aliases forward to four
 * implementations, so behaviour changes belong in those.
 */
package com.statusbar.library

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorInt

/**
 * Status bar helpers. Callers know several jobs under more than one name: setColor and
 * setStatusBarColor; setLightMode and the set-up names (setup, applyStyle, ...); setTransparent
 * and its synonyms; setPaddingTop, setTitlePadding and fitTitleView.
 */
object StatusBarUtil {

    /** Solid status bar of the given colour. */
    @JvmStatic
    fun setColor(activity: Activity, @ColorInt color: Int) {
        activity.window.run {
            // The translucent flag overrides statusBarColor, so it is cleared. The
            // draws-system-bar-backgrounds flag is needed for the colour to be used.
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = color
        }
    }

    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) = setColor(activity, color)

    /** Transparent status bar with the content laid out beneath it. */
    @JvmStatic
    fun setTransparent(activity: Activity) {
        activity.window.run {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Adds to the existing flags rather than replacing them, so a light-status-bar bit set
            // earlier survives. LAYOUT_FULLSCREEN puts content under the bar, and LAYOUT_STABLE
            // keeps the insets steady.
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            statusBarColor = Color.TRANSPARENT
        }
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun translucent(activity: Activity) = setTransparent(activity)

    @JvmStatic
    fun setImmersive(activity: Activity) = setTransparent(activity)

    /** Dark icons and text, for a light status bar. */
    @JvmStatic
    fun setLightMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Sets only this bit and keeps the other UI flags. A colour or transparency set earlier
        // stays.
        decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }

    /** Light icons and text, for a dark status bar. */
    @JvmStatic
    fun setDarkMode(activity: Activity) {
        val decorView = activity.window.decorView
        // Clears the bit by and-ing with its inverse, leaving every other flag as it was.
        decorView.systemUiVisibility = decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setup(activity: Activity) = setLightMode(activity)

    @JvmStatic
    fun setupStatusBar(activity: Activity) = setLightMode(activity)

    @JvmStatic
    fun initStatusBar(activity: Activity) = setLightMode(activity)

    @JvmStatic
    fun applyStyle(activity: Activity) = setLightMode(activity)

    @JvmStatic
    fun setStatusBarMode(activity: Activity) = setLightMode(activity)

    @JvmStatic
    fun setStatusBar(activity: Activity) = setLightMode(activity)

    /**
     * Moves the view's content below a transparent status bar: its top padding, and a fixed
     * height, grow by the status bar height.
     */
    @JvmStatic
    fun setPaddingTop(activity: Activity, view: View) {
        // Looks up the platform dimension by name. When it is missing the height is 0 and the view
        // is left unchanged.
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        // Only a fixed positive height grows. A 144 px title over a 72 px bar becomes 216 px, so
        // its content keeps its room. match_parent and wrap_content are negative and are left
        // alone.
        view.layoutParams?.let { if (it.height > 0) it.height += height }
        // Each call adds the height again, so calling twice on one view pushes it down twice.
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    @JvmStatic
    fun setTitlePadding(activity: Activity, view: View) = setPaddingTop(activity, view)

    @JvmStatic
    fun fitTitleView(activity: Activity, view: View) = setPaddingTop(activity, view)
}
