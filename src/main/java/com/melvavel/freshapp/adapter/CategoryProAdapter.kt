/*
 * Binds a paged product list for a category and lets each row add the product to the cart. The
 * cart contents come in as a map keyed by product id, either through the cartMap setter, which
 * rebinds every row, or through setCartMapQuietly, which does not. convert reads that map to set
 * each item's cartNum. It then picks one of three row states from the shared canBuy flag and the
 * item's stock: not for sale, sold out, or buyable. Add-to-cart taps are checked against the
 * purchase limit before they go to the registered listener.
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
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.view.showMaskLayer
import com.mitetra.base.utils.showToast

import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule

import app.shop.api.cart.CartUtils

/**
 * Implements LoadMoreModule so that addLoadMoreModule() hands the base adapter a BaseLoadMoreModule built over this adapter.
 */
class CategoryProAdapter(layoutId: Int, data: MutableList<RecordsBean>) : BaseQuickAdapter<RecordsBean, CategoryProAdapter.CategoryViewHolder>(layoutId, data),
    LoadMoreModule {
    private var itemListener: CategoryItemListener? = null
    private var cartMapValue: Map<String, CartListBean>? = null
    /**
     * Assigning here calls notifyDataSetChanged, so every visible row recomputes its cart count;
     * setCartMapQuietly swaps the map without that rebind.
     */
    var cartMap: Map<String, CartListBean>?
        get() = cartMapValue
        set(value) {
            cartMapValue = value
            notifyDataSetChanged()
        }
    override fun addLoadMoreModule(baseQuickAdapter: BaseQuickAdapter<*, *>): BaseLoadMoreModule {
        return BaseLoadMoreModule(baseQuickAdapter)
    }
    public override fun convert(holder: CategoryViewHolder, item: RecordsBean) {
        holder.nameText?.text = item.saleName
        holder.contentText?.text = item.saleInfo
        val price: String = item.price.toString()
        holder.priceText?.text = Html.fromHtml(FontUtils.getPriceFont(price))
        //设置原价中间划线
        holder.marketPriceText?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
        holder.stockText?.text = "剩余${item.stock}件"
        holder.limitNumText?.text = "已售${item.sales}件"
        val url = "http://oss-cdn.shop.example/${item.coverImg}"
        holder.imageView?.let { Glide.with(context).load(url).placeholder(R.drawable.img1).centerCrop().into(it) }
        // cartNum comes from the map entry keyed by the item's id, and a null map, an empty map or
        // a missing key all give 0. For example, a map holding id "42" with number 3 makes item 42
        // pass 3 to its cart control.
        cartMap?.let {
            if (it.size > 0) {
                val bean = it[item.id]
                if (bean != null) {
                    item.cartNum = bean.number
                } else {
                    item.cartNum = 0
                }
            } else {
                item.cartNum = 0
            }
        } ?: let {
            item.cartNum = 0
        }
        val cartView: AddCartView = holder.getView(R.id.cart_view) as AddCartView
        //禁售
        val canBuy = LiveDataManager.canBuy.value
        if (canBuy != null && canBuy == 0) {
            (holder.getView(R.id.content_view) as RelativeLayout).showMaskLayer(true)
            (holder.getView(R.id.sale_all) as TextView).visibility = View.VISIBLE
            holder.setText(R.id.sale_all, "暂不售卖")
            cartView.visibility = View.GONE
        } else {
            (holder.getView(R.id.content_view) as RelativeLayout).showMaskLayer(false)
            (holder.getView(R.id.sale_all) as TextView).visibility = View.GONE
            cartView.visibility = View.VISIBLE
            // A positive count goes to hideCartShow with that number, and zero resets the control
            // with setCartShow.
            if (item.cartNum >0){
                cartView.hideCartShow(item.cartNum)
            }else{
                cartView.setCartShow()
            }
            val label = holder.getView<View>(R.id.label)
            // A null lableImgs hides the label view; otherwise its path is joined to the CDN base
            // and loaded into that view.
            item.lableImgs?.let {
                val label2 = "http://oss-cdn.shop.example/${item.lableImgs}"
                label.visibility = View.VISIBLE
                Glide.with(context).load(label2).centerCrop().into(holder.getView<ImageView>(R.id.label))
            } ?: let {
                label.visibility = View.GONE
            }
            val stock = item.stock
            // A stock of exactly 0 masks the row and hides the cart control, while a null stock is
            // treated as available.
            if (stock != null && stock == 0) {
                //如果售罄
                (holder.getView(R.id.content_view) as RelativeLayout).showMaskLayer(true)
                (holder.getView(R.id.sale_all) as TextView).visibility = View.VISIBLE
                cartView.visibility = View.GONE
            } else {
                (holder.getView(R.id.content_view) as RelativeLayout).showMaskLayer(false)
                (holder.getView(R.id.sale_all) as TextView).visibility = View.GONE
                cartView.visibility = View.VISIBLE
                cartView.setOnAddCartClickListener(AddCartView.OnAddCartClickListener { count ->
                    val canChoose = CartUtils.isOverLimit(item.limitNum, item.stock, count)
                    if (canChoose) {
                        showToast(cartView.context,"该商品已达最大可购买数")
                    } else {
                        itemListener?.let {
                            if (itemListener != null) {
                                // The listener first receives the row's product image view through
                                // onImageReady and then onAddToCart with the item and the count;
                                // nothing is sent when no listener is set.
                                itemListener?.onImageReady((holder.getView(R.id.img) as ImageView))
                            }
                            itemListener?.onAddToCart(item, count)
                        }
                    }
                })
            }
        }
    }
    /**
     * Replaces the map without notifying the adapter, so rows show the new counts only when they
     * are next bound.
     */
    fun setCartMapQuietly(cartMap: Map<String, CartListBean>?) {
        this.cartMapValue = cartMap
    }
    fun setItemListener(itemListener: CategoryItemListener?) {
        this.itemListener = itemListener
    }
    interface CategoryItemListener {
        fun onAddToCart(item: RecordsBean?, count: Int)
        fun onCountChanged(item: RecordsBean?, count: Int)
        fun onImageReady(imageView: ImageView)
    }
    class CategoryViewHolder(view: View) : BaseViewHolder(view) {
        var imageView: ImageView? = view.findViewById(R.id.img)
        var nameText: TextView? = view.findViewById(R.id.tv_name)
        var contentText: TextView? = view.findViewById(R.id.tv_content)
        var priceText: TextView? = view.findViewById(R.id.tv_price)
        var marketPriceText: TextView? = view.findViewById(R.id.tv_price_market)
        var stockText: TextView? = view.findViewById(R.id.ku_cun)
        var limitNumText: TextView? = view.findViewById(R.id.limit_num)
        var cartView: AddCartView? = view.findViewById(R.id.cart_view)
    }
}
