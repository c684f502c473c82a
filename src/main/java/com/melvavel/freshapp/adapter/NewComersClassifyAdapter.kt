/*
 * Lists new-user goods, with an optional footer row after the last item. updateData replaces or
 * appends to the backing list. showFooter adds one extra position at the end, which
 * getItemViewType and onCreateViewHolder turn into the footer layout. Item rows show price, sales
 * or purchase limit, remaining stock and sold-out state, plus the cart quantity read from the
 * shared cart LiveData. Row taps and add-to-cart taps go to the two constructor callbacks.
 */
package com.melvavel.freshapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils.Companion.formatFontSize
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R

class NewComersClassifyAdapter(
    itemOnclick: (RecordsBean) -> Unit,
    cartOnClick: (RecordsBean, Int, ImageView) -> Unit
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Goods rows use type 0 and the footer uses type 1; the two values must differ for
     * onCreateViewHolder to tell them apart.
     */
    private var itemViewType = 0
    /**
     * No code in this class clears this flag, so once showFooter runs, the footer stays even when
     * updateData replaces the list.
     */
    private var hasFooter = false
    var itemClickListener: (RecordsBean) -> Unit = itemOnclick
    val cartClickListener: (RecordsBean, Int,ImageView) -> Unit = cartOnClick
    private val footViewType = 1
    val data = mutableListOf<RecordsBean>()

    fun updateData(beans: List<RecordsBean>, isAddData: Boolean) {
        // When isAddData is true, the beans are appended: 10 existing plus 10 new gives 10 more
        // rows.
        if (!isAddData) {
            data.clear()
        }
        data.addAll(beans)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (hasFooter) {
            data.size + 1
        } else {
            data.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the last position can be the footer, and only when hasFooter is set. With 5 items
        // and a footer, itemCount is 6 and position 5 gets footViewType.
        return if (itemCount - 1 == position) if (hasFooter) footViewType else itemViewType else itemViewType
    }

    fun showFooter() {
        hasFooter = true
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // FootVH has nothing to bind, so footer positions never reach data and cannot index past
        // its end.
        if (holder is NewComersClassifyVH) {
            holder.bind(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return if (viewType == footViewType) {
            FootVH(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.new_comers_classify_foot, parent, false
                )
            )
        } else {
            NewComersClassifyVH(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.new_comers_classify_item, parent, false
                )
            )
        }
    }

    inner class NewComersClassifyVH(itemView: View) : ViewHolder(itemView) {
        private val coverImage = itemView.findViewById<RoundedImageView>(R.id.coverImg)
        private val saleNameText = itemView.findViewById<TextView>(R.id.saleName)
        private val saleInfoText = itemView.findViewById<TextView>(R.id.saleInfo)
        private val stockText = itemView.findViewById<TextView>(R.id.stock)
        private val limitNumText = itemView.findViewById<TextView>(R.id.limitNum)
        private val priceText = itemView.findViewById<TextView>(R.id.price)
        private val addCartView = itemView.findViewById<AddCartView>(R.id.cart_view)
        private val sellOutHint = itemView.findViewById<View>(R.id.sell_out_hint)
        private val sellOutShade = itemView.findViewById<View>(R.id.sell_out_shade)
        fun bind(position: Int) {
            val bean = data[position]
            Glide.with(itemView.context)
                .load("http://oss-cdn.shop.example/" + bean.coverImg)
                .placeholder(R.drawable.img1)
                .centerCrop()
                .into(coverImage)
            saleNameText.text = bean.saleName
            saleInfoText.text = bean.saleInfo
            // A null or zero limit is treated as no limit, so the sales count is shown instead.
            if (bean.limitNum == null || bean.limitNum == 0) {
                limitNumText.text = "已售${bean.sales}件"
            } else {
                limitNumText.text = "限购${bean.limitNum}件"
            }
            priceText.text = bean.price.toString().formatFontSize(18, 12)

            var stock=bean.stock
            // Stock at or below zero shows the sold-out hint and shade and hides the cart control.
            // The displayed count is clamped, so -3 shows as 剩余0件.
            if (stock <= 0) {
                sellOutHint.visibility = View.VISIBLE
                sellOutShade.visibility = View.VISIBLE
                addCartView.visibility = View.GONE
                stock=0
            } else {
                sellOutHint.visibility = View.GONE
                sellOutShade.visibility = View.GONE
                addCartView.visibility = View.VISIBLE
            }
            stockText.text = "剩余${stock}件"
            //设置加载进购物车的数量
            val cart = LiveDataManager.cartLiveData.value
            // Cart lines are matched by comparing goodsId as a string with bean.id. A match shows
            // its number; no cart, no list, or no match falls through to setCartShow.
            cart?.cartGoodsList?.find {
                it.goodsId.toString() == bean.id
            }?.apply {
                addCartView.hideCartShow(this.number)
            } ?: addCartView.setCartShow()

            itemView.setOnClickListener {
                itemClickListener(bean)
            }
            // The Int the cart view reports is passed on along with the cover image view.
            addCartView.setOnAddCartClickListener {
                cartClickListener(bean, it,coverImage)
            }
        }

    }

    inner class FootVH(itemView: View) : ViewHolder(itemView)
}
