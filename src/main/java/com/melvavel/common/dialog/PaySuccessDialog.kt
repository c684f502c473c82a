/*
 * Offers two actions after a payment. Each click is passed to an OnClickItemListener by view id,
 * and the dialog is not dismissed here.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.melvavel.common.R

class PaySuccessDialog(
    context: Context,
    var leftText: String? = null,
    var rightText: String? = null
) : BaseDialog(context), View.OnClickListener {
    private lateinit var mCheckMoney: TextView
    private lateinit var mLook: TextView

    interface OnClickItemListener {
        fun onCheckMoney()
        fun onLook()
    }

    /**
     * Optional; if none is set, clicks do nothing.
     */
    private var mOnClickItemListener: PaySuccessDialog.OnClickItemListener? = null

    fun setOnClickItemListener(onClickItemListener: PaySuccessDialog.OnClickItemListener) {
        this.mOnClickItemListener = onClickItemListener
    }

    override fun initView() {
        mLook = findViewById(R.id.to_look)
        mCheckMoney = findViewById(R.id.check_money)
        // Posted so that leftText and rightText assigned after construction still apply. leftText
        // labels the check_money view and rightText labels the to_look view, and a null keeps the
        // layout's label.
        mLook.post {
            leftText?.let { mCheckMoney.text = it }
            rightText?.let { mLook.text = it }
        }
        mLook.setOnClickListener(this)
        mCheckMoney.setOnClickListener(this)
    }

    override fun layoutId(): Int {
        return R.layout.pay_success_dialog
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.to_look -> {
                mOnClickItemListener?.onLook()
            }

            R.id.check_money -> {
                mOnClickItemListener?.onCheckMoney()
            }
        }
    }

}
