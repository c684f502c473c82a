/*
 * Shows new-user coupons with a status label and, for unused coupons, a countdown to useEndTime.
 * updateCoupons replaces the list, and bind picks each row's look from expiry and the enabled
 * value. The countdown is restarted from the current time whenever a row is attached to the window
 * and stopped when it is detached, so only attached rows run one. computeRemainingTime supplies
 * every remaining time and falls back to 0 on any exception.
 */
package com.melvavel.freshapp.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvavel.common.bean.NewComersCoupon
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.countview.CountdownView
import com.melvavel.freshapp.R

class NewComersCouponItem2Adapter() : RecyclerView.Adapter<NewComersCouponItem2Adapter.NewComersCouponItemVH>() {

    private val coupons = mutableListOf<NewComersCoupon>()
    /**
     * Milliseconds in one day, 86,400,000, which fits in an Int.
     */
    private  val dayMillis =1000*60*60*24
    override fun onBindViewHolder(holder: NewComersCouponItemVH, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int {
        return coupons.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewComersCouponItemVH {
        return NewComersCouponItemVH(
            LayoutInflater.from(parent.context).inflate(
                R.layout.new_comers_coupon_item_2, parent, false
            )
        )
    }

    override fun onViewAttachedToWindow(holder: NewComersCouponItemVH) {
        // Restarting on attach means a row scrolled back into view shows the time left now, not
        // the value it had when it stopped.
        val position = holder.bindingAdapterPosition
        val coupon = coupons[position]
        holder.setCountdown(computeRemainingTime(coupon.useEndTime))
    }

    override fun onViewDetachedFromWindow(holder: NewComersCouponItemVH) {
        holder.countdownView.stop()
    }

    fun updateCoupons(list: MutableList<NewComersCoupon>) {
        coupons.clear()
        coupons.addAll(list)
        notifyDataSetChanged()
    }

    inner class NewComersCouponItemVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val priceText = itemView.findViewById<TextView>(R.id.price)
        private val usePriceText = itemView.findViewById<TextView>(R.id.usePrice)
        val countdownView = itemView.findViewById<CountdownView>(R.id.time_count_view)
        private val typeText = itemView.findViewById<TextView>(R.id.type)
        private val statusLabel = itemView.findViewById<TextView>(R.id.status_label)
        private val bgImage = itemView.findViewById<ImageView>(R.id.bg)
        private val shadeView = itemView.findViewById<View>(R.id.shade)

        /**
         * Shared look for every unusable coupon: label drawable 1, the plain background, the shade
         * shown, and the rule name in place of the countdown. A null ruleName shows as empty text.
         */
        private fun updateStatus(status: String, ruleName: String?) {
            statusLabel.text = status
            statusLabel.background = itemView.resources.getDrawable(R.drawable.common_bg_label_1)
            typeText.text = ruleName ?: ""
            bgImage.setImageResource(R.mipmap.bg_xinrenquan)
            shadeView.visibility = View.VISIBLE
            countdownView.visibility = View.GONE
            typeText.visibility = View.VISIBLE
        }

        fun bind(position: Int) {
            val coupon = coupons[position]
            priceText.text = coupon.reducePrice.toString()
            usePriceText.text = "满${coupon.usePrice}元可用"
            val ruleName = coupon.ruleName

            // The expiry check runs before enabled is read: when compare returns 1 for (now,
            // useEndTime), the row shows 已失效 whatever enabled holds.
            if (TimerDealUtils.compare(TimerDealUtils.stampToDate(System.currentTimeMillis()),coupon.useEndTime)==1){
                updateStatus("已失效", ruleName)
                return
            }
            // Values other than 0, 1 and 2 change no views, so the row keeps whatever the recycled
            // holder last showed.
            when (coupon.enabled) {
                0 -> {
                    statusLabel.text = "待使用"
                    statusLabel.background =
                        itemView.resources.getDrawable(R.drawable.common_bg_label_2)
                    bgImage.setImageResource(R.mipmap.bg_xinrenquan_select)
                    shadeView.visibility = View.GONE
                    countdownView.visibility = View.VISIBLE
                    typeText.visibility = View.GONE
                    val remainingTime = computeRemainingTime(coupon.useEndTime)
                    setCountdown(remainingTime)
                    // Integer division gives whole days: 2.5 days remaining gives 2, shown as
                    // 2天后过期. At 1 day or less, the countdown stays visible instead.
                    val day = remainingTime / dayMillis
                    if (day > 1) {
                        countdownView.visibility = View.GONE
                        typeText.visibility = View.VISIBLE
                        typeText.text = "${day}天后过期"
                    } else {
                        countdownView.visibility = View.VISIBLE
                        typeText.visibility = View.GONE
                    }
                    // When the countdown ends, every row is rebound, so the expiry check above
                    // moves this row to the expired look.
                    countdownView.setOnCountdownEndListener {
                        notifyDataSetChanged()
                    }
                }
                1 -> {
                    updateStatus("已使用",ruleName)
                }
                2 -> {
                    updateStatus("作废",ruleName)
                }
            }


        }
        fun setCountdown(remainingTime: Long){
            // A remaining time of zero or less stops the view and shows zero instead of starting
            // it.
            if (remainingTime > 0) {
                countdownView.start(remainingTime)
            } else {
                countdownView.stop()
                countdownView.showZero()
            }
        }


    }
    /**
     * Callers pass useEndTime here. residueTimeout compares it with the current time formatted by
     * stampToDate, and any exception gives 0, which setCountdown shows as zero.
     */
    private fun computeRemainingTime(nowTime:String?):Long{
        return try {
            TimerDealUtils.residueTimeout(nowTime, TimerDealUtils.stampToDate(System.currentTimeMillis()))
        } catch (e: Exception) {
            0;
        }
    }

}
