/*
 * Inflates a fixed layout into this FrameLayout on construction and lets callers fill in a
 * purchase-limit label.
 */
package com.melvavel.freshapp.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.melvavel.freshapp.R

class SaleWithLimitView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {


    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_sale_name_with_limit, this, true)
    }


    fun setLimitNum(number: Int?) {
        // A null number leaves the label as inflated. Otherwise, if number is 3, String.format
        // fills the goods_limit_number string's placeholder with 3.
        if (number != null) {
            // The id comes from com.mitetra.app.R, not this module's R, and must exist in the inflated
            // layout.
            val tv = findViewById<TextView>(com.mitetra.app.R.id.limit_num)
            val text = resources.getString(R.string.goods_limit_number)
            tv.text = String.format(text, number)
        }

    }


}
