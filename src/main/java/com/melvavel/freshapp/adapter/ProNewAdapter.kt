/*
 * Binds a product list that mixes ordinary product rows with one popular-items block, choosing the
 * layout by position through a delegate. Callers supply cart quantities through setCartMap or
 * setCartMapSilently. They supply the popular rows through setPopularList, which inserts a blank
 * row so the block has a slot at index 4. On each bind a product row reads its cart count from the
 * shared map, writes it into the item and then sets up the add-to-cart widget. Taps on that widget
 * go out through CartActionListener.
 */
package com.melvavel.freshapp.adapter

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseDelegateMultiAdapter
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.PopularActivity
import com.melvavel.freshapp.view.showMaskLayer

class ProNewAdapter(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseDelegateMultiAdapter<RecordsBean, BaseViewHolder>(data) {

    private var cartClickListener: CartActionListener? = null

    /**
     * Keyed by product id and looked up with RecordsBean.id. A null map and an empty map both
     * leave every row's cart count at 0.
     */
    private var cartMap: Map<String, CartListBean>? = null

    /**
     * Source for the popular block. While this is null or empty, the type-1 row binds nothing.
     */
    private var popularList: ArrayList<RecordsBean>? = null

    init {
        // These type ids must match the values that ItemTypeSelector returns.
        setMultiTypeDelegate(ItemTypeSelector())
        getMultiTypeDelegate()?.let {
            it.addItemType(0, R.layout.frmagent_adapter_item)
            it.addItemType(1, R.layout.item_popular_layout)
        }
    }

    fun getCartMap(): Map<String, CartListBean>? {
        return cartMap
    }

    fun setCartMap(mMap: Map<String, CartListBean>?) {
        cartMap = mMap
        notifyDataSetChanged()
    }

    /**
     * Swaps the map without a refresh. Rows already on screen keep their old count until something
     * rebinds them, such as scrolling or a later notify call.
     */
    fun setCartMapSilently(mMap: Map<String, CartListBean>?) {
        cartMap = mMap
    }

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {
        when (holder.itemViewType) {
            0 -> {
                val url = "http://oss-cdn.example/" + item.coverImg

                Glide.with(context).load(url).placeholder(R.drawable.img1)
                    .centerCrop()
                    .into(holder.getView<RoundedImageView>(R.id.img))

                holder.setText(R.id.tv_name, item.saleName)
                holder.setText(R.id.tv_content, item.saleInfo)
                var price = item.price.toString()
                holder.setText(
                    R.id.tv_price,
                    Html.fromHtml(FontUtils.getPriceFont(price))
                )

                holder.setText(R.id.tv_price_market, "￥" + item.markingPrice)
                holder.setText(R.id.limit_num, "限购" + item.limitNum + "件")
                holder.setText(R.id.ku_cun, "剩余" + item.stock + "件")

                // The else branch clears the view because a recycled holder would otherwise keep
                // the previous item's label image.
                if (item.lableImgs != null) {
                    val url = "http://oss-cdn.example/" + item.lableImgs

                    Glide.with(context).load(url).centerCrop().into(holder.getView<ImageView>(R.id.label))
                } else {
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.label))
                }

                if (item.actLabel != null) {
                    val url = "http://oss-cdn.example/" + item.actLabel

                    Glide.with(context).load(url).centerCrop().into(holder.getView<RoundedImageView>(R.id.act_img))
                } else {
                    Glide.with(context).clear(holder.getView<RoundedImageView>(R.id.act_img))
                }

                // Assigning flags replaces every existing paint flag with strike-through alone.
                holder.getView<TextView>(R.id.tv_price_market).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG


                // Writes the count back into the item, so the model follows the last map seen at
                // bind time. An id whose cart entry has number 3 shows 3; an id with no entry, an
                // empty map or a null map all become 0.
                if (cartMap != null) {
                    if (cartMap!!.isNotEmpty()) {
                        val bean = cartMap!![item.id]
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

                val addCartView = holder.getView<AddCartView>(R.id.cart_view)

                var canBuyVar = item.stock

                // Only a stock of exactly 0 masks the row and hides the cart widget. A null stock
                // is treated as available.
                if (canBuyVar != null && canBuyVar == 0) {
                    holder.getView<RelativeLayout>(R.id.content_view).showMaskLayer(true)
                    holder.getView<TextView>(R.id.sale_all).visibility = View.VISIBLE
                    addCartView.visibility = View.GONE
                } else {
                    LogUtils.i("20220802", "position::${holder.layoutPosition}")
                    holder.getView<RelativeLayout>(R.id.content_view).showMaskLayer(false)
                    holder.getView<TextView>(R.id.sale_all).visibility = View.GONE
                    addCartView.visibility = View.VISIBLE

                    if (item.cartNum > 0) {
                        addCartView.hideCartShow(item.cartNum)
                    } else {
                        addCartView.setCartShow()
                    }

                    // The listener is set again on every bind so that it captures the current
                    // item. The image callback runs after onCartClick, and neither runs while no
                    // listener is registered.
                    addCartView.setOnAddCartClickListener { num ->
                        cartClickListener?.let {
                            it.onCartClick(item, num)
                            cartClickListener?.onItemImageClick(holder.getView<ImageView>(R.id.img))
                        }
                    }
                }
            }
            1 -> {
                popularList?.let {
                    if (it.isNotEmpty()) {
                        // A new inner adapter is built on every bind of this row, so a changed
                        // popular list appears once the row is rebound.
                        val homePopularAdapter = HomePopularAdapter(R.layout.item_home_popular_layout, it)
                        // 创建LinearLayoutManager 第一个参数是上下文  第二个参数是RecyclerView的方向 ，第三个参数是
                        // 是否反转布局， 和xml里面reverseLayout参数的作用一样
                        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                        var rv = holder.getView<RecyclerView>(R.id.popular)
                        rv.adapter = homePopularAdapter
                        rv.layoutManager = layoutManager

                        holder.getView<RelativeLayout>(R.id.popular_rl).setOnClickListener {
                            val intent = Intent(context, PopularActivity::class.java)
                            context.startActivity(intent)
                        }

                        // The header and every inner item open the same screen, and the tapped
                        // position is not passed on.
                        homePopularAdapter.setOnItemClickListener { adapter, view, position ->
                            val intent = Intent(context, PopularActivity::class.java)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    // 第5个位置显示热销模块，其余为商品
    class ItemTypeSelector : BaseMultiTypeDelegate<RecordsBean>() {
        /**
         * The type depends only on position, not on content. With 10 rows, index 4 uses the
         * popular layout and the other nine use the product layout, whether or not a placeholder
         * was inserted.
         */
        override fun getItemType(data: List<RecordsBean>, position: Int): Int {
            return if (position == 4) {
                1
            } else {
                0
            }
        }
    }

    fun setCartClickListener(mOnCartClickListener: CartActionListener) {
        cartClickListener = mOnCartClickListener
    }

    /**
     * The host implements this. onCartClick gets the item and the quantity from the widget, and
     * onItemImageClick gets that row's cover image view.
     */
    interface CartActionListener {
        fun onCartClick(data: RecordsBean, cartNum: Int)
        fun onItemImageClick(imageView: ImageView)
    }

    /**
     * A blank placeholder is inserted at index 4 only when there are at least 5 rows. For
     * example, 6 rows become 7, and the 5th is the popular slot.
     */
    fun setPopularList(popularList: ArrayList<RecordsBean>?) {
        this.popularList = popularList
        if (this.popularList != null &&  this.popularList!!.isNotEmpty()) {
            if (data.size >= 5) {
                data.add(4, RecordsBean())
            }
        }
        // Rebinds every row even when no placeholder was inserted, so a null or empty list still
        // triggers a full refresh.
        notifyDataSetChanged()
    }
}
