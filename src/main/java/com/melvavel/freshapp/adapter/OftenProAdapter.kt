/*
 * Binds product rows with a price, a purchase count and an add-to-cart control. updateCartMap
 * stores cart entries keyed by product id and rebinds every row, and convert reads that map to set
 * each product's cartNum and quantity badge. Products with stock above 0 show the cart control;
 * the rest hide it and show the invalid views. Add-cart taps reach the registered
 * OnCartClickListener.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.OftenProductBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R

class OftenProAdapter(layoutId: Int, data: MutableList<OftenProductBean>?) :
    BaseQuickAdapter<OftenProductBean, BaseViewHolder>(layoutId, data) {


    private var cartListener: OnCartClickListener? = null
    /**
     * Keys are product ids as strings, looked up with item.id rather than a goods id.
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
        fun onAddCartClick(product: OftenProductBean, position: Int)

        /**
         * 加入购物车时回传商品图片
         */
        fun onImageClick(imageView: ImageView)


        /**
         * item点击事件
         */
        fun onItemClick(product: OftenProductBean, position: Int)
    }


    override fun convert(helper: BaseViewHolder, item: OftenProductBean) {
        Glide.with(context)
            .load("http://oss-cdn.shop.example/" + item.coverImg)
            .placeholder(R.drawable.img1)
            .dontAnimate().into(helper.getView<ImageView>(R.id.pro_iv))
        helper.setText(R.id.desc1, item.saleName)
        helper.setText(R.id.desc2, item.saleInfo)
        helper.setText(
            R.id.price,
            Html.fromHtml(FontUtils.getPriceFont(item.price.toString()))
        )
        // The stock view is always hidden and the purchase-count view always shown, whatever the
        // stock.
        helper.setGone(R.id.kucun, true)
        helper.setVisible(R.id.buy_time, true)
        helper.setText(R.id.buy_time, "近3个月购买" + item.ubuyCount + "次")

        // Zero or negative stock takes the else branch, which leaves cartNum unchanged and sets no
        // add-cart listener.
        if (item.stock > 0) {
            // Example: a map entry under "7" with number 2 gives the product with id 7 cartNum 2
            // and a badge of 2; an absent entry resets cartNum to 0.
            val cartBean: CartListBean? = if (cartMap != null && cartMap!!.size > 0) {
                cartMap!![item.id.toString()]
            } else {
                null
            }
            if (cartBean != null) {
                item.cartNum = cartBean.number
            } else {
                item.cartNum = 0
            }
            val addCartView: AddCartView = helper.getView(R.id.cart_view)
            //计算购物车上显示的商品数量
            if (item.cartNum > 0) {
                addCartView.hideCartShow(item.cartNum)
            } else {
                addCartView.setCartShow()
            }
            //购物车点击事件
            addCartView.setOnAddCartClickListener {
                // The add-cart event is forwarded before the product image view, and only once a
                // listener has been registered.
                if (cartListener != null) {
                    // 执行加入购物车逻辑
                    cartListener?.onAddCartClick(item, it)
                    cartListener?.onImageClick(helper.getView(R.id.pro_iv))
                }
            }
            // Visibility is set in both branches so a recycled row does not keep the cart control
            // or invalid marks of another product.
            helper.setGone(R.id.cart_view, false)
            helper.setGone(R.id.invalid_txt, true)
            helper.setGone(R.id.invalid_view, true)
        } else {
            helper.setGone(R.id.cart_view, true)
            helper.setGone(R.id.invalid_txt, false)
            helper.setGone(R.id.invalid_view, false)
        }
    }
}
