/*
 * Shows frozen-balance history rows. Each record is labelled either as an unfreeze (plus sign,
 * orange-named color) or as a freeze (minus sign, grey-named color), with its order number and
 * time.
 */
package com.melvavel.minemodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.RecordNew
import com.melvavel.minemodule.R

class ChangeFrozenAdapter: BaseQuickAdapter<RecordNew, BaseViewHolder>(R.layout.item_frozen_detail) {
    override fun convert(holder: BaseViewHolder, item: RecordNew) {
        // Only unFrozen == 1 counts as an unfreeze. Null or any other value is shown as a freeze,
        // so a deposit of 5.00 renders as "-5.00".
        if(item.unFrozen!=null&&item.unFrozen==1){
            holder.setText(R.id.status,"余额解冻")
            holder.setText(R.id.money,"+${item.deposit}")
            holder.setTextColor(R.id.money,context.resources.getColor(R.color.cff7400))
        }else{
            holder.setText(R.id.status,"余额冻结")
            holder.setText(R.id.money,"-${item.deposit}")
            holder.setTextColor(R.id.money,context.resources.getColor(R.color.c999999))
        }
        holder.setText(R.id.order_No,"订单号："+item.orderNo)
        holder.setText(R.id.time,item.createTime)
    }

}
