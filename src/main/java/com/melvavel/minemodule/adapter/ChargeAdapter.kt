/*
 * Binds balance transaction rows. The action string is mapped to a label, the amount is colored
 * and signed by whether it is positive, and the transaction time is shown.
 */
package com.melvavel.minemodule.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.Record
import com.melvavel.minemodule.R

import java.text.DecimalFormat

class ChargeAdapter : BaseQuickAdapter<Record, BaseViewHolder>(R.layout.item_charge_detail) {

    override fun convert(holder: BaseViewHolder, item: Record) {
        val decimalFormat = DecimalFormat("##0.00")
        // Seven known action codes each set a label. An unknown action sets none, so type_tv keeps
        // whatever text the row held before.
        if (item.action.equals("recharge")) {
            holder.setText(R.id.type_tv, "充值")
        } else if (item.action.equals("consume")) {
            holder.setText(R.id.type_tv, "消费")
        } else if (item.action.equals("bindingCard")) {
            holder.setText(R.id.type_tv, "绑卡")
        } else if (item.action.equals("refund")) {
            holder.setText(R.id.type_tv, "退款")
        } else if (item.action.equals("recharge_restore")) {
            holder.setText(R.id.type_tv, "充值冲账")
        } else if (item.action.equals("restore")) {
            holder.setText(R.id.type_tv, "消费冲账")
        } else if (item.action.equals("adjust")) {
            holder.setText(R.id.type_tv, "调整")
        }
        // Positive amounts get #ffff7400 and a leading "+". Zero and negative amounts get grey and
        // print as they are, since a negative number already carries its "-". For example, 12
        // gives "+12" and -3 gives "-3".
        if (item.occur > 0) {
            holder.getView<TextView>(R.id.value_tv).setTextColor(Color.parseColor("#ffff7400"))
        } else {
            holder.getView<TextView>(R.id.value_tv).setTextColor(Color.parseColor("#ff999999"))
        }
        var occurStr = if (item.occur > 0) {
            "+" + item.occur
        } else
            "" + item.occur
        holder.setText(R.id.value_tv, occurStr)
        holder.setText(R.id.time, item.tranTime)
    }

}
