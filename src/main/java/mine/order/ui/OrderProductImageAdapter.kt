/*
 * Binds each OrderGoodBean to a picture cell, loading its cover with Glide. The list is copied
 * into the adapter's own mutable list.
 */
package mine.order.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.OrderGoodBean

/**
 * The goods of an order with several goods, as a strip of their pictures.
 */
class OrderProductImageAdapter(data: List<OrderGoodBean>) :
    BaseQuickAdapter<OrderGoodBean, BaseViewHolder>(R.layout.item_order_pro_layout, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: OrderGoodBean) {
        // Uses the same prefix plus coverImg as the detail row, so both adapters expect the same
        // relative path. A recycled cell gets a fresh load into its ImageView.
        Glide.with(context).load("http://oss-cdn.example/" + item.coverImg).into(holder.getView<ImageView>(R.id.pro_iv))
    }
}
