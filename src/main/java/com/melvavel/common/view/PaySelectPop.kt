/*
 * Builds and shows a PopWindow in the init block, so constructing the object is what opens the
 * sheet. getChildView, the ViewInterface callback given to the builder, binds the views and
 * applies the starting type. Taps on the two choices only change the stored type and the selection
 * marks. The pay button reports the stored type and then dismisses, and every dismissal, by close
 * or by pay, runs onDismiss.
 */
package com.melvavel.common.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.melvavel.common.R
import com.melvavel.common.popwindow.PopWindow

/**
 * Bottom sheet to pick how to pay [amount]: 1 WeChat, 2 Alipay. Shown as soon as it is built,
 * with [type] picked first; the pay button hands the pick to [onPay] and closes the sheet.
 * [onDismiss] runs whenever the sheet closes.
 */
class PaySelectPop(
    layoutResId: Int,
    parent: View,
    context: Context,
    private var type: Int,
    private val amount: Float,
    private val onDismiss: () -> Unit,
    private val onPay: (Int) -> Unit
) : PopWindow.ViewInterface, View.OnClickListener {
    /**
     * Nullable only for the safe calls; it is assigned once in init.
     */
    private var popWindow: PopWindow? = null
    /**
     * lateinit: assigned in getChildView, so select throws if it runs before that.
     */
    private lateinit var selectWxView: View
    private lateinit var selectAlibbView: View

    init {
        popWindow = PopWindow.Builder(context)
            .setView(layoutResId)
            .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .setBackGroundLevel(0.5f)
            .setAnimStyle(R.style.AnimUp)
            .setChildrenView(this)
            .create()
        // Set before showing, so every way of closing, including the pay button, ends in
        // onDismiss.
        popWindow?.setOnDismissListener { onDismiss() }
        popWindow?.showAtLocation(parent, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // Uses Float.toString: 12.5f shows as 12.5元 and 10f as 10.0元.
        view.findViewById<TextView>(R.id.money).text = amount.toString() + "元"
        selectWxView = view.findViewById(R.id.select_wx)
        selectAlibbView = view.findViewById(R.id.select_alibb)
        view.findViewById<View>(R.id.wx_pay).setOnClickListener(this)
        view.findViewById<View>(R.id.alibb_pay).setOnClickListener(this)
        view.findViewById<View>(R.id.close).setOnClickListener(this)
        view.findViewById<View>(R.id.gobuy).setOnClickListener(this)
        select(type)
    }

    private fun select(type: Int) {
        this.type = type
        // A type other than 1 or 2 leaves both choices unmarked, and that value is still what the
        // pay button reports.
        selectWxView.isSelected = type == 1
        selectAlibbView.isSelected = type == 2
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.wx_pay -> select(1)
            R.id.alibb_pay -> select(2)
            R.id.close -> popWindow?.dismiss()
            R.id.gobuy -> {
                // onPay runs before the dismiss, so onDismiss always comes after it.
                onPay(type)
                popWindow?.dismiss()
            }
        }
    }
}
