/*
 * Binds grid rows of RecordsBean products and keeps each row's cart count in step with cartMap.
 * convert fills text and images and copies the cart count for item.id into item.cartNum. It then
 * picks one of three end states: not for sale when LiveDataManager.canBuy is 0, restocking when
 * stock is at most 0, or buyable. Add-cart taps must pass a limit check before reaching the
 * OnCartClickListener. setCartMap rebinds all rows after replacing the map, while
 * setCartMapSilently only replaces it.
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
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.mitetra.base.utils.showToast
import app.shop.api.cart.CartUtils

/**
 * Product grid row with price, limit or sales tag, stock and an add-to-cart control limited by
 * CartUtils.isOverLimit.
 */
class ProAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseQuickAdapter<RecordsBean, BaseViewHolder>(layoutId, data) {
    private var listener: OnCartClickListener? = null
    var cartMap: Map<String,  CartListBean>? = null
        private set


    override fun convert(helper: BaseViewHolder, item: RecordsBean) {

        val url = "http://oss-cdn.example/${item.coverImg}"
        Glide.with(context)
            .load(url)
            .placeholder(R.drawable.img1)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.img))
        helper.setText(R.id.tv_name, item.saleName)
        helper.setText(R.id.tv_content, item.saleInfo)
        helper.setText(R.id.tv_price, Html.fromHtml(FontUtils.getPriceFont(item.price.toString())))
        helper.setText(R.id.tv_price_market, "￥" + item.markingPrice.toString())

        // A limitNum other than 0, or a null one, shows 限购N件. Exactly 0 reuses the same view for
        // the sales count, e.g. 已售12件.
        if (item.limitNum?.toInt() != 0) {
            helper.setVisible(R.id.limit_num, true)
            helper.setText(R.id.limit_num, "限购${item.limitNum}件")
        } else {
            helper.setText(R.id.limit_num, "已售${item.sales}件")
        }

        helper.setText(R.id.ku_cun, "剩余${item.stock}件")

        // Label and activity images load only when their path is set; otherwise Glide clears the
        // view, so a recycled row shows no earlier image.
        if(item.lableImgs!=null){

            val url = "http://oss-cdn.example/${item.lableImgs}"

            Glide.with(context)
                .load(url )
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.label))

        } else {
            Glide.with(context).clear(helper.getView<ImageView>(R.id.label))
        }

        if(item.actLabel!=null){

            val url = "http://oss-cdn.example/${item.actLabel}"

            Glide.with(context)
                .load(url )
                .centerCrop()
                .into(helper.getView<ImageView>(R.id.act_img))

        } else {
            Glide.with(context).clear(helper.getView<ImageView>(R.id.act_img))
        }



        helper.getView<TextView>(R.id.tv_price_market).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // 从内存中获取当前商品的购物车数量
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

        val cartView = helper.getView<AddCartView>(R.id.cart_view)
        val canBuy = LiveDataManager.canBuy.getValue() as Int?
        if (canBuy != null && canBuy == 0) {
            cartView.visibility = View.GONE
            helper.setVisible(R.id.sale_all, true)
            helper.setText(R.id.tip_tv, "暂不售卖")
            return
        }
        // These defaults are overridden by the stock check just below, which decides the final
        // cart visibility and tip.
        cartView.visibility = View.VISIBLE
        helper.setVisible(R.id.sale_all, true)
        helper.setText(R.id.tip_tv, "补货中")
        if (item.cartNum > 0) {
            cartView.hideCartShow(item.cartNum)
        } else {
            cartView.setCartShow()
        }


            // A stock of 0 or less hides the cart control and keeps the 补货中 tip. Otherwise the tip
            // is hidden and the control shows the current count.
            if (item.stock.toInt() <= 0) {
                cartView.visibility = View.GONE
                helper.setVisible(R.id.sale_all, true)
                helper.setText(R.id.tip_tv, "补货中")
            } else {
                cartView.visibility = View.VISIBLE
                helper.setVisible(R.id.sale_all, false)
                if (item.cartNum > 0) {
                    cartView.hideCartShow(item.cartNum)
                } else {
                    cartView.setCartShow()
                }
            }
        // CartUtils.isOverLimit receives the limit, stock and requested count. When it returns
        // true, a toast shows and neither callback runs; otherwise onAddCart is called, then
        // onAddCartAnimate with the cover image.
        cartView.setOnAddCartClickListener { count ->
            if (CartUtils.isOverLimit(item.limitNum , item.stock, count)) {
                showToast(cartView.context,"该商品已达最大可购买数")
                return@setOnAddCartClickListener
            }
            if (listener != null) {
                listener!!.onAddCart(item, count)
                if (listener != null) {
                    listener!!.onAddCartAnimate(helper.getView(R.id.img))

                }
            }
        }
    }

    fun setCartMap(cartMap: Map< String,  CartListBean>?) {
        this.cartMap = cartMap
        notifyDataSetChanged()
    }

    /**
     * Unlike setCartMap, visible rows keep their old counts until they are rebound.
     */
    fun setCartMapSilently(cartMap: Map< String,  CartListBean>?) {
        this.cartMap = cartMap
    }


    interface OnCartClickListener {
        fun onAddCartAnimate(view: ImageView)
        fun onAddCart(item: RecordsBean,cartNum: Int)
    }

    fun setOnCartClickListener(mOnCartClickListener: OnCartClickListener) {
        this.listener = mOnCartClickListener
    }
}
