/*
 * Shows a bottom popup with a title and a non-cyclic wheel of time strings, and reports the chosen
 * string through OnOkClickListener. The constructor copies each TimeInfo's time into mTimeInfos
 * and then shows the popup. getChildView binds the wheel to that same list, so a wheel index is
 * also a list index. Cancel only dismisses; ok reports the current item and then dismisses.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import com.contrarywind.view.WheelView
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.TimeInfo

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter

class TimeSelectPop(layoutResId: Int, view: View, context: Context, timeInfos: ArrayList<TimeInfo>, titleTx: String): PopWindow.ViewInterface {
    private var mOnOkClickListener: OnOkClickListener? = null
    var mPopAllWindow: PopWindow? = null
    var mTimeInfos = ArrayList<String>()
    /**
     * Overwritten in init with the constructor's title, which getChildView puts into the title
     * view.
     */
    var titleTx = ""
    var context: Context? = null

    init {
        this.context = context
        this.titleTx = titleTx
        // Keeps only the time strings in their original order, so wheel position j shows
        // timeInfos[j].time.
        for (j in 0 until timeInfos.size) {
            mTimeInfos.add(timeInfos[j].time)
        }
        setShowPop(layoutResId, view, context)
    }

    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context)
                .setView(layoutId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setChildrenView(this)
                .create()

        mPopAllWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

        when(layoutResId){

            R.layout.time_select_dialog -> {
                val wheelView = view.findViewById<WheelView>(R.id.wv)
                val cancel = view.findViewById<TextView>(R.id.cancel)
                val ok = view.findViewById<TextView>(R.id.ok)
                val title = view.findViewById<TextView>(R.id.title)
                title.text = this.titleTx
                wheelView.setCyclic(false)
                // The adapter reads mTimeInfos, which is why init fills the list before calling
                // setShowPop.
                wheelView.setAdapter(ArrayWheelAdapter(mTimeInfos))
                wheelView.setDividerColor(Color.parseColor("#999999"))
                wheelView.setDividerWidth(2)
                cancel.setOnClickListener {
                    mPopAllWindow?.dismiss()
                }

                ok.setOnClickListener {
                    // With no listener the selection is not read at all; otherwise, for example,
                    // currentItem 2 yields the third time string.
                    if (mOnOkClickListener != null) {
                        val time = mTimeInfos[wheelView.currentItem]
                        mOnOkClickListener?.onOkClick(time)
                    }
                    mPopAllWindow?.dismiss()

                }

            }
        }

    }

    fun setOnOkClickListener(mOnOkClickListener: OnOkClickListener?) {
        this.mOnOkClickListener = mOnOkClickListener
    }

    interface OnOkClickListener {
        fun onOkClick(time: String?)
    }

}
