/*
 * Binds product cards. Each card loads its cover from a fixed CDN base plus the item's cover path,
 * shows the price and a struck-through marking price, and shows a sold-out frame when stock is
 * zero.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.BookProduct

import com.bumptech.glide.Glide

class HomePinAdapter(layoutId: Int, data: MutableList<BookProduct>) :
    BaseQuickAdapter<BookProduct,
            BaseViewHolder>(layoutId, data) {
    override fun convert(helper: BaseViewHolder, bean: BookProduct) {
        var url = "http://oss-cdn.shop.example/" + bean.coverImg
        Glide.with(context).load(url)
            .placeholder(R.mipmap.linshi_place)
            .dontAnimate()
            .into(helper.getView<ImageView>(R.id.kill_iv))
        helper.setText(R.id.kill_txt, "￥" + bean.price)
        helper.setText(R.id.market_price_tv, "￥" + bean.markingPrice)
        // Assigning flags replaces every existing paint flag with strike-through alone instead of
        // adding strike-through to them.
        helper.getView<TextView>(R.id.market_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Both branches set visibility, so a recycled row never keeps the previous item's overlay.
        if (bean.stock == 0) {
            helper.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
        } else {
            helper.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
        }
    }
}
