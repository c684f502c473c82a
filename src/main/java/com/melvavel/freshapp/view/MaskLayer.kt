/*
 * Greys a RelativeLayout out or restores it by setting or clearing its foreground drawable. The
 * Kotlin extension only forwards to the top-level function.
 */
package com.melvavel.freshapp.view

import android.graphics.drawable.ColorDrawable
import android.widget.RelativeLayout

/**
 * Greys a goods card out (sold out, not for sale) with a translucent white layer over it, or
 * takes the layer away.
 */
fun showMaskLayer(layout: RelativeLayout, show: Boolean) {
    // A null foreground removes the layer, so passing false on a layout that has no layer changes
    // nothing.
    layout.foreground = if (show) ColorDrawable(0x99FFFFFF.toInt()) else null
}

/**
 * Both functions would compile to the same static method taking (RelativeLayout, boolean). This
 * JVM name keeps them from clashing.
 */
@JvmName("showMaskLayerOnLayout")
fun RelativeLayout.showMaskLayer(show: Boolean) {
    showMaskLayer(this, show)
}
