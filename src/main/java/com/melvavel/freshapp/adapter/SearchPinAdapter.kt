/*
 * Binds each BookProduct to a search row: cover image, name, optional sale info, remaining stock
 * and HTML-rendered price, with a mask over sold-out items. The constructor takes no list, so data
 * must be set later through the BaseQuickAdapter API.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.view.showMaskLayer
import com.bumptech.glide.Glide

class SearchPinAdapter(layoutId: Int) : BaseQuickAdapter<BookProduct, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: BookProduct) {
        var url = "http://oss-cdn.shop.example/${item?.coverImg}"
        Glide.with(context).load(url).dontAnimate().into(holder.getView<ImageView>(R.id.pro_iv))
        holder.setText(R.id.desc1, item.saleName)

        // A null or an empty sale info both hide desc2, so no blank line is left.
        if (item.saleInfo.isNullOrEmpty()) {
            holder.getView<TextView>(R.id.desc2).visibility = View.GONE
        } else {
            holder.getView<TextView>(R.id.desc2).visibility = View.VISIBLE
            holder.setText(R.id.desc2, item.saleInfo)
        }
        holder.setText(R.id.kucun, "剩余${item.stock}件")
        holder.setText(R.id.price,Html.fromHtml(FontUtils.getPriceFont(item.price.toString())))
        // The add-to-cart control is hidden for every item, whatever its stock.
        holder.getView<AddCartView>(R.id.cart).visibility=View.GONE
        // Only a stock of exactly 0 counts as sold out, and any other value, negative included,
        // takes the else branch. Both branches set the mask and sale_all, so a recycled row never
        // keeps the previous item's state.
        if(item.stock == 0){
            //设置了显示遮罩      判断了库存是不是0   如果是零设置遮罩显示
            showMaskLayer(holder.getView<RelativeLayout>(R.id.content_view), true)
            holder.getView<FrameLayout>(R.id.sale_all).visibility=View.VISIBLE
        }else {
            //判断库存是正常数量  不为零 隐藏遮罩显示
              showMaskLayer(holder.getView<RelativeLayout>(R.id.content_view),false)
            holder.getView<FrameLayout>(R.id.sale_all).visibility=View.GONE
        }
    }
}
