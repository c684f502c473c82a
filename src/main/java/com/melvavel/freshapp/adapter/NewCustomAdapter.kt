/*
 * Binds goods rows with an add-to-cart control per item. A map of cart entries keyed by goods id,
 * set through updateCartMap, drives the quantity shown on each item. convert copies that quantity
 * onto the Good itself and chooses between an in-stock layout and a masked sold-out layout.
 * Add-cart taps go to the registered OnCartClickListener.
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
import com.melvavel.common.bean.Good
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.view.showMaskLayer

class NewCustomAdapter(layoutId: Int, data: MutableList<Good>) :
    BaseQuickAdapter<Good, BaseViewHolder>(layoutId, data) {

    private var cartListener: OnCartClickListener? = null
    /**
     * Keys are goods ids as strings; a null or empty map means no item shows a cart quantity.
     */
    var cartMap: Map<String, CartListBean>? = null

    fun updateCartMap(map: Map<String, CartListBean>?) {
        cartMap = map
        notifyDataSetChanged()
    }

    fun setOnCartClickListener(mOnCartClickListener: OnCartClickListener) {
        cartListener = mOnCartClickListener
    }

    interface OnCartClickListener {
        /**
         * 点击购物车事件
         */
        fun onAddCartClick(good: Good, position: Int)

        /**
         * 加入购物车时回传商品图片
         */
        fun onImageClick(imageView: ImageView)
    }

    override fun convert(holder: BaseViewHolder, item: Good) {
        Glide.with(context).load("http://oss-cdn.shop.example/" + item.coverImg)
            .placeholder(R.drawable.img1)
            .dontAnimate().into(holder.getView<ImageView>(R.id.pro_img))
        holder.setText(R.id.desc_tv, item.saleName)
        holder.setText(
            R.id.price,
            Html.fromHtml(FontUtils.getPriceFont(item.linePrice.toString()))
        )
        // Example: with an entry under key "42" holding number 3, an item whose goodsId is 42 gets
        // cartNum 3 and shows that quantity. Any item missing from the map is reset to 0.
        val cartBean: CartListBean? = if (cartMap != null && cartMap!!.size > 0) {
            cartMap!![item.goodsId.toString()]
        } else {
            null
        }
        if (cartBean != null) {
            item.cartNum = cartBean.number
        } else {
            item.cartNum = 0
        }
        //处理加入购物车显示
        val addCartView: AddCartView = holder.getView(R.id.add_cart_view)
        val relativeLayout: RelativeLayout = holder.getView(R.id.content_view)
        // Only a stock of exactly 0 selects the sold-out branch; null or negative stock still
        // shows the add-cart control.
        if (item.stock == null || item.stock != 0) {
            relativeLayout.showMaskLayer(false)
            holder.getView<TextView>(R.id.sale_all).visibility = View.GONE
            addCartView.visibility = View.VISIBLE
            //计算购物车上显示的商品数量
            if (item.cartNum > 0) {
                addCartView.hideCartShow(item.cartNum)
            } else {
                addCartView.setCartShow()
            }
            //购物车点击事件
            addCartView.setOnAddCartClickListener {
                // Nothing is forwarded until a listener is registered. When one is, the add-cart
                // event, carrying the Int from AddCartView, is sent before the product image view.
                if (cartListener != null) {

                    // 执行加入购物车逻辑
                    cartListener?.onAddCartClick(item, it)
                    cartListener?.onImageClick(holder.getView(R.id.pro_img))
                }

            }
        } else {
            relativeLayout.showMaskLayer(true)
            holder.getView<TextView>(R.id.sale_all).visibility = View.VISIBLE
            addCartView.visibility = View.GONE
        }
    }
}
