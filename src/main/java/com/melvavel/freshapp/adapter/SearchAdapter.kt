/*
 * Binds search-result product rows with price, stock and a cart control whose count comes from
 * cartMap. setCartMap replaces the map and rebinds every row, while updateCartMap only replaces
 * it, so counts change at the next bind. Add-cart taps pass CartUtils.isOverLimit before reaching
 * OnSearchCartClickListener, which must be set for them to be delivered.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.mitetra.base.utils.showToast

import app.shop.api.cart.CartUtils

class SearchAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseQuickAdapter<RecordsBean, BaseViewHolder>(layoutId, data) {



    private var cartClickListener: OnSearchCartClickListener? = null

    /**
     * Readable from outside but written only through setCartMap or updateCartMap.
     */
    var cartMap: Map<String, CartListBean>? = null
    private set


    override fun convert(holder: BaseViewHolder, item: RecordsBean) {


        // The relative cover path gets the fixed image host prefixed; there is no placeholder, so
        // a recycled row may show the old image until loading finishes.
        val coverImg = "http://images.shop.example/" + item.coverImg
        Glide.with(context).load(coverImg).dontAnimate().into(holder.getView<ImageView>(R.id.pro_iv))
        holder.setText(R.id.desc1, item.saleName)
        holder.setText(R.id.desc2, item.saleInfo)
        holder.setText(R.id.kucun, "剩余" + item.stock + "件")
        holder.setText(
                R.id.price,
                Html.fromHtml(FontUtils.getPriceFont(item.price.toString()))
        )

        // cartNum is overwritten on every bind: the matching entry's number, or 0 when the map is
        // null, empty or has no key for this id.
        val id = item.id
        if (cartMap != null) {
            if (cartMap?.isNotEmpty() == true) {
                val bean = cartMap!![id]
                if (bean != null) {
                    item.cartNum = bean.number
                } else {
                    item.cartNum = 0
                }
            } else {
                item.cartNum = 0
            }
        } else {
            item.cartNum = 0
        }

        val cartView = holder.getView<AddCartView>(R.id.cart)

        // When canBuy is 0 only the overlay and tip are shown; the cart view is hidden.
        if ((LiveDataManager.canBuy.value) == 0) {
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
            cartView.setVisibility(View.GONE)
            holder.setText(R.id.tip_tv, "暂不售卖")
        } else {
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
            cartView.setVisibility(View.VISIBLE)
            // Zero stock shows the overlay and hides the cart view; tip_tv is not set on this
            // path.
            if (item.stock ==0){
                holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
                cartView.setVisibility(View.GONE)
            }else {
                holder.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
                cartView.setVisibility(View.VISIBLE)

                // A positive cartNum shows the counter state with that number; otherwise the plain
                // add button.
                if (item.cartNum > 0) {
                    cartView.hideCartShow(item.cartNum)
                } else {
                    cartView.setCartShow()
                }

                // Replaced on each bind so it captures this item; while no listener is set,
                // accepted taps are dropped.
                cartView.setOnAddCartClickListener { count: Int ->
                if (CartUtils.isOverLimit(item.limitNum,item.stock,count)){
                    showToast(cartView.context,"该商品已达最大可购买数")
                }else{
                    if (cartClickListener != null){
                        cartClickListener!!.onAddCart(item, count)
                        cartClickListener!!.onCartAnimate(holder.getView<ImageView>(R.id.pro_iv))
                    }
                }
            }
            }

        }



    }

    fun setCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
        notifyDataSetChanged()
    }

    /**
     * No notification is sent, so visible rows keep their old counts until something rebinds them.
     */
    fun updateCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
    }

    fun setOnCartClickListener(mOnCartClickListener: OnSearchCartClickListener) {
        cartClickListener = mOnCartClickListener
    }

    /**
     * Set through setOnCartClickListener; one accepted tap calls onAddCart and then onCartAnimate
     * with this row's image view.
     */
    interface OnSearchCartClickListener {
        fun onAddCart(item: RecordsBean, count: Int)

        fun onCartAnimate(itemView: ImageView)
    }


}
