/*
 * Opens a bottom-anchored popup with the given layout at full width and content height, dimming
 * the background to half and animating upward.
 */
package com.melvavel.common.popwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.melvavel.common.R

class PopUtils  : PopWindow.ViewInterface{

    companion object {
        // a new instance on every access
        val instance: PopUtils
            get() = PopUtils()
    }

     /**
      * Each call builds and shows a fresh window and keeps no reference to it, so the caller
      * cannot dismiss it through this class.
      */
     fun setShowPop(layoutId: Int, view: View, context: Context) {
        val window = PopWindow.Builder(context)
            .setView(layoutId)
            .setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .setBackGroundLevel(0.5f)
            .setAnimStyle(R.style.AnimUp)
            .setChildrenView(this)
            .create()
        window.let {
            it?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

    }
}
