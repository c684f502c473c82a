/*
 * Shows a two-button confirmation dialog. Its title, body and button labels are set through
 * chainable setters, and each button can have an optional callback. initView binds the views and
 * sends both button containers to onClick, which dismisses the dialog before running the matching
 * callback. The setters write to lateinit views, so they must run after initView has bound them,
 * or Kotlin throws UninitializedPropertyAccessException.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melvavel.common.R

class TipDialog(
    context: Context,
    private var okOnclick: (() -> Unit)? = null,
    private var cancelOnclick: (() -> Unit)? = null
) : BaseDialog(context), View.OnClickListener {

    private lateinit var mTitle: TextView
    private lateinit var mContent: TextView
    private lateinit var mOkRl: RelativeLayout
    private lateinit var mCancelRl: RelativeLayout
    private lateinit var mOkTxt: TextView
    private lateinit var mCancelTxt: TextView

    override fun layoutId(): Int {
        return R.layout.tip_dialog
    }

    override fun initView() {
        this.mTitle = findViewById<View>(R.id.title) as TextView
        this.mContent = findViewById<View>(R.id.content) as TextView
        this.mOkRl = findViewById<View>(R.id.ok) as RelativeLayout
        this.mCancelRl = findViewById<View>(R.id.cancel) as RelativeLayout
        this.mOkTxt = findViewById<View>(R.id.ok_txt) as TextView
        this.mCancelTxt = findViewById<View>(R.id.cancel_txt) as TextView

        // The listeners sit on the RelativeLayout containers, not on the inner text views, so
        // onClick compares against R.id.ok and R.id.cancel.
        this.mOkRl.setOnClickListener(this)
        this.mCancelRl.setOnClickListener(this)
    }

    fun setTitle(str: String): TipDialog {
        this.mTitle.text = str
        return this
    }

    fun setContent(str: String): TipDialog {
        this.mContent.text = str
        return this
    }

    fun setOkTxt(str: String): TipDialog {
        this.mOkTxt.text = str
        return this
    }

    fun setCancelTxt(str: String): TipDialog {
        this.mCancelTxt.text = str
        return this
    }

    override fun onClick(v: View) {
        // Either callback may be null, in which case the button only dismisses the dialog.
        if (v.id == R.id.ok) {
            this.dismiss()
            this.okOnclick?.let { it }?.invoke()
        } else if (v.id == R.id.cancel) {
            this.dismiss()
            this.cancelOnclick?.invoke()
        }
    }


}
