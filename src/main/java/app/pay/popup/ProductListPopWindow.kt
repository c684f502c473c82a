/*
 * Shows a bottom sheet listing an order's goods in a vertical RecyclerView. A tap on any item
 * fires the registered callback and then dismisses the sheet, and the close icon only dismisses
 * it. The sheet is shown from the constructor, so setCallback can only be called afterwards.
 * Because the callback field is read at tap time, a callback set later still takes effect. The
 * views are wired only for the product_show_popwindow layout.
 */
package app.pay.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.ProductPopAdapter
import com.melvavel.minemodule.net.model.OrderGoodBean

/**
 * 商品列表选择弹窗
 */
class ProductListPopWindow(layoutResId: Int, view: View, context: Context, items: List<OrderGoodBean>?) : PopWindow.ViewInterface {
    private var popWindow: PopWindow? = null
    private var callback: Callback? = null
    private var context: Context? = null
    private var items: List<OrderGoodBean>? = null

    init {
        // context and items must be stored before showWindow, because getChildView reads both
        // fields when the sheet's view is set up.
        this.context = context
        this.items = items
        showWindow(layoutResId, view, context)
    }

    /**
     * 创建弹窗
     */
    private fun showWindow(layoutResId: Int, view: View, context: Context) {
        popWindow = PopWindow.Builder(context)
                .setView(layoutResId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setChildrenView(this)
                .create()
        popWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    fun setCallback(back: Callback) {
        callback = back
    }

    interface Callback {
        fun callback()
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // For any other layout nothing is wired, so even its close view does nothing.
        if (layoutResId == R.layout.product_show_popwindow) {
            val recyclerView = view.findViewById<RecyclerView>(R.id.pro_view)
            val closeView = view.findViewById<ImageView>(R.id.close)

            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            val adapter = ProductPopAdapter(R.layout.item_product_pop_layout, items)
            recyclerView.adapter = adapter
            // The tapped position and item are ignored, and callback() takes no arguments, so the
            // receiver cannot tell which product was chosen.
            adapter.setOnItemClickListener { adapter, view, position ->
                callback?.callback()
                popWindow?.dismiss()
            }


            closeView.setOnClickListener {
                popWindow?.dismiss()
            }
        }


    }
}
