/*
 * Binds after-sale records. Each row shows order id, product name, refund amount, quantity and a
 * cover image loaded with Glide. A type label and a status label are chosen from numeric codes.
 */
package com.melvavel.minemodule.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.RecordsBean

import com.bumptech.glide.Glide

class AfterSalesAdapter(layoutId: Int, data: ArrayList<RecordsBean>?) : BaseQuickAdapter<RecordsBean, BaseViewHolder>(layoutId, data) {

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {
        holder.setText(R.id.orderid_tv,"订单号："+item.orderId)
            .setText(R.id.sale_name,item.saleName)
            .setText(R.id.refund_tv,"退款：¥"+item.afterSalePrice)
            .setText(R.id.number,"数量：${item.afterSaleNumber}件")

        // The cover path is appended to a fixed base URL. img1 is shown while the image loads and
        // also if loading fails.
        Glide.with(context).load("http://images.example/" + item.coverImg).dontAnimate().centerCrop().placeholder(R.drawable.img1).error(
                R.drawable.img1).into(holder.getView<ImageView>(R.id.product_img))
        // Types 1 to 3 each show one of three refund labels and make the label visible. Any other
        // type hides the label.
        when(item.afterSaleType){
            1->{
                holder.setText(R.id.sale_type_tv,"仅退款").setGone(R.id.sale_type_tv,false)
            }
            2->{
                holder.setText(R.id.sale_type_tv,"退货退款").setGone(R.id.sale_type_tv,false)
            }
            3->{
                holder.setText(R.id.sale_type_tv,"缺货退款").setGone(R.id.sale_type_tv,false)
            }
            else->{
                holder.setGone(R.id.sale_type_tv,true)
            }
        }
        // States 1 to 4 map to four status texts. Any other value leaves status_tv as it was.
        when(item.afterSaleState){
            1->{
                holder.setText(R.id.status_tv,"待审核")
            }
            2->{
                holder.setText(R.id.status_tv,"售后取消")
            }
            3->{
                holder.setText(R.id.status_tv,"审核通过")
            }
            4->{
                holder.setText(R.id.status_tv,"审核驳回")
            }
        }

    }


}
