/*
 * Binds each OrderGoodBean to a row of the order-detail layout through BaseQuickAdapter's convert.
 * The given list is copied into a mutable list the adapter owns.
 */
package mine.order.ui

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.OrderGoodBean

/**
 * The goods of an order with a single goods, as a row: picture, name, price and number.
 */
class OrderProductDetailAdapter(data: List<OrderGoodBean>) :
    BaseQuickAdapter<OrderGoodBean, BaseViewHolder>(R.layout.item_order_detail_layout, data.toMutableList()) {

    override fun convert(holder: BaseViewHolder, item: OrderGoodBean) {
        // The picture address is a fixed host prefix joined with coverImg, so coverImg must be a
        // relative path.
        Glide.with(context).load("http://oss-cdn.example/" + item.coverImg).into(holder.getView<ImageView>(R.id.pro_img_iv))
        holder.setText(R.id.name_tv, item.saleName)
        // Price and number are shown as received, with the currency sign and an x prefix: 12.5 and
        // 3 show as ￥12.5 and x3.
        holder.setText(R.id.show_price, "￥" + item.price)
        holder.setText(R.id.num_tv, "x" + item.number)
        // The row layout is the order detail's; an order list row offers no add-to-cart.
        holder.setGone(R.id.add_car_iv, true)
    }
}
