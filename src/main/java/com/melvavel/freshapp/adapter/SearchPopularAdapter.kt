/*
 * Binds each RecordsBean to a popular-product row showing the cover image, name, sold count and
 * plain price text. Each row also gets a rank badge chosen by its list position. It uses the
 * caller's layout and initial list.
 */
package com.melvavel.freshapp.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.RecordsBean
import com.melvavel.freshapp.R
import com.bumptech.glide.Glide

class SearchPopularAdapter(layoutId:Int,data:MutableList<RecordsBean>?)
    : BaseQuickAdapter<RecordsBean,BaseViewHolder>(layoutId,data){

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {
        var url = "http://oss-cdn.shop.example/${item?.coverImg}"
        Glide.with(context).load(url).placeholder(R.drawable.img1).dontAnimate().into(holder.getView<ImageView>(R.id.pic_iv))
        holder.setText(R.id.sale_name,item.saleName)
        holder.setText(R.id.ku_cun,"已售"+item.sales+"件")
        // The price is the raw toString output, with no FontUtils or HTML formatting.
        holder.setText(R.id.price,item.price.toString())

        // The badge follows the holder's layout position, not the item. For example, position 0
        // gets one_icon, position 3 gets four_icon and position 9 gets ten_icon. Positions 10 and
        // above match no branch, so ming_iv is not set for them.
        when (holder.getLayoutPosition()) {
            0 -> holder.setImageResource(R.id.ming_iv, R.mipmap.one_icon)
            1 -> holder.setImageResource(R.id.ming_iv, R.mipmap.two_icon)
            2 -> holder.setImageResource(R.id.ming_iv, R.mipmap.three_icon)
            3 -> holder.setImageResource(R.id.ming_iv, R.mipmap.four_icon)
            4 -> holder.setImageResource(R.id.ming_iv, R.mipmap.five_icon)
            5 -> holder.setImageResource(R.id.ming_iv, R.mipmap.six_icon)
            6 -> holder.setImageResource(R.id.ming_iv, R.mipmap.seven_icon)
            7 -> holder.setImageResource(R.id.ming_iv, R.mipmap.eight_icon)
            8 -> holder.setImageResource(R.id.ming_iv, R.mipmap.nine_icon)
            9 -> holder.setImageResource(R.id.ming_iv, R.mipmap.ten_icon)
        }
    }
}
