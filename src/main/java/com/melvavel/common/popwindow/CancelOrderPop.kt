/*
 * Cancellation-reason popup built on BasePopupWindow, which takes the layout id from
 * getContentViews and calls the initView, initData and initListener hooks. The list constructor
 * fills the RecyclerView with reasons. Tapping a row keeps that reason in because, and the cancel
 * button hands it to the registered listener before dismissing.
 */
package com.melvavel.common.popwindow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.R
import com.melvavel.common.adapter.BeacauseAdapter

class CancelOrderPop(context: Context, type: Int) :
    BasePopupWindow(context, type) {

    private val linearLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false) }
    var because: String? = null
    private lateinit var mRv:RecyclerView
    private lateinit var mCancel:TextView
    private lateinit var mClose:ImageView
    private lateinit var mSelectRl:RelativeLayout
    private var mOnPostClickListener: OnPostClickListener? = null

    override fun initView(view: View) {
        mRv = view.findViewById(R.id.because_rv)
        mCancel = view.findViewById(R.id.cancel)
        mClose = view.findViewById(R.id.close)
        mSelectRl = view.findViewById(R.id.select_rl)
    }

    override fun initData() {

    }

    override fun getContentViews(): Int {
       return R.layout.pop_cancel_order_layout
    }

    /**
     * Uses mRv right after the primary constructor, so initView must already have run by then or
     * the lateinit read throws.
     */
    constructor(context: Context, type: Int,list:ArrayList<String>):this(context,type){
        var adapter = BeacauseAdapter(R.layout.item_because_layout,list)
        mRv.layoutManager = linearLayoutManager
        mRv.adapter = adapter
        adapter.setOnClickIndexListener(object :BeacauseAdapter.OnClickIndexListener{
            override fun onClickIndex(item: String) {
                because = item

            }

        })

    }

    override fun initListener() {
        // Both buttons route to onClick. Close has no branch of its own there and is left to
        // super.onClick.
        mClose.setOnClickListener(this)
        mCancel.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id){
            R.id.cancel->{
                // Nothing is posted while because is still null; dismiss runs either way.
                if(because != null&&mOnPostClickListener!= null){
                    mOnPostClickListener!!.onPost(because!!)
                }
                dismiss()
            }
        }
    }

    interface OnPostClickListener{
        fun onPost(because:String)
    }


    fun setOnPostClickListener(onPostClickListener: OnPostClickListener?){
        mOnPostClickListener = onPostClickListener
    }
}
