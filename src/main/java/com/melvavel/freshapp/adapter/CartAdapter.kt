/*
 * Binds cart entries into rows showing name, formatted price, struck-through market price, cover
 * image, quantity, weight and a selection mark. The adapter does not apply quantity or selection
 * changes itself. Add and subtract taps on the count view go to OnNumClickListener with a callback
 * that writes the accepted quantity back into that row. Selection taps ask OnSelectItemListener
 * for the toggled state. Listeners are read at tap time, so taps do nothing while the matching one
 * is unset.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.CountTwoView
import com.melvavel.freshapp.R

class CartAdapter(layoutResId: Int, data: MutableList<CartListBean>?) :
    BaseQuickAdapter<CartListBean, CartAdapter.CartViewHolder>(layoutResId, data) {

    private var numClickListener: OnNumClickListener? = null
    private var selectItemListener: OnSelectItemListener? = null


    interface OnNumClickListener {
        fun onAdd(count: Int, bean: CartListBean, callback: (Int) -> Unit)
        fun onPrep(count: Int, bean: CartListBean, callback: (Int) -> Unit)
    }

    interface OnSelectItemListener {
        fun onItemSelected(position: Int, bean: CartListBean)
    }


    /**
     * Looks up each row view once when the holder is created, so convert can assign to the fields
     * directly.
     */
    class CartViewHolder(view: View) : BaseViewHolder(view) {
        var selectIv: ImageView = view.findViewById<ImageView>(R.id.select_iv)
        var cartIv: ImageView = view.findViewById<ImageView>(R.id.cart_iv)
        var name: TextView = view.findViewById<TextView>(R.id.name)
        var price: TextView = view.findViewById<TextView>(R.id.price)
        var priceMarket: TextView = view.findViewById<TextView>(R.id.price_market)
        var countTwoView: CountTwoView = view.findViewById<CountTwoView>(R.id.count_two_view)
        var weightTv: TextView = view.findViewById<TextView>(R.id.weight_tv)

    }

    override fun convert(holder: CartViewHolder, bean: CartListBean) {
        holder.name.text = bean.goodsName
        val url = FontUtils.getPriceFont(bean.price.toString())
        holder.price.text = Html.fromHtml(url)

        holder.priceMarket.text = "￥" + bean.markingPrice
        holder.priceMarket.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        var iconUrl = "http://oss-cdn.example/${bean.coverImg}"
        Glide.with(context).load(iconUrl).placeholder(R.mipmap.linshi_place).dontAnimate().into(holder.cartIv)

        // Throws if the entry's number is null; otherwise the count view starts at the stored
        // quantity.
        holder.countTwoView.updataValue(bean.number!!)

        holder.weightTv.text = "重量：${bean.goodsWeights}kg"

        holder.countTwoView.setmOnProClickLisenter(object :
            CountTwoView.OnProClickLisenter {
            override fun onAdd(count: Int) {
                // The view is updated only with the value the listener passes to the callback, so
                // the shown count reflects what the listener accepts rather than the raw tap.
                numClickListener?.onAdd(count, bean) {
                    holder.countTwoView.updataValue(it)
                }
            }

            override fun onPrep(count: Int) {
                numClickListener?.onPrep(count, bean) {
                    holder.countTwoView.updataValue(it)
                }
            }

        })

        holder.selectIv.isSelected = bean.selection != 0

        // The first argument carries the new selection state, not a row index: an entry with
        // selection 0 reports 1, and any other value reports 0. The bean and the icon stay
        // unchanged here, so the listener has to update the data and rebind.
        holder.selectIv.setOnClickListener {

            if (bean.selection == 0) {
                selectItemListener?.onItemSelected(1, bean)
            }else{
                selectItemListener?.onItemSelected(0, bean)
            }

        }


    }

    fun setOnNumClickListener(mOnNumClickListener: OnNumClickListener) {
        this.numClickListener = mOnNumClickListener
    }

    fun setOnSelectItemListener(mOnSelectItemListener: OnSelectItemListener) {
        this.selectItemListener = mOnSelectItemListener
    }

}
