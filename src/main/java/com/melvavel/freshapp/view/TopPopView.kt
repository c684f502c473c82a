/*
 * Category picker popup: a five-column grid of ClassifyBean items, one marked selected, plus a
 * hide text that closes it. mRv and mTxt are assigned only in initView, so the secondary
 * constructor relies on them being set before its body runs. Tapping an item moves the selection,
 * passes position and bean to OnClickCallBack, then dismisses.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.popwindow.BasePopupWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CatoryTopicAdapter
import com.melvavel.freshapp.bean.ClassifyBean

class TopPopView(context: Context, type: Int): BasePopupWindow(context, type) {
    private var mOnClickCallBack: OnClickCallBack? = null
    lateinit var mRv: RecyclerView
    lateinit var mTxt: TextView
    var list = ArrayList<ClassifyBean>()
    /**
     * pos is the item marked selected at first; list then refers to the caller's listTemp rather
     * than to a copy.
     */
    constructor(context: Context, type: Int, pos: Int, listTemp: ArrayList<ClassifyBean>) : this(context, type){
        list = listTemp

        val adapter = CatoryTopicAdapter(R.layout.item_catory_show, list)
        val manager = GridLayoutManager(context, 5)
        mRv.layoutManager = manager
        mRv.adapter = adapter
        adapter.setSelectedPosition(pos)
        // If no callback was set, a tap still moves the selection and dismisses.
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            adapter.setSelectedPosition(position)
            val classifyBean = quickAdapter.getItem(position) as ClassifyBean
            mOnClickCallBack?.callback(position, classifyBean)
            dismiss()
        }
    }

    override fun getContentViews(): Int {
        return R.layout.top_pop_view_category
    }

    override fun initData() {
    }

    override fun initListener() {
        mTxt.setOnClickListener(this)
    }

    override fun initView(view: View) {
        mRv = view.findViewById(R.id.pop_rv)
        mTxt = view.findViewById(R.id.hide)
    }

    override fun onClick(v: View?) {
        // Base handling runs first; here only the hide view's id dismisses the popup.
        super.onClick(v)
        when(v?.id){
            R.id.hide -> {
                dismiss()
            }
        }
    }

    fun setOnClickCallBack(back: OnClickCallBack){
        this.mOnClickCallBack = back
    }

    interface OnClickCallBack{
        fun callback(pos: Int, bean: ClassifyBean)
    }
}
