/*
 * Shows a bottom-anchored popup as soon as it is constructed, listing cancellation reasons from
 * the given list. The PopWindow builder gets this object as its child-view callback, so
 * getChildView wires the list, the cancel button and the close button. Picking a row stores the
 * reason in because. Tapping cancel passes that reason to the registered listener, then closes the
 * popup.
 */
package com.melvavel.common.popwindow

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.R
import com.melvavel.common.adapter.BeacauseAdapter

class CancelOrderNewPop (layoutResId: Int, view: View, context: Context, list: ArrayList<String>?): PopWindow.ViewInterface {

    /**
     * Lazy, so it reads this.context only on first use, after init has assigned it.
     */
    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this.context,LinearLayoutManager.VERTICAL,false) }
    private var mOnPostClickListener: OnPostClickListener? = null
    private var mPopAllWindow: PopWindow? = null


    private var list: ArrayList<String>? = null
    private var because: String? = null
    private var context: Context? = null

    init {
        // context and list are set before setShowPop so getChildView and the layout manager find
        // them filled.
        this.context = context
        this.list = list
        setShowPop(layoutResId, view, context)
    }

    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context)
            .setView(layoutId)
            .setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            .setBackGroundLevel(0.5f)
            .setAnimStyle(R.style.AnimUp)
            .setChildrenView(this)
            .create()
        mPopAllWindow.let {
            it?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
        }
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        // Only the cancel-order layout is wired; any other layout id is left untouched.
        when (layoutResId) {
            R.layout.pop_cancel_order_layout -> {
                val mRv = view.findViewById<RecyclerView>(R.id.because_rv)
                val mCancel = view.findViewById<TextView>(R.id.cancel)
                val mClose = view.findViewById<ImageView>(R.id.close)
                var adapter: BeacauseAdapter? = null
                // With a null list no adapter is made, so the RecyclerView stays empty and no
                // reason can be picked.
                list?.let {
                    adapter =  BeacauseAdapter(R.layout.item_because_layout,it)
                }
                mRv.layoutManager = linearLayoutManager
                mRv.adapter = adapter
                adapter?.setOnClickIndexListener(object : BeacauseAdapter.OnClickIndexListener {
                    override fun onClickIndex(item: String) {
                        because = item

                    }

                })

                //取消订单事件
                mCancel.setOnClickListener {
                    // A reason is posted only once a row was tapped and a listener is set; the
                    // popup closes either way.
                    if (because != null && mOnPostClickListener != null) {
                        mOnPostClickListener!!.onPost(because!!)
                    }
                    if (mPopAllWindow != null) mPopAllWindow!!.dismiss()
                }
                mClose.setOnClickListener {
                    if (mPopAllWindow != null) mPopAllWindow!!.dismiss()
                }
            }
        }

    }

    interface OnPostClickListener {
        fun onPost(because: String)
    }


    fun setOnPostClickListener(onPostClickListener: OnPostClickListener?) {
        mOnPostClickListener = onPostClickListener
    }
}
