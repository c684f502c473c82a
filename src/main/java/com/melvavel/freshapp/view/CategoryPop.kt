/*
 * Shows a category grid, five columns wide, using showOnTargetBottom on the given view, with the
 * entry at pos highlighted. The constructor copies the given entries, so a null list gives an
 * empty grid, and then shows the popup. Tapping an entry marks it selected, reports its position
 * and bean through OnClickCallBack, and dismisses the popup. The hide text and the outer view
 * dismiss it without a callback.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CatoryTopicAdapter
import com.melvavel.freshapp.bean.ClassifyBean

/**
 * 顶部弹窗
 */
class CategoryPop : PopWindow.ViewInterface {
    private var mOnClickCallBack: OnClickCallBack? = null


    private var mPopDownWindow: PopWindow? = null
    /**
     * This popup's own list: the caller's entries are copied in, so later adds or removes on the
     * caller's list do not change the grid.
     */
    private val list = ArrayList<ClassifyBean>()
    private var context: Context? = null
    private var pos: Int? = null

    constructor(layoutResId: Int, view: View, context: Context, pos: Int, mList: ArrayList<ClassifyBean>?) {

        this.context = context
        this.pos = pos
        list.clear()
        if(mList!=null){
                list.addAll(mList!!)
        }

        setShowPop(layoutResId, view, context)
    }


    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopDownWindow = PopWindow.Builder(context) //设置布局文件
            .setView(layoutId) //设置宽高
            .setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) //设置动画
            .setAnimStyle(R.style.AnimDown) //设置子视图回调
            .setChildrenView(this) //build()
            .create() //显示弹窗
        mPopDownWindow?.showOnTargetBottom(view)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

        if (layoutResId == R.layout.top_pop_view_category) {

            val popRv: RecyclerView = view.findViewById(R.id.pop_rv)
            val hideTv: TextView = view.findViewById(R.id.hide)
            val outView: View = view.findViewById(R.id.out_view)

            hideTv.setOnClickListener {
                mPopDownWindow?.dismiss()
            }

            outView.setOnClickListener {
                mPopDownWindow?.dismiss()
            }

            var adapter =
                CatoryTopicAdapter(
                    R.layout.item_catory_show,
                    list
                )
            popRv.layoutManager =
                GridLayoutManager(context, 5)
            popRv.adapter = adapter
            // pos marks the entry highlighted when the grid first appears; it is applied after the
            // adapter is attached.
            pos?.let { adapter.setSelectedPosition(it) }

            // The selection is updated before the callback runs, and the popup is dismissed only
            // after the callback returns.
            adapter.setOnItemClickListener { quickAdapter, itemView, position ->
                adapter.setSelectedPosition(position)
                var item = quickAdapter.getItem(position)
                mOnClickCallBack?.callback(position,item as ClassifyBean)
                mPopDownWindow?.dismiss()
            }
        }
    }

    fun setOnClickCallBack(back: OnClickCallBack) {
        this.mOnClickCallBack = back
    }

    interface OnClickCallBack {
        fun callback(pos: Int, bean: ClassifyBean)
    }
}
