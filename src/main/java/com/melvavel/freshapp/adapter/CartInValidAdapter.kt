/*
 * Fills one cart row per CartListBean. The holder looks up its child views once, and convert
 * writes the goods name, the current price run through FontUtils' HTML markup, and the marking
 * price behind a yuan sign. It also loads the cover image with Glide, showing a placeholder until
 * the image arrives. The image path from the bean is appended to a fixed CDN base address.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.CountTwoView
import com.melvavel.freshapp.R

class CartInValidAdapter(layoutId: Int, data: MutableList<CartListBean>) : BaseQuickAdapter<CartListBean, CartInValidAdapter.CartViewHolder>(layoutId, data) {
    public override fun convert(holder: CartViewHolder, bean: CartListBean) {
        holder.nameText?.text = bean.goodsName
        val price: String = bean.price.toString()
        // The HTML from FontUtils is parsed and then turned back into plain text with toString, so
        // only its characters reach the TextView.
        holder.priceText?.text = Html.fromHtml(FontUtils.getPriceFont(price)).toString()
        val markingPrice: String = bean.markingPrice.toString()
        holder.marketPriceText?.text = "￥$markingPrice"
        val url = "http://oss-cdn.shop.example/${bean.coverImg}"
        holder.cartIv?.let { Glide.with(context).load(url).placeholder(R.mipmap.linshi_place).into(it) }
        holder.selectIv?.setOnClickListener { onSelectClick(it) }
    }
    private fun onSelectClick(it: View?) {
    }
    class CartViewHolder(view: View) : BaseViewHolder(view) {
        var selectIv: ImageView? = view.findViewById(R.id.select_iv)
        var cartIv: ImageView? = view.findViewById(R.id.cart_iv)
        var nameText: TextView? = view.findViewById(R.id.name)
        var priceText: TextView? = view.findViewById(R.id.price)
        var marketPriceText: TextView? = view.findViewById(R.id.price_market)
        var countView: CountTwoView? = view.findViewById(R.id.count_two_view)
        var maskLayout: RelativeLayout? = view.findViewById(R.id.mask_rl)
    }
}
