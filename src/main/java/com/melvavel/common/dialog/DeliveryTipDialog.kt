/*
 * Shows one message with a single button. setContent fills the message through a nullable field,
 * so it only takes effect once initView has found the view. Clicking the ok view, the one view
 * given this listener, dismisses the dialog.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melvavel.common.R

class DeliveryTipDialog constructor(context: Context) : BaseDialog(context), View.OnClickListener {

    private var mContent: TextView? = null
    private var mOkRl: RelativeLayout? = null
    private var mOkTxt: TextView? = null
    override fun initView() {
        mContent = findViewById(R.id.content)
        mOkRl = findViewById(R.id.ok)
        mOkRl?.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.delivery_tip_dialog
    }

    override fun onClick(v: View?) {
        dismiss()
    }

    fun setContent(str: String): DeliveryTipDialog {
        mContent?.text = str
        return this
    }
}
