/*
 * Binds order records into list rows. orderState picks the status label, the pay button and the
 * price caption, while canCancel and orderType decide the cancel and one-click buttons. Each
 * record's goodsListJson is parsed with Gson into an array of goods. That array fills a nested
 * RecyclerView: a vertical detail list for exactly one item, otherwise a horizontal image strip
 * with a count. Every click route within a row ends in openOrderDetail, which starts the detail
 * screen for that record.
 */
package com.melvavel.minemodule.adapter

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.melvavel.common.utils.LogUtils
import com.melvavel.minemodule.R
import com.melvavel.minemodule.activity.OrderDetailActivity
import com.melvavel.minemodule.net.model.OrderGoodBean
import com.melvavel.minemodule.net.model.Records
import mine.order.ui.OrderProductDetailAdapter
import mine.order.ui.OrderProductImageAdapter

class OrderInfoAdapter(layoutId: Int, data: MutableList<Records>) :
    BaseQuickAdapter<Records, OrderInfoAdapter.OrderInfoHolder>(layoutId, data) {
    // 1:待付款  2:待发货  3:待取货  4:已完成  11、12:已取消
    override fun convert(holder: OrderInfoHolder, item: Records) {
        holder.orderTime.text = item.buyTime
        LogUtils.i("20220621","time----"+item.payTime+"   orderstauts::"+item.orderState+"--------"+item.id)
        // A state outside these cases changes nothing here, so the status text and pay button keep
        // whatever the reused holder last showed.
        when (item.orderState) {
            1 -> {
                // 待付款
                holder.orderStatus.text = "待付款"
                holder.toPayBtn.visibility = View.VISIBLE
            }
            2 -> {
                //待发货
                holder.orderStatus.text = "待发货"
                holder.toPayBtn.visibility = View.GONE
                holder.cancelOrderBtn.visibility = View.GONE
            }
            3 -> {
                //待收货
                holder.orderStatus.text = "待取货"
                holder.toPayBtn.visibility = View.GONE
                holder.cancelOrderBtn.visibility = View.GONE
            }
            4 -> {
                //已完成
                holder.orderStatus.text = "已完成"
                holder.toPayBtn.visibility = View.GONE
                holder.cancelOrderBtn.visibility = View.GONE
            }

            11,12->{
                //已取消
                holder.orderStatus.text = "已取消"
                holder.toPayBtn.visibility = View.GONE
                holder.cancelOrderBtn.visibility = View.GONE
            }
        }
        // This runs after the state switch and overrides its cancel-button settings, so canCancel
        // alone decides that button's visibility.
        if (item.canCancel==1){
            holder.cancelOrderBtn.visibility=View.VISIBLE
        }else{
            holder.cancelOrderBtn.visibility=View.GONE
        }
        if (item.orderType==1){
            holder.getOneOrderBtn.visibility=View.VISIBLE
        }else{
            holder.getOneOrderBtn.visibility=View.GONE
        }
        val gson = Gson()
        // Gson returns null for null or empty input, which is read as no goods ("共0件").
        val goodBean = gson.fromJson(item.goodsListJson, Array<OrderGoodBean>::class.java) ?: emptyArray()
        // The count is the number of array entries, not the sum of their quantities.
        holder.numText.text = "共${goodBean.size}件"
        // Pending payment shows the amount due, cancelled orders (11 or 12) show 0.00 paid
        // whatever payPrice holds, and all other states show payPrice as paid.
        if (item.orderState==1){
            holder.tip.text="应付"
            holder.priceText.text = "￥" + item.payPrice
        }else if (item.orderState==11||item.orderState==12){
            holder.tip.text="实付"
            holder.priceText.text = "￥" + "0.00"
        }else{
            holder.tip.text="实付"
            holder.priceText.text = "￥" + item.payPrice
        }


        // Only a count of exactly one takes the vertical detail layout. Zero goods also falls to
        // the image-strip branch, where an empty strip shows "共0件".
        if (goodBean.size == 1) {
            val c = goodBean.asList()
            // A new layout manager and adapter are built on every bind and replace the ones left
            // on the reused RecyclerView.
            val detailAdapter = OrderProductDetailAdapter(c)
            val layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
            holder.proTotal.visibility = View.GONE
            holder.proRecycler.let {
                it.layoutManager = layoutManager
                it.adapter = detailAdapter
            }
            // A tap on any nested item opens the whole order, not the tapped product.
            detailAdapter.setOnItemClickListener { adapter, view, position ->
                openOrderDetail(item)
            }
        } else {
            holder.proTotal.visibility = View.VISIBLE
            val d = goodBean.asList()

            val imageAdapter = OrderProductImageAdapter(d)
            val layoutManager = LinearLayoutManager(
                context, LinearLayoutManager.HORIZONTAL, false
            )
            holder.proRecycler.let {
                it.layoutManager = layoutManager
                it.adapter = imageAdapter
            }
            holder.proTotal.text = "共${goodBean.size}件"
            imageAdapter.setOnItemClickListener { adapter, view, position ->
                openOrderDetail(item)
            }
        }
        // The listener is set in both branches, though it can only be tapped when proTotal is
        // visible.
        holder.proTotal.setOnClickListener {
            openOrderDetail(item)
        }
    }

    /**
     * Sends the record's id, state and send type as extras under fixed keys, and starts the
     * activity from the adapter's context.
     */
    fun openOrderDetail(data: Records) {
        val intent = Intent(context, OrderDetailActivity::class.java)
        intent.putExtra("order_id", data.id)
        intent.putExtra("order_status", data.orderState)
        intent.putExtra("order_send_type",data.sendType)
        context.startActivity(intent)
    }

    /**
     * Looks up each row view once when the holder is created, so convert only assigns values and
     * visibility.
     */
    class OrderInfoHolder(view: View) : BaseViewHolder(view) {
        // 创建时间
        var orderTime: TextView = itemView.findViewById(R.id.order_time)

        // 整项
        var parentLayout: LinearLayout = itemView.findViewById(R.id.parent_ll)

        // 订单状态：1:待付款  2:待发货  3:待取货  4:已完成  11、12：已取消
        var orderStatus: TextView = itemView.findViewById(R.id.order_status)

        var proRecycler: RecyclerView = itemView.findViewById(R.id.pro_rv)

        // 数量
        var numText: TextView = itemView.findViewById(R.id.num)

        // 金额
        var priceText: TextView = itemView.findViewById(R.id.price)

        // 一键接单
        var getOneOrderBtn: TextView = itemView.findViewById(R.id.get_one_order)

        // 取消订单
        var cancelOrderBtn: TextView = itemView.findViewById(R.id.cancel_order)

        // 去付款
        var toPayBtn: TextView = itemView.findViewById(R.id.to_pay)

        // 共n件
        var proTotal: TextView = itemView.findViewById(R.id.pro_total)

        //应付或实付
        var tip:TextView=itemView.findViewById(R.id.tip1)
    }
}
