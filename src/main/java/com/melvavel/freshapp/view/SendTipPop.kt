/*
 * Shows a bottom-anchored popup as soon as it is constructed and wires its two controls. The
 * complete text notifies the registered OnClickComplete and then closes the popup. The close icon
 * only closes it. The listener is read when the click happens, so setting it after construction
 * still takes effect.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R

class SendTipPop(layoutResId: Int, view: View, context: Context): PopWindow.ViewInterface {
    private var mPopAllWindow: PopWindow? = null
    private var context: Context? = null
    var mClickComplete: OnClickComplete? = null

    init {
        this.context = context
        setShowPop(layoutResId, view, context)
    }

    /**
     * Builds and shows the popup in one step; mPopAllWindow keeps it so the click handlers can
     * dismiss it.
     */
    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setChildrenView(this)
                .create()

        mPopAllWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // Only send_tip_pop_layout is bound; any other layout id gets no listeners.
        when(layoutResId) {
            R.layout.send_tip_pop_layout -> {
                val dialogTx = view.findViewById<TextView>(R.id.complete)
                val close = view.findViewById<ImageView>(R.id.close)

                dialogTx.setOnClickListener {
                    // With no listener set this does nothing, and the popup still closes.
                    mClickComplete?.onComplete()
                    mPopAllWindow?.dismiss()

                }
                close.setOnClickListener {
                    mPopAllWindow?.dismiss()
                }
            }
        }
    }

    fun setOnComplete(mClickComplete: OnClickComplete) {
        this.mClickComplete = mClickComplete
    }

    interface OnClickComplete {
        fun onComplete()
    }

}
