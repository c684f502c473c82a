/*
 * Binds each ordered goods item into one row: its cover image is loaded through Glide from a fixed
 * host plus the item's coverImg, and the name, quantity and line total are filled in. The
 * add-to-cart icon shows only when the adapter's type is 1.
 */
package com.melvavel.minemodule.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.utils.CommonUtils
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.Goods

class OrderDetailAdapter(layoutId: Int, data: MutableList<Goods>,var type: Int) :
    BaseQuickAdapter<Goods, OrderDetailAdapter.OrderDetailVIewHolder>(layoutId, data) {

    override fun convert(holder: OrderDetailVIewHolder, item: Goods) {
        val img = "http://images.example/" + item.coverImg
        Glide.with(context).load(img).dontAnimate().into(holder.mImg)
        holder.name.text = item.saleName
        holder.num.text = "数量：共${item.number}件"
        // The total is unit price times quantity before formatting, e.g. price 2.5 with number 3
        // passes 7.5 to getFormatPrice.
        holder.price.text = "￥"+CommonUtils.getFormatPrice(item.price * item.number)
        // type is a mutable property, so changing it affects only rows bound afterwards until the
        // list is rebound.
        if(type==1){


            holder.addCarIv.visibility=View.VISIBLE
        }else{
            holder.addCarIv.visibility=View.GONE
        }
    }

    class OrderDetailVIewHolder(view: View) : BaseViewHolder(view) {

        var mImg: ImageView = itemView.findViewById(R.id.pro_img_iv)
        var name: TextView = itemView.findViewById(R.id.name_tv)
        var num: TextView = itemView.findViewById(R.id.num_tv)
        var price: TextView = itemView.findViewById(R.id.show_price)
        var addCarIv: ImageView = itemView.findViewById(R.id.add_car_iv)
    }
}
