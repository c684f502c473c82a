/*
 * Shows a single-button notice that can be closed only with its button. initView turns off
 * cancelling by back press and by touching outside, and wires the button to dismiss. The title,
 * body and button text setters write to lateinit views, so they must be called after initView.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melvavel.common.R

class TpisMessageDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var mAgree: TextView
    private lateinit var descTv: TextView
    private lateinit var mTitle: TextView


    override fun layoutId(): Int =
        R.layout.dialog_tips_message

    override fun initView() {
        mAgree = findViewById<View>(R.id.agree_tv) as TextView
        descTv = findViewById<View>(R.id.desc_tv) as TextView
        mTitle = findViewById<View>(R.id.title_tv) as TextView

        mAgree.setOnClickListener(this)
        setOnCancelable(false)
        setOnCanceledOnTouchOutside(false)
    }

    /**
     * Clicks from any other view id are ignored.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.agree_tv) {
            dismiss()
        }
    }

    fun setContent(tips: String) {
        descTv.text = tips
    }

    fun setTipsTitle(title: String) {
        mTitle.text = title
    }

    fun setBtnTitle(title: String) {
        mAgree.text = title
    }
}
