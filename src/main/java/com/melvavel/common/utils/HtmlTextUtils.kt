/*
 * Renders an HTML string into a TextView and makes the view scroll its own text.
 */
package com.melvavel.common.utils

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.text.method.ScrollingMovementMethod
import android.widget.TextView

object HtmlTextUtils {

    fun showJustText(textView: TextView?, source: String?) {
        if (textView == null) {
            return
        }

        // 该方法使textview达到可滚动
        textView.movementMethod = ScrollingMovementMethod.getInstance()

        // From API 24 the flagged overload is used. FROM_HTML_MODE_LEGACY keeps the blank-line
        // block separation of the older single-argument call.
        val txt: Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(source)
        }

        textView.text = txt
    }
}
