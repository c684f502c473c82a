/*
 * Opens a bottom-anchored popup that lists cart items in a vertical RecyclerView, with a close
 * button that dismisses it. Construction alone shows the window: the init block stores the list,
 * then builds and displays the PopWindow. PopWindow calls back into getChildView to fill the
 * inflated layout.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.bean.CartListBean
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.ProductPopAdapter

import java.util.concurrent.CopyOnWriteArrayList

class ProductShowPop(layoutResId: Int, view: View, context: Context, list: CopyOnWriteArrayList<CartListBean>?) : PopWindow.ViewInterface {

    private var context: Context? = null
    private var list: CopyOnWriteArrayList<CartListBean>? = null
    private var mPopAllWindow: PopWindow? = null

    init {
        // The fields are assigned before setShowPop so that getChildView sees them if the builder
        // invokes it while creating the window.
        this.context = context
        this.list = list
        setShowPop(layoutResId, view, context)
    }

    private fun setShowPop(layoutId: Int, rootViewId: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context).setView(layoutId).setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setChildrenView(this)
                .create()
        // The popup is anchored to the bottom of rootViewId's window with no offset. Its width
        // matches the parent and its height wraps the list.
        mPopAllWindow?.showAtLocation(rootViewId, Gravity.BOTTOM, 0, 0)

    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

        // Only the product_show_popwindow layout is populated, and any other layout id is left as
        // inflated.
        when (layoutResId) {
            R.layout.product_show_popwindow -> {
                val recycleView = view.findViewById<RecyclerView>(R.id.pro_view)
                val cancel = view.findViewById<ImageView>(R.id.close)

                val layoutManager = LinearLayoutManager(context)

                recycleView.layoutManager = layoutManager
                recycleView.adapter = ProductPopAdapter(R.layout.item_product_pop_layout, list)

                cancel.setOnClickListener { mPopAllWindow?.dismiss() }

            }
        }
    }
}
