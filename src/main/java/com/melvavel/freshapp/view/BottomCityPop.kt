/*
 * Builds a bottom popup that lists six fixed city names and shows it straight from the
 * constructor. This object is handed to the PopWindow builder as its child-view callback, and
 * getChildView wires the list, the dividers and the cancel row once it receives the city layout.
 * Picking a city passes its name to the registered listener and dismisses the popup; without a
 * listener the tap does nothing. The listener is only read at tap time, so it can be set after the
 * constructor has already shown the popup.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.CommonTxtAdapter
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration

class BottomCityPop : PopWindow.ViewInterface {

    private val list = ArrayList<String>()
    private var mPopAllWindow: PopWindow? = null
    private var context: Context? = null

    /**
     * The cities are added before setShowPop builds and shows the popup, so the adapter created in
     * getChildView receives all six entries.
     */
    constructor(layoutResId: Int, view: View, context: Context) {

        this.context = context
        list.add("杭州市")
        list.add("嘉兴市")
        list.add("金华市")
        list.add("宁波市")
        list.add("绍兴市")
        list.add("上海市")

        setShowPop(layoutResId, view, context)
    }

    /**
     * Wraps a colour resource in a DefaultItemDecoration that draws row dividers. context is
     * non-null here because the constructor assigns it before the popup is built.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration? {
        var headerDecor: RecyclerView.ItemDecoration? = null
        var color = ContextCompat.getColor(context!!, R.color.cf6f6f6)
        headerDecor = DefaultItemDecoration(color)
        return headerDecor
    }

    private fun setShowPop(layoutId: Int, view: View, context: Context) {
        mPopAllWindow = PopWindow.Builder(context) //设置布局文件
            .setView(layoutId) //设置宽高
            .setWidthAndHeight(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ) //设置背景暗度
            .setBackGroundLevel(0.5f)
            //设置动画
            .setAnimStyle(R.style.AnimUp) //设置子视图回调
            .setChildrenView(this) //build()
            .create()
        //显示弹窗
        mPopAllWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {

        // Only the city layout is wired; any other layout id leaves the view untouched.
        if (layoutResId == R.layout.pop_bottom_city_layout) {
            val cityRv: RecyclerView = view.findViewById(R.id.city_rv)
            val mConcelData: RelativeLayout = view.findViewById(R.id.cancel_rl)
            mConcelData.setOnClickListener {
                mPopAllWindow?.dismiss()
            }

            val adapter = CommonTxtAdapter(list)
            cityRv.layoutManager=
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            cityRv.adapter = adapter
            val headerDecor = createItemDecoration()
            headerDecor?.let { cityRv.addItemDecoration(it) }
            // The cast to String holds because the adapter was built from the String city list.
            // The popup closes only when a listener is present.
            adapter.setOnItemClickListener { adapter, view, position ->
                if(mOnClickCityListener != null){
                    var item  = adapter?.getItem(position)
                        mOnClickCityListener?.onCallback(item as String)
                        mPopAllWindow?.dismiss()

                }
            }
        }
    }

    /**
     * Read when a row is tapped rather than when the list is built, so setting it after
     * construction still takes effect.
     */
    private var mOnClickCityListener: OnClickCityListener? =null


    fun setOnClickCityListener(b:OnClickCityListener?){
        this.mOnClickCityListener =b
    }


    interface OnClickCityListener {
        fun onCallback(name: String?)
    }
}
