/*
 * Binds a list of RecordsBean products with an add-to-cart control on each in-stock row. convert
 * fills name, info, stock, sales and price and puts numbered icons on positions 0 to 4. It then
 * settles the row as not for sale, sold out or buyable. The cart count comes from cartMap, keyed
 * by product id, and is written back into item.cartNum. Add-cart taps go to the
 * OnCartClickListener given to setOnCartClickListener.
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
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.view.showMaskLayer

class PopularAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseQuickAdapter<RecordsBean, BaseViewHolder>(layoutId, data) {
    private var listener: OnCartClickListener? = null
    /**
     * Maps product id to cart entry; a null or empty map gives every row a count of 0. It can be
     * replaced only through the two setters below.
     */
    var cartMap: Map<String, CartListBean>? = null
        private set

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {

        val url = "http://oss-cdn.example/${item.coverImg}"
        Glide.with(context)
            .load(url )
            .placeholder(R.drawable.img1)
            .centerCrop()
            .into(holder.getView<ImageView>(R.id.pic_iv))

        holder.setText(R.id.sale_name, item.saleName)
        holder.setText(R.id.sale_desc, item.saleInfo)
        holder.setText(R.id.stock_tv, "剩余${item.stock.toInt()}件")
        holder.setText(R.id.sales_tv, "已售${item.sales.toInt()}件")
        holder.setText(R.id.price, Html.fromHtml(FontUtils.getPoPularPriceFont(item.price.toString())))
        //将下表为0、1、2、3、4的图标设置为1-5
        when(holder.layoutPosition){
            0 -> holder.setImageResource(R.id.ming_iv, R.mipmap.one_icon)
            1 -> holder.setImageResource(R.id.ming_iv, R.mipmap.two_icon)
            2 -> holder.setImageResource(R.id.ming_iv, R.mipmap.three_icon)
            3 -> holder.setImageResource(R.id.ming_iv, R.mipmap.four_icon)
            4 -> holder.setImageResource(R.id.ming_iv, R.mipmap.five_icon)
            else -> holder.getView<ImageView>(R.id.ming_iv).setImageDrawable(null)
        }


        // A canBuy of 0 masks every row as not for sale and hides the cart control. Returning here
        // skips the stock and cart binding. A null or other value falls through.
        val canBuy = LiveDataManager.canBuy.getValue() as Int?

        if (canBuy != null && canBuy == 0) {
            showMaskLayer(holder.getView<RelativeLayout>(R.id.rl_bg), true)
            holder.getView<TextView>(R.id.sale_all).visibility = View.VISIBLE
            holder.setText(R.id.sale_all, "暂不售卖")

            holder.getView<AddCartView>(R.id.cart_view).visibility = View.GONE
            return
        }

        // A stock of 0 masks the row and shows sale_all instead of the cart control.
        if (item.stock?.toInt() == 0) {
            showMaskLayer(holder.getView<RelativeLayout>(R.id.rl_bg), true)
            holder.getView<TextView>(R.id.sale_all).visibility = View.VISIBLE
            holder.getView<AddCartView>(R.id.cart_view).visibility = View.GONE
        } else {
            showMaskLayer(holder.getView<RelativeLayout>(R.id.rl_bg), false)
            holder.getView<TextView>(R.id.sale_all).visibility = View.GONE
            holder.getView<AddCartView>(R.id.cart_view).visibility = View.VISIBLE

            // Example: a cartMap entry for this id with number 3 gives item.cartNum 3. A product
            // missing from the map, or a null or empty map, gets 0.
            if (cartMap != null && cartMap!!.size > 0) {
                var cartListBean: CartListBean? = null
                if (cartMap != null) {
                    cartListBean = cartMap!![item.id]
                }
                if (cartListBean != null) {
                    item.cartNum = cartListBean.number
                } else {
                    item.cartNum = 0
                }
            } else {
                item.cartNum = 0
            }

            val cartView = holder.getView<AddCartView>(R.id.cart_view)
            if (item.cartNum > 0) {
                cartView.hideCartShow(item.cartNum)
            } else {
                cartView.setCartShow()
            }
            // Each tap calls onAddCart with the item and the count from AddCartView, then
            // onAddCartAnimate with the cover image view.
            cartView.setOnAddCartClickListener { count ->
                if (listener != null) {
                    listener!!.onAddCart(item, count)
                    if (listener != null) {
                        listener!!.onAddCartAnimate(holder.getView<ImageView>(R.id.pic_iv))
                    }
                }
            }

        }


    }

    /**
     * Stores the map and rebinds every row so the shown counts update.
     */
    fun setCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
        notifyDataSetChanged()
    }

    /**
     * Stores the map without notifying, so visible rows keep their old counts until they are bound
     * again.
     */
    fun setCartMapSilently(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
    }

    interface OnCartClickListener {
        fun onAddCartAnimate(view: ImageView)
        fun onAddCart(item: RecordsBean, cartNum: Int)
        fun onCartRemove(item: RecordsBean, cartNum: Int)
    }

    fun setOnCartClickListener(mOnCartClickListener: OnCartClickListener) {
        this.listener = mOnCartClickListener
    }
}
