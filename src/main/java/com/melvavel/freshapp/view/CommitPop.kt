/*
 * Shows a bottom popup with a text field capped at 50 characters, a live character counter, a
 * complete button and a close button. The constructor builds and shows the PopWindow at once,
 * passing itself as the ViewInterface so getChildView can wire the inflated views. The initial
 * text str is put into the field only after the watcher is attached, so it is counted and capped
 * too. On complete, the current text goes to the OnClickComplete listener, which must be set
 * through setOnComplete before the user taps, and the popup closes.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R

class CommitPop(
    layoutResId: Int,
    view: View,
    context: Context,
    str: String
) :
    PopWindow.ViewInterface {
    private var mPopAllWindow: PopWindow? = null
    private var context: Context? = null
    /**
     * Maximum number of characters kept in the field; the counter text writes 50 on its own, so
     * both must change together.
     */
    private var wordLimitNum = 50
    /**
     * Latest text seen by onTextChanged; afterTextChanged checks its length against the cap.
     */
    private var enterWords: CharSequence? = null
    private var selectionStart = 0
    private var selectionEnd = 0
    /**
     * Characters still allowed, computed as limit minus length, e.g. 50 - 12 = 38 for a
     * 12-character text.
     */
    private var enteredWords = 0
    var mClickComplete: OnClickComplete? = null
    private var mStr:String?=null
    init {
        this.context = context
        mStr = str
        // The popup is already visible when the caller gets the object back, since showing happens
        // in the constructor.
        setShowPop(layoutResId, view, context)
    }

    interface OnClickComplete {
        fun onComplete(str: String)
    }

    private fun setShowPop(layoutId: Int, root: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context)
            .setView(layoutId)
            .setWidthAndHeight(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ) //设置显示的大小，不设置就默认包裹内容
            .setBackGroundLevel(0.5f) //取值范围0.0f-1.0f 值越小越暗
            .setAnimStyle(R.style.AnimUp) //设置显示的动画，也可以不设置使用默认的
            .setChildrenView(this)
            .create() //创建PopWindow
        mPopAllWindow?.showAtLocation(root, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // Only commit_pop_layout is wired; any other layout id leaves the view untouched.
        if (layoutResId == R.layout.commit_pop_layout) {
            val et = view.findViewById<EditText>(R.id.et)
            val complete = view.findViewById<TextView>(R.id.complete)
            val close = view.findViewById<ImageView>(R.id.close)
            val maxNum = view.findViewById<TextView>(R.id.max_num)
            et.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    enterWords = s
                }

                override fun afterTextChanged(s: Editable) {
                    enteredWords = wordLimitNum - s.length
                    // Shows the current length, since 50 - (50 - length) = length, e.g. "12/50字".
                    maxNum.setText("${50 - enteredWords}/50字")
                    selectionStart = et.selectionStart
                    selectionEnd = et.selectionEnd
                    if ((enterWords?.length ?: 0) > wordLimitNum) {
                        // When the cursor is at 0 there is nothing before it, so the text past the
                        // cap is cut from the end instead.
                        if (selectionStart > 0) {
                            // Removes the character just before the cursor, e.g. typing a 51st
                            // character at the end gives selection 51 and deletes the range
                            // 50..51.
                            s.delete(selectionStart - 1, selectionEnd)
                        } else {
                            s.delete(wordLimitNum, s.length)
                        }
                        val tempSelection = selectionEnd
                        // Writing s back runs this watcher again; by then the length is within the
                        // cap, so nothing more is deleted.
                        et.setText(s)
                        et.setSelection(tempSelection)
                    }
                }
            })
            et.setText(mStr)
            complete.setOnClickListener {
                // With no listener set the text is dropped, but the popup still closes.
                mClickComplete?.onComplete(et.text.toString())
                mPopAllWindow?.dismiss()
            }
            close.setOnClickListener {
                mPopAllWindow?.dismiss()
            }
        }
    }

    fun setOnComplete(mClickComplete: OnClickComplete) {
        this.mClickComplete = mClickComplete
    }
}
