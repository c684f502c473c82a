/*
 * Binds ActGoods rows for a search list: zero stock gets a mask and an overlay, and other rows get
 * a cart control unless their type is 4. The control's count is read from
 * LiveDataManager.cartLiveData, not from cartMap; cartMap is only stored by setCartMap and
 * updateCartMap, and setCartMap also rebinds every row. Add-cart taps go straight to the
 * addCartOnclick lambda passed to the constructor.
 */
package com.melvavel.freshapp.adapter

import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.view.showMaskLayer

/**
 * addCartOnclick receives the tapped item and the count from the cart control.
 */
class SearchKillAdapter(layoutId: Int,var addCartOnclick:(ActGoods,Int)->Unit) :
        BaseQuickAdapter<ActGoods, BaseViewHolder>(layoutId) {


    var cartMap: Map<String, CartListBean>? = null
        private set

    /**
     * When visible, finds the first cart entry with this goodsId and type 2 and shows its number;
     * no match, a null cart value or a null goods list shows the plain add button instead.
     */
    private fun updateCartView(view: AddCartView, item: ActGoods, visible: Boolean) {
        if (visible) {
            view.visibility = View.VISIBLE
            LiveDataManager.cartLiveData.value?.cartGoodsList?.run {
                this.firstOrNull {
                    it.goodsId == item.goodsId && it.type == 2
                }
                        ?.run {
                            view.hideCartShow(this.number)
                        } ?: let {
                    view.setCartShow()
                }
            } ?: let {
                view.setCartShow()
            }
            // Replaced on each bind; unlike the other adapters there is no limit check here, so
            // the count reaches addCartOnclick as it is.
            view.setOnAddCartClickListener {
                onAddCartClick(item, it)
            }
        } else {
            view.visibility = View.GONE
        }
    }

    private fun onAddCartClick(
            item: ActGoods,
            count: Int,
    ) {
        addCartOnclick.invoke(item,count)
    }

    override fun convert(holder: BaseViewHolder, item: ActGoods) {


        val coverImg = "http://images.shop.example/" + item.coverImg
        Glide.with(context).load(coverImg).dontAnimate()
                .into(holder.getView<ImageView>(R.id.pro_iv))
        holder.setText(R.id.desc1, item.goodsName)
        holder.setText(R.id.desc2, item.saleInfo)
        holder.setText(R.id.kucun, "剩余" + item.stock + "件")
        holder.setText(
                R.id.price,
                Html.fromHtml(FontUtils.getPriceFont(item.price.toString()))
        )

        val cartView = holder.getView<AddCartView>(R.id.cart)


        // Zero stock masks the content view and shows the overlay; in-stock rows remove the mask
        // explicitly because holders are recycled.
        if (item.stock == 0) {
            holder.getView<RelativeLayout>(R.id.content_view).showMaskLayer(true)
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
            cartView.visibility = View.GONE
        } else {
            holder.getView<RelativeLayout>(R.id.content_view).showMaskLayer(false)
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
            // Type 4 items hide the cart control even when they are in stock.
            if (item.type == 4) {
                updateCartView(cartView, item, false)
            } else {
                updateCartView(cartView, item, true)

            }
        }

    }


    /**
     * The map is stored and every row is rebound.
     */
    fun setCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
        notifyDataSetChanged()
    }

    /**
     * Stores the map without notifying, so no row rebinds.
     */
    fun updateCartMap(cartMap: Map<String, CartListBean>?) {
        this.cartMap = cartMap
    }


}
