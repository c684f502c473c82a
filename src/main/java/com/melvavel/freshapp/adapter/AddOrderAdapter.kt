/*
 * Binds product records into list rows with image, name, info, formatted price, stock, sales and
 * an add-to-cart control. The control's count is not taken from the record. It is recomputed on
 * every bind from a cart map keyed by product id. The owner supplies that map through setCartMap,
 * which redraws all rows, or setCartMapQuietly, which swaps it without redrawing. Taps on the
 * control are forwarded, with the record and the value the control reports, to the registered
 * OnCartClickListener.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R

class AddOrderAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseQuickAdapter<RecordsBean, BaseViewHolder>(layoutId, data) {

    private var cartMap: Map<String, CartListBean>? = null

    private var cartClickListener: OnCartClickListener? = null

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {
        val url = "http://oss-cdn.example/" + item.coverImg
        holder.getView<ImageView>(R.id.pro_iv)?.let {
            Glide.with(context).load(url).placeholder(R.drawable.img1).dontAnimate().into(it)
        }

        holder.setText(R.id.desc1, item.saleName)
        holder.setText(R.id.desc2, item.saleInfo)
        holder.setText(R.id.price, Html.fromHtml(FontUtils.getPriceFont(item.price.toString())))
        holder.setText(R.id.ku_cun, "剩余${item.stock}件")
        holder.setText(R.id.limit_num, "已售${item.sales}件")
        val cartView = holder.getView<AddCartView>(R.id.cart_view)
        // Out-of-stock items show the sold-out mark and hide the cart control, so no click
        // listener is attached and cartNum keeps its previous value.
        if (item.stock == 0) {
            holder.setVisible(R.id.sale_all, true)
            cartView.visibility = View.GONE
        } else {
            holder.setVisible(R.id.sale_all, false)
            cartView.visibility = View.VISIBLE
            if (cartMap != null && (cartMap?.size ?: 0) > 0) {
                // Keys are item ids as strings. An item with id 42 and a map entry "42" with
                // number 3 gets cartNum 3. A missing entry or an empty map resets it to 0, and a
                // null number throws.
                val bean = cartMap?.get(item.id.toString())
                if (bean != null) {
                    item.cartNum = bean.number!!
                } else {
                    item.cartNum = 0
                }
            } else {
                item.cartNum = 0
            }

            if (item.cartNum > 0) {
                cartView.hideCartShow(item.cartNum)
            } else {
                cartView.setCartShow()
            }

            cartView.setOnAddCartClickListener { data -> cartClickListener?.onAddCartClick(item, data) }
        }
    }


    fun getCartMap(): Map<String, CartListBean>? {
        return cartMap
    }

    fun setCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
        notifyDataSetChanged()
    }

    fun setCartMapQuietly(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
    }

    fun setOnCartClickListener(mOnCartClickListener: OnCartClickListener) {
        this.cartClickListener = mOnCartClickListener
    }

    interface OnCartClickListener {
        fun onAddCartClick(
            item: RecordsBean,
            data: Int
        )

        fun onRemoveCartClick(
            item: RecordsBean?,
            data: Int
        )
    }

}
