/*
 * Builds and shows a bottom sheet as a side effect of construction. PopWindow inflates layoutResId
 * and hands the inflated view to getChildView, which binds the notes and wires the close button.
 * The close handler reaches the window through mPopAllWindow, so closing depends on the builder's
 * result being stored there.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R

/**
 * Bottom sheet with the new-customer gift's notes, shown as soon as it is built; [notes] is the
 * notes text the server sends for the gift.
 */
class NewComersNotesPop(layoutResId: Int, view: View, private val notes: String?, context: Context) : PopWindow.ViewInterface {
    private var mPopAllWindow: PopWindow? = null

    init {
        mPopAllWindow = PopWindow.Builder(context)
            .setView(layoutResId)
            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBackGroundLevel(0.5f)
            .setAnimStyle(R.style.AnimUp)
            .setChildrenView(this)
            .create()
        // The sheet is anchored to the bottom of the window that holds view, with no offset. The
        // view argument only supplies that window.
        mPopAllWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // A null notes shows an empty text rather than failing.
        view.findViewById<TextView>(R.id.notes_txt).text = notes
        view.findViewById<View>(R.id.close).setOnClickListener {
            // Dismisses through the stored window, since the PopupWindow passed to this callback
            // is not kept.
            mPopAllWindow?.dismiss()
        }
    }
}
