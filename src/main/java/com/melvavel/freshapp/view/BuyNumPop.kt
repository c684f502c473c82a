/*
 * Shows a bottom quantity picker whose upper bound is the smaller of stock and purchase limit. The
 * buy button's text comes from the caller. The constructor stores the values and shows the popup,
 * and getChildView computes the cap, fills in the stock or limit label and wires the buttons.
 * Pressing buy hands the chosen count to the listener and dismisses the popup, and reaching the
 * maximum forwards onMax.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.melvavel.common.popwindow.PopWindow
import com.melvavel.common.view.CountView
import com.melvavel.freshapp.R

class BuyNumPop : PopWindow.ViewInterface {
    private var mPopAllWindow: PopWindow? = null
    private var context: Context? = null
    private var stockNum: Int? = null
    private var limitNum :Int? = null
    private var str2 : String? = null
    public interface OnToOrderClickListener {
        fun toOrder(count:Int)

        fun onMax()
    }


     fun setmOnToOrderClickListener(mOnToOrderClickListener: OnToOrderClickListener?)  {
        this.mOnToOrderClickListener = mOnToOrderClickListener
    }


    /**
     * Read at click time, so it may be set after the constructor has shown the popup.
     */
    private var mOnToOrderClickListener: OnToOrderClickListener? =null

    constructor(layoutResId: Int, view: View, context: Context, stockNum: Int?,limitNum:Int?,str2: String) {

        this.context = context
        this.stockNum = stockNum
        this.limitNum = limitNum
        this.str2 = str2
        setShowPop(layoutResId, view, context)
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

        if (layoutResId == R.layout.cart_bottom_view) {
            val mClose: ImageView = view.findViewById(R.id.close)
            val mKuCun: TextView = view.findViewById(R.id.kucun)
            val mBuyTo: TextView = view.findViewById(R.id.gobuy)
            val mCountView: CountView = view.findViewById(R.id.count_view)

            //未设置(<=0)时视为不限
            val limitMax = if ((limitNum ?: 0) <= 0) Int.MAX_VALUE else (limitNum ?: 0)
            val stockMax = if ((stockNum ?: 0) <= 0) Int.MAX_VALUE else (stockNum ?: 0)

            // On a tie the stock text wins. For example, stock 0 and limit 5 give stockMax
            // MAX_VALUE, which is greater than 5, so the label shows the limit and the cap is 5.
            // Stock 3 and limit 5 show the remaining-stock label with a cap of 3. With both null,
            // both values are MAX_VALUE, so the stock label is shown with a cap of MAX_VALUE.
            if(stockMax > limitMax){
                mKuCun.text ="限购${this.limitNum}件"
                mCountView.max = limitMax
            }else{
                mKuCun.text ="剩余${this.stockNum}件"
                mCountView.max = stockMax
            }

            mBuyTo.text = str2


            // Intermediate counts are ignored; the current value is read from the CountView only
            // when buy is pressed.
            mCountView.setOnCountChangeListener(object : CountView.OnCountChangeListener{
                override fun onCountChange(count: Int) {
                }

                override fun onMax() {
                    mOnToOrderClickListener?.onMax()
                }
            })

            // The listener gets the count before the popup is dismissed.
            mBuyTo.setOnClickListener {
                mOnToOrderClickListener?.toOrder(mCountView.count)
                mPopAllWindow?.dismiss()
            }
            mClose.setOnClickListener {
                mPopAllWindow?.dismiss()
            }
        }

    }

}
