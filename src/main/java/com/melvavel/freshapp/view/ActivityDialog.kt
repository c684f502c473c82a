/*
 * Shows a dialog with one picture and a close button. The caller loads the picture with setImage
 * and registers a listener for taps on it. Tapping close dismisses the dialog, while tapping the
 * picture only forwards to the listener and leaves the dialog open.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.melvavel.common.dialog.BaseDialog
import com.melvavel.freshapp.R

import com.bumptech.glide.Glide

class ActivityDialog(context: Context) : BaseDialog(context), View.OnClickListener {
    override fun layoutId(): Int {
        return R.layout.activity_show_dialog
    }

    private lateinit var mPic: ImageView
    private lateinit var mClose: ImageView
    private var mOnImgClickListener: OnImgClickListener? = null

    init {
        setOnCancelable(false)
        setOnCanceledOnTouchOutside(true)
    }

    override fun initView() {
        mPic = findViewById(R.id.activity_pic)
        mClose = findViewById(R.id.close)
        mClose.setOnClickListener(this)
        mPic.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.activity_pic -> {
                mOnImgClickListener?.onImgClick()
            }
        }
    }


    /**
     * Must run after initView, because mPic is lateinit and is only assigned there. The given path
     * is appended to a fixed host, and the placeholder drawable shows until Glide finishes
     * loading.
     */
    fun setImage(url: String?){
        val u ="http://oss-cdn.shop.example/$url"
        Glide.with(context).load(u).placeholder(R.drawable.img1).dontAnimate().into(mPic);
    }

    fun setOnImgClickListener(click: OnImgClickListener) {
        this.mOnImgClickListener = click
    }

    public interface OnImgClickListener {
        fun onImgClick()
    }
}
