package com.melvavel.freshapp.view

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

private const val MASK_LAYER_TAG = "mask_layer"

/**
 * Lays a translucent white layer over the whole card, above its children (a goods that cannot be
 * bought), or takes it away. Showing it twice adds one layer only.
 */
fun RelativeLayout.showMaskLayer(show: Boolean) {
    val mask: View? = findViewWithTag(MASK_LAYER_TAG)
    if (show && mask == null) {
        val layer = View(context)
        layer.tag = MASK_LAYER_TAG
        layer.setBackgroundColor(0x99FFFFFF.toInt())
        addView(layer, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    } else if (!show && mask != null) {
        removeView(mask)
    }
}

fun showMaskLayer(layout: RelativeLayout, show: Boolean) = layout.showMaskLayer(show)
