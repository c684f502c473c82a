/*
 * Binds product rows: each BookProduct becomes a cover image, name and info text, pick-up date,
 * purchase limit, price pair, stock state and an optional label image. PinProViewHolder looks up
 * the row's views once, and convert fills them on every bind. Each conditional view is set in both
 * branches, so a recycled row keeps nothing from its previous item. The buy button passes the
 * row's item to the OnPinClickListener given to setOnPinClickListener; until one is set, taps do
 * nothing.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.utils.FontUtils
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.view.showMaskLayer

class PinProductAdapter(layoutId: Int, data: MutableList<BookProduct>) :
    BaseQuickAdapter<BookProduct, PinProductAdapter.PinProViewHolder>(layoutId, data) {
    private var listener: OnPinClickListener? = null

    override fun convert(holder: PinProViewHolder, data: BookProduct) {
        // The cover path is appended to the CDN host. The placeholder shows while the image loads.
        val url = "http://oss-cdn.example/${data.coverImg}"
        Glide.with(context).load(url).placeholder(R.drawable.common_f6f6f6_bg_6).centerCrop()
            .into(holder.productImage)
        holder.tip1Text.text = data.saleName
        holder.tip2Text.text = data.saleInfo
        
        // With a null takeDate the time text is cleared so a recycled row shows no stale date.
        if (data.takeDate != null) {

            // substring(5) drops the first five characters and each "-" becomes 月, followed by
            // 可提货. A takeDate of the form yyyy-MM-dd therefore shows as MM月dd可提货, and takeDate
            // must have at least five characters.
            val takeDate = data.takeDate?.substring(5, data.takeDate!!.length)
            val replace = takeDate?.replace("-", "月")

            holder.timeTipText.text = replace +"可提货"

        } else {
            holder.timeTipText.text = ""
        }
        // A personLimit of 0 means no limit, so the tag is hidden; any other value shows as 限购N件,
        // e.g. 2 gives 限购2件.
        if (data.personLimit == 0) {
            holder.xiangouTipText.visibility = View.GONE
        } else {
            holder.xiangouTipText.text = "限购${data.personLimit}件"
            holder.xiangouTipText.visibility = View.VISIBLE
        }
        holder.fuImage.setImageResource(R.mipmap.sale_yu)

        // Only a stock of exactly zero counts as sold out: the row is masked, the sold-out text is
        // shown and the buy button is disabled.
        if (data.stock?.toInt() == 0) {
            showMaskLayer(holder.bgLayout, true)
            holder.noStockText.visibility = View.VISIBLE
            holder.buyLayout.setBackgroundResource(R.mipmap.pin_sale_all_icon)
            holder.buyLayout.isEnabled = false
        } else {
            showMaskLayer(holder.bgLayout, false)
            holder.noStockText.visibility = View.GONE
            holder.buyLayout.setBackgroundResource(R.mipmap.go_pin)
            holder.buyLayout.isEnabled = true
        }

       // The listener is replaced on every bind, so a tap reports the item currently bound to this
       // row.
       holder.buyLayout.setOnClickListener{
           listener?.onPinClick(data)

       }

        // When lableImgs is null the label view is cleared, so it shows no previous row's image.
        if(data.lableImgs!=null){

            val url = "http://oss-cdn.example/${data.lableImgs}"

            Glide.with(context)
                .load(url )
                .centerCrop()
                .into(holder.getView<ImageView>(R.id.label))

        } else {
            Glide.with(context).clear(holder.getView<ImageView>(R.id.label))
        }

        // FontUtils builds an HTML price string that Html.fromHtml turns into styled text. The
        // market price gets a ¥ prefix and is drawn struck through.
        val htmlAmount = FontUtils.getPriceFont(data.price.toString())
        holder.priceText.text = Html.fromHtml(htmlAmount)
        holder.marketPriceText.text = "￥" + data.markingPrice.toString()
        holder.marketPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setOnPinClickListener(mOnPinClickListener: OnPinClickListener) {
        listener = mOnPinClickListener
    }

    class PinProViewHolder(view: View) : BaseViewHolder(view) {
        var bgLayout: RelativeLayout = view.findViewById(R.id.rl_bg)
        var productImage: ImageView = view.findViewById(R.id.product_iv)
        var tip1Text: TextView = view.findViewById(R.id.tip1)
        var tip2Text: TextView = view.findViewById(R.id.tip2)
        var timeTipText: TextView = view.findViewById(R.id.time_tip3)
        var xiangouTipText: TextView = view.findViewById(R.id.tip_xiangou)
        var buyLayout: RelativeLayout = view.findViewById(R.id.go_buy)
        var noStockText: TextView = view.findViewById(R.id.no_stock)
        var fuImage: ImageView = view.findViewById(R.id.iv_fu)
        var priceText: TextView = view.findViewById(R.id.price)
        var marketPriceText: TextView = view.findViewById(R.id.price_market)
    }


    interface OnPinClickListener {

        fun onPinClick(item: BookProduct)
    }


}
