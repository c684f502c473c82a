/*
 * A two-button dialog whose title, content and button labels are set through chainable setters
 * that each return the dialog. Clicks on the cancel and ok ids are passed to an
 * OnTxtClickListener. The dialog never dismisses itself here, so the listener decides when it
 * closes. The setters write through nullable view fields, so calls made before initView has found
 * the views leave the text unchanged.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.melvavel.common.R

class CommonDialog constructor(context: Context) : BaseDialog(context), View.OnClickListener {
    interface OnTxtClickListener {
        fun onCancel()
        fun onOk()
    }

    var mTitle: TextView? = null

    var mContent: TextView? = null
    var mOkTxt: TextView? = null
    var mCancelTxt: TextView? = null
    var mOkRl: RelativeLayout? = null
    var mCancelRl: RelativeLayout? = null

    var mOnTxtClick: OnTxtClickListener? = null
    /**
     * Only shows the dialog and applies nothing else.
     */
    fun build() {
        show()
    }
    override fun initView() {
        mTitle = findViewById(R.id.title)
        mContent = findViewById(R.id.content)
        mOkTxt = findViewById(R.id.ok_txt)
        mCancelTxt = findViewById(R.id.cancel_txt)
        mOkRl = findViewById(R.id.cancel)
        mCancelRl = findViewById(R.id.ok)
        mOkRl?.setOnClickListener(this)
        mCancelRl?.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.common_dialog_layout
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cancel -> {
                mOnTxtClick?.onCancel()
            }

            R.id.ok -> {
                mOnTxtClick?.onOk()
            }
        }
    }

    fun setCancelTxt(str: String): CommonDialog {
        mCancelTxt?.text = str
        return this
    }

    fun setContent(str: String): CommonDialog {
        mContent?.text = str
        return this
    }

    fun setContent(str: SpannableStringBuilder): CommonDialog {
        mContent?.text = str
        return this
    }
    /**
     * The link movement method lets clickable spans in the text respond to taps, which the
     * SpannableStringBuilder overload of setContent does not turn on.
     */
    fun setServiceContent(str: SpannableStringBuilder): CommonDialog {
        mContent?.movementMethod = LinkMovementMethod.getInstance()
        mContent?.text = str
        return this
    }

    fun setOkTxt(str: String): CommonDialog {
        mOkTxt?.text = str
        return this
    }

    fun setTitle(str: String): CommonDialog {
        // The title is made visible only here, so a dialog without setTitle keeps whatever
        // visibility the layout gives it.
        mTitle?.visibility = View.VISIBLE
        mTitle?.text = str
        return this
    }

    fun setOnClickListener(onTxtClick: OnTxtClickListener): CommonDialog {
        mOnTxtClick = onTxtClick
        return this
    }
}
