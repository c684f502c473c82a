/*
 * Binds each OftenProductBean to one row of the caller's layout, showing a Glide-loaded cover, the
 * sale name, a purchase-count caption and an HTML-rendered price. convert runs once per bound row
 * and keeps no state between calls.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.freshapp.R
import com.bumptech.glide.Glide

class SearchOftenBuyAdapter(layoutId: Int, data: MutableList<OftenProductBean>?) : BaseQuickAdapter<OftenProductBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: OftenProductBean) {
        var url = "http://oss-cdn.shop.example/${item?.coverImg}"
        // The image URL is a fixed host prefix plus coverImg. img1 shows until loading finishes,
        // and dontAnimate skips Glide's fade.
        Glide.with(context).load(url).placeholder(R.drawable.img1).dontAnimate().into(holder.getView<ImageView>(R.id.pic_iv))
        holder.setText(R.id.sale_name, item.saleName)
        holder.setText(R.id.buy_time, "近3个月购买${item.ubuyCount}次")
        holder.setText(R.id.price,Html.fromHtml(FontUtils.getPriceFont(item.price.toString())))
    }
}
