/*
 * Shows recharge amounts as a single-choice list. The inner view holders read and write the
 * adapter's selectedPosition directly: tapping a row stores its position and redraws every row so
 * that only the selected one is highlighted. Callers feed data through setAmounts and read the
 * choice back with getSelectedSet.
 */
package com.melvavel.minemodule.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.bean.AmountSet
import com.melvavel.minemodule.R
import java.util.ArrayList

class RechargeWXAdapter : RecyclerView.Adapter<RechargeWXAdapter.RechargeWXVH>() {

    private val amountSets: MutableList<AmountSet> = ArrayList()

    /**
     * Starts at 0, so the first amount is selected by default. It is not reset when the list is
     * replaced.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: RechargeWXVH, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RechargeWXVH {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_recharge_wx,
            parent,
            false
        )
        return RechargeWXVH(view)
    }

    override fun getItemCount(): Int = amountSets.size

    /**
     * A null list is ignored and leaves the current amounts in place. Otherwise the contents are
     * replaced and the whole list is redrawn.
     */
    fun setAmounts(amounts: List<AmountSet>?) {
        if (amounts == null) return
        amountSets.clear()
        amountSets.addAll(amounts)
        notifyDataSetChanged()
    }

    /**
     * An index outside the list is caught and returns null. For example, an empty list with
     * position 0 gives null.
     */
    fun getSelectedSet(): AmountSet? {
        return try {
            amountSets[selectedPosition]
        } catch (e: Exception) {
            null
        }

    }

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    inner class RechargeWXVH(view: View) : RecyclerView.ViewHolder(view) {

        private val symbolText = itemView.findViewById<TextView>(R.id.currency_symbol)
        private val notesText = itemView.findViewById<TextView>(R.id.notes)
        private val moneyText = itemView.findViewById<TextView>(R.id.money)
        private val moneyLayout = itemView.findViewById<View>(R.id.item_money_rl)

        fun bind(position: Int) {
            val set = amountSets[position]
            if (TextUtils.isEmpty(set.notes)) {
                notesText.visibility = View.GONE
            } else {
                notesText.text = set.notes
                notesText.visibility = View.VISIBLE
            }
            moneyText.text = set.amount.toString()

            // The selected row gets the c1 color on both the amount and the symbol, and its
            // layout's selected state drives any selector background.
            if (selectedPosition == position) {
                moneyLayout.isSelected = true
                moneyText.setTextColor(itemView.resources.getColor(R.color.c1))
                symbolText.setTextColor(itemView.resources.getColor(R.color.c1))
            } else {
                moneyLayout.isSelected = false
                moneyText.setTextColor(itemView.resources.getColor(R.color.c666666))
                symbolText.setTextColor(itemView.resources.getColor(R.color.c666666))
            }

            // The listener captures the position passed to this bind, which is the position that
            // gets stored when the row is tapped.
            itemView.setOnClickListener {
                setSelectedPosition(position)
            }
        }

    }
}
