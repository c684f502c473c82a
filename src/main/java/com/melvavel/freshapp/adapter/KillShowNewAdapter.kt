/*
 * Binds a compact seckill goods card with a cover image, a price, a struck-through market price
 * and a sale_all overlay that shows only when stock is zero. It holds no state of its own and
 * reads everything from each ActGoods on bind.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ActGoods

class KillShowNewAdapter(layoutId: Int, data: MutableList<ActGoods>) : BaseQuickAdapter<ActGoods, BaseViewHolder>(layoutId, data){

    override fun convert(holder: BaseViewHolder, item: ActGoods) {
        val imgUrl = "http://cdn.shop.example/" + item.coverImg
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.linshi_place).dontAnimate().into(holder.getView<ImageView>(R.id.kill_iv))
        holder.setText(R.id.kill_txt, "￥${item.price}")
        holder.setText(R.id.market_price_tv, "￥${item.markingPrice}")
        // Assigning flags replaces every other paint flag with strike-through alone.
        holder.getView<TextView>(R.id.market_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        if (item.stock == 0) {
            holder.setVisible(R.id.sale_all, true)
        } else {
            holder.setVisible(R.id.sale_all, false)
        }
    }
}
