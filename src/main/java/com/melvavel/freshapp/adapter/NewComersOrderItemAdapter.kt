/*
 * Lists goods in a RecyclerView. setData swaps in a new list together with one selected position,
 * then every row is rebound. bind fills the cover, name and price, takes the cart quantity from
 * the shared cart LiveData, and toggles a sold-out overlay held in a ViewStub. Taps on a row and
 * on its add-to-cart control are forwarded to the two callbacks given to the constructor.
 */
package com.melvavel.freshapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.bean.Good
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils.Companion.formatFontSize
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R

class NewComersOrderItemAdapter(
    itemOnclick: (Good, Int) -> Unit,
    imageOnclick: ((Good, Int, ImageView) -> Unit)? = null
) :
    RecyclerView.Adapter<NewComersOrderItemAdapter.NewComersOrderItemVH>() {
    private val goods = mutableListOf<Good>()

    inner class NewComersOrderItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverView = itemView.findViewById<RoundedImageView>(R.id.coverImg)
        private val nameView = itemView.findViewById<TextView>(R.id.goodsName)
        private val priceView = itemView.findViewById<TextView>(R.id.price)
        private val cartView = itemView.findViewById<AddCartView>(R.id.cart_view)
        private val soldOutStub: ViewStub = itemView.findViewById(R.id.sell_out_shade)
        private var soldOutView: View? = null
        fun bind(position: Int) {
            val good = goods[position]
            Glide.with(itemView.context).load("http://oss-cdn.shop.example/" + good.coverImg).placeholder(R.drawable.img1)
                .dontAnimate().into(coverView)
            nameView.text = good.saleName
            priceView.text =
                good.teamPrice.toString().formatFontSize(18, 12)
            // The cart quantity comes from the cart LiveData's value at bind time, matched by
            // goodsId, so a cart change shows here only after the rows are bound again.
            val cartBean =
                LiveDataManager.cartLiveData.value?.cartGoodsList?.firstOrNull { cartGood ->
                    cartGood.goodsId == good.goodsId
                }
            if (cartBean != null) {
                cartView.hideCartShow(cartBean.number)
            } else {
                cartView.setCartShow()
            }
            // Null stock counts as sold out: stock 0 or null makes the overlay visible and the
            // cart view unclickable, while stock 5 hides the overlay.
            updateSoldOutState(good.stock == null || good.stock!! <= 0)
            // Listeners are set again on every bind because holders are reused. The row click
            // reports the position given to setData rather than this row's position, and it does
            // nothing when that position is null.
            itemView.setOnClickListener {
                selectedPosition?.let {
                    itemClickListener(good, it)
                }
            }
            // The image callback gets the Int supplied by AddCartView plus the cover view; nothing
            // happens when no image callback was passed.
            cartView.setOnAddCartClickListener {
                imageClickListener?.invoke(good, it, coverView)
            }
        }

        private fun updateSoldOutState(soldOut: Boolean) {
            // the stub can only be inflated once; later calls keep the view from the first inflation
            try {
                soldOutView = soldOutStub.inflate()
            } catch (e: Exception) {
            }
            // Both branches set clickability and visibility because a reused holder may carry the
            // state of another good.
            if (soldOut) {
                cartView.isClickable = false
                soldOutView?.visibility = View.VISIBLE
            } else {
                cartView.isClickable = true
                soldOutView?.visibility = View.GONE
            }
        }
    }

    var itemClickListener: (Good, Int) -> Unit = itemOnclick
    val imageClickListener: ((Good, Int, ImageView) -> Unit)? = imageOnclick
    /**
     * Returns the adapter's own backing list rather than a copy; changes made through it reach the
     * screen only after a notify call.
     */
    fun getData() = goods
    private var selectedPosition: Int? = null
    override fun onBindViewHolder(holder: NewComersOrderItemVH, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = goods.size


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewComersOrderItemVH {
        val inflate =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.new_comers_order_item, parent, false)
        return NewComersOrderItemVH(inflate)
    }

    fun setData(data: List<Good>, position: Int?) {
        selectedPosition = position
        goods.clear()
        goods.addAll(data)
        notifyDataSetChanged()
    }
}
