/*
 * Binds activity goods to tiles through KillViewHolder, which looks up its views by id once per
 * holder. Glide loads the cover from a fixed host joined with coverImg, showing a placeholder
 * until it arrives. The price and the struck-through market price both get a ¥ prefix. A sold-out
 * marker is shown when stock is 0.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ActGoods

class MyKillAdapter(layoutId: Int, datas: MutableList<ActGoods>) :
    BaseQuickAdapter<ActGoods, MyKillAdapter.KillViewHolder>(layoutId, datas) {

    override fun convert(
        holder: KillViewHolder,
        bean: ActGoods
    ) {
        Glide.with(context).load("http://oss-cdn.shop.example/" + bean.coverImg).placeholder(R.mipmap.linshi_place)
            .centerCrop().into(holder.killImage)
        holder.killText.text = "￥" + bean.price.toString()
        // Assigning flags, rather than combining them, leaves the strike-through as the only paint
        // flag.
        holder.marketPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.marketPriceText.text = "￥" + bean.markingPrice.toString()
        // The marker is set in both branches so a recycled holder does not keep the previous
        // item's sold-out state.
        if (bean.stock == 0) {
            holder.setVisible(R.id.sale_all, true)
        } else {
            holder.setVisible(R.id.sale_all, false)
        }
    }

    class KillViewHolder(view: View) : BaseViewHolder(view) {
        var killImage: ImageView = view.findViewById(R.id.kill_iv) as ImageView
        var killText: TextView = view.findViewById(R.id.kill_txt) as TextView
        var killBackground: RelativeLayout = view.findViewById(R.id.kill_rl_bg) as RelativeLayout
        var marketPriceText: TextView = view.findViewById(R.id.market_price_tv) as TextView

    }

}
