/*
 * Shows any given layout as a dimmed, full-width bottom sheet from the constructor, whose only
 * behaviour is a close view that dismisses it. The layout must contain a view with the common
 * close id, or findViewById returns null and the listener call fails.
 */
package app.pay.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.melvavel.common.R
import com.melvavel.common.popwindow.PopWindow

/**
 * 创建弹窗
 */
class SimplePopWindow(var layoutResId: Int, var view: View, var context: Context) : PopWindow.ViewInterface {
    private var popWindow: PopWindow? = null

    init {
        //初始化
        showWindow(layoutResId, view, context)
    }

    private fun showWindow(layoutResId: Int, view: View, context: Context) {
        popWindow = PopWindow.Builder(context)
                .setView(layoutResId) //显示的布局
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) //设置宽高
                .setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp) //设置显示和隐藏的动画
                .setChildrenView(this)
                .create()
        popWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)//显示PopupWindow
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        view.findViewById<View>(R.id.close).setOnClickListener { popWindow?.dismiss() }
    }
}
