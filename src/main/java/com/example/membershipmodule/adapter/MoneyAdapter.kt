/*
 * Lists recharge amounts with one highlighted row and passes recharge clicks to the recharge
 * callback. setAmounts fills the list, and each TopicViewHolder binds one AmountSet. Both row
 * clicks and recharge clicks go through setSelectedIndex, which stores the index and redraws every
 * row.
 */
package com.example.membershipmodule.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.membershipmodule.R
import com.melvavel.common.bean.AmountSet

class MoneyAdapter(var recharge: (obj: AmountSet, index: Int) -> Unit) :
    RecyclerView.Adapter<MoneyAdapter.TopicViewHolder>() {
    /**
     * Starts at 0, so the first amount is highlighted until another one is chosen.
     */
    private var selectedIndex = 0;
    private val amounts: MutableList<AmountSet> = ArrayList()
    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_money_deposit, parent, false)
        return TopicViewHolder(view)
    }


    override fun getItemCount(): Int {
        return amounts.size
    }

    fun setAmounts(amounts: List<AmountSet>?) {
        // A null list leaves the current amounts and selection unchanged, while an empty list
        // clears the rows.
        if (amounts == null) {
            return
        }
        this.amounts.clear()
        this.amounts.addAll(amounts)
        notifyDataSetChanged()
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        // A full refresh is needed so the previously highlighted row is also rebound and loses its
        // highlight.
        notifyDataSetChanged()
    }

    inner class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val currencyView: TextView = view.findViewById(R.id.currency_symbol)
        private val amountView: TextView = view.findViewById(R.id.money)
        private val notesView: TextView = view.findViewById(R.id.notes)
        private val rechargeView: TextView = view.findViewById(R.id.recharge)
        private val rowView: View = view.findViewById(R.id.item_money_rl)


        private fun onRechargeClick(item: AmountSet, position: Int, view: View) {
            // The callback gets the item and position before the selection moves, so it runs even
            // when that row is already selected.
            recharge(item, position)
            setSelectedIndex(position)
        }

        private fun onRowClick(position: Int, view: View) {
            // 设置选中位置
            setSelectedIndex(position)
        }


        fun bind(position: Int) {
            val amount = amounts[position]

            // Rows without notes hide the notes view. Visibility is set in both branches because
            // holders are reused across rows.
            if (TextUtils.isEmpty(amount.notes)) {
                notesView.visibility = View.GONE
            } else {
                notesView.text = amount.notes
                notesView.visibility = View.VISIBLE
            }
            amountView.text = amount.amount.toString()

            // Selection sets the row's selected state and the text colour of the amount and
            // currency. Unlike in the coupon list, clicking the selected row keeps it selected.
            if (selectedIndex == position) {
                rowView.isSelected = true
                amountView.setTextColor(itemView.resources.getColor(R.color.c1))
                currencyView.setTextColor(itemView.resources.getColor(R.color.c1))
            } else {
                rowView.isSelected = false
                amountView.setTextColor(itemView.resources.getColor(R.color.c666666))
                currencyView.setTextColor(itemView.resources.getColor(R.color.c666666))

            }
            rechargeView.setOnClickListener { this.onRechargeClick(amount, position, it) }
            itemView.setOnClickListener { this.onRowClick(position, it) }

        }
    }
}
