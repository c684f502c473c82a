/*
 * Shows the goods of one flash-sale activity (seckillBean) as a list. Each row shows its images,
 * its name with an optional purchase-limit badge, its prices and a countdown to the activity's
 * start or end. The button's tag picks what a tap on the buy area does: 1 asks the caller to set a
 * reminder, 2 only shows a toast, and 3 opens the buy flow or reports the item as sold out. The
 * countdown restarts whenever a row is attached and stops when it is detached. setNotices supplies
 * the reminders already set and rebinds every row.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.utils.FontUtils.Companion.formatFontSize
import com.melvavel.common.utils.LoginStatusUtils
import com.melvavel.common.utils.StringUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.countview.CountdownView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.OrderActivity
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.bean.SeckillBean
import com.melvavel.freshapp.view.BuyNumPop
import com.melvavel.freshapp.view.SaleWithLimitView
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.CommonUtil

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide

class SeckillAdapter(
    var seckillBean: SeckillBean?,
    var sourceTag: String?,
    var noticeOnclick: (Int, Int, String?) -> Unit,
    var showToast: (String) -> Unit,
    var itemOnclick: (Int) -> Unit
) : RecyclerView.Adapter<SeckillAdapter.SeckillVH>() {

    /**
     * 600000 ms separates tag 1, where a reminder can still be set, from tag 2, where the start is
     * close.
     */
    private val timeoutMillis = 10 * 60 * 1000L

    var remindEnabled = false
    /**
     * While this is null, no row is marked as reminded.
     */
    private var noticeList: List<SeckillNotice>? = null

    override fun getItemCount(): Int {
        // There are no rows when the bean or its goods list is null.
        return seckillBean?.activityGoods?.size ?: 0
    }

    override fun onBindViewHolder(holder: SeckillVH, position: Int) {
        holder.bindData(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeckillVH {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.seckill_item, parent, false)
        return SeckillVH(view)
    }

    /**
     * The remaining time is recomputed from the clock, so a row scrolled back into view shows the
     * current value. If the start has passed, for example by 5 minutes, dq is negative and the
     * countdown runs to endTime; otherwise it runs to startTime.
     */
    override fun onViewAttachedToWindow(holder: SeckillVH) {
        val dq = TimerDealUtils.dateToLongTime(seckillBean?.startTime) - System.currentTimeMillis()
        if (dq <= 0) {
            holder.startCountdown(calcResidueTime(seckillBean?.endTime))
        } else {
            holder.startCountdown(calcResidueTime(seckillBean?.startTime))
        }
    }

    override fun onViewDetachedFromWindow(holder: SeckillVH) {
        holder.timeView.stop()
    }

    /**
     * Any exception, such as one from a null or malformed time string, gives 0, which
     * startCountdown shows as zero.
     */
    private fun calcResidueTime(s: String?) = try {
        TimerDealUtils.residueTimeout(s, TimerDealUtils.stampToDate(System.currentTimeMillis()))
    } catch (e: Exception) {
        0L
    }

    inner class SeckillVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val coverImageView: RoundedImageView = itemView.findViewById(R.id.coverImg)
        private val nameSaleView: TextView = itemView.findViewById(R.id.name_sale)

        val timeView: CountdownView = itemView.findViewById(R.id.time_count_view)
        private val seckillButton: ImageView = itemView.findViewById(R.id.button_seckill)
        private val labelImageView: RoundedImageView = itemView.findViewById(R.id.lableImgs)
        private val priceView: TextView = itemView.findViewById(R.id.price)
        private val buyView: View = itemView.findViewById(R.id.buy)
        private val markingPriceView: TextView = itemView.findViewById(R.id.marking_price)
        private val activityTimeView: TextView = itemView.findViewById(R.id.activity_time)
        private val afterView: TextView = itemView.findViewById(R.id.after)
        /**
         * This is 16dp in pixels, used as the height of the limit badge bitmap.
         */
        private val mDp5 = CommonUtil.dp2px(16f)

        fun bindData(position: Int) {
            // The row is left unbound when the bean or the goods entry is missing.
            val goods = seckillBean?.activityGoods?.get(position) ?: return

            activityTimeView.text = "/${seckillBean?.activityTime}"

            // 加载封面图片
            val imgUrl = "http://img.shop.example/" + goods.coverImg
            Glide.with(itemView.context).load(imgUrl).placeholder(R.drawable.img1).dontAnimate().into(coverImageView)

            // 加载标签图片
            val lableImgs = goods.lableImgs
            if (!TextUtils.isEmpty(lableImgs)) {
                labelImageView.visibility = View.VISIBLE
                Glide.with(itemView.context).load("http://img.shop.example/$lableImgs").placeholder(R.drawable.img1).dontAnimate()
                    .into(labelImageView)
            } else {
                labelImageView.visibility = View.GONE
            }

            // ==================== 状态按钮逻辑 ====================
            var isReminded = false

            val goodsName = goods.goodsName
            // 限购标签
            if (goods.personLimit > 0) {
                val saleWithLimitView = SaleWithLimitView(itemView.context)
                saleWithLimitView.setLimitNum(goods.personLimit)
                val remake = StringUtils.getBitmapFromView(
                    saleWithLimitView,
                    CommonUtil.dp2px(38f + 5f + goods.personLimit.toString().length * 6),
                    mDp5
                )
                if (remake == null) {
                    nameSaleView.text = goodsName
                } else {
                    // The leading space is the character that the image span covers (range 0 to
                    // 1), so the badge appears before the name.
                    val spannable = SpannableString(" $goodsName")
                    spannable.setSpan(
                        ImageSpan(itemView.context, remake), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    nameSaleView.text = spannable
                }
            } else {
                nameSaleView.text = goodsName
            }

            priceView.text = goods.price.toString().formatFontSize(16, 10)
            markingPriceView.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            markingPriceView.text = "￥${goods.markingPrice}"

            // The tag is read at click time, so the action follows the state set later in this
            // bind or in any later rebind.
            buyView.setOnClickListener {
                val tag = seckillButton.tag
                when (tag) {
                    1 -> {
                        // An existing reminder only produces a toast. Otherwise goodsId, the
                        // activity id and sourceTag are passed to the caller.
                        if (isReminded) {
                            showToast.invoke("活动开始前10分钟将消息通知您～")
                        } else {
                            val goodsId = goods.goodsId
                            val id = seckillBean!!.id
                            noticeOnclick.invoke(goodsId, id, sourceTag)
                        }
                    }

                    2 -> {
                        showToast.invoke("活动即将开始")
                    }

                    3 -> {
                        if (goods.stock <= 0) {
                            showToast.invoke("商品已售罄")
                        } else {
                            showBuyPopup(it, goods)
                        }
                    }
                }
            }

            // dq2 is the number of milliseconds until the start; a value of 0 or less means the
            // sale is already running.
            val dq2 = TimerDealUtils.dateToLongTime(seckillBean?.startTime) - System.currentTimeMillis()
            if (dq2 <= 0) { // 活动已开始
                seckillButton.tag = 3
                seckillButton.setImageResource(R.mipmap.now_buy)
                afterView.text = "后结束"
                startCountdown(calcResidueTime(seckillBean?.endTime))
            } else { // 活动未开始
                afterView.text = "后开始"
                startCountdown(calcResidueTime(seckillBean?.startTime))

                // For example, a start 15 minutes away gives dq2 = 900000, which is above 600000,
                // so the row gets tag 1.
                if (dq2 > timeoutMillis) { // 距离开始超过10分钟
                    seckillButton.tag = 1 // 未开始/提醒

                    // 判断是否已经提醒过
                    noticeList?.let { list ->
                        for (item in list) {
                            // A reminder matches only when both the activity id and the goods id
                            // agree.
                            if (item.seckillActivityId == seckillBean?.id && goods.goodsId == item.seckillActivityGoodsId) {
                                isReminded = true
                                break
                            }
                        }
                    }

                    if (isReminded) {
                        seckillButton.setImageResource(R.mipmap.button_seckill_reminded)
                    } else {
                        seckillButton.setImageResource(R.mipmap.button_seckill_remind)
                    }

                    // 倒计时进入十分钟内时刷新整个列表，按钮状态随之更新
                    timeView.setOnIntervalListener(1000) { countdownView, time ->
                        if (time - timeoutMillis <= 0) {
                            notifyDataSetChanged()
                            countdownView.setOnIntervalListener(0L, null)
                        }
                    }

                } else { // 距离开始不足10分钟
                    // Inside the last 10 minutes, a tap only reports that the sale is about to
                    // start.
                    seckillButton.tag = 2 // 待开始
                    seckillButton.setImageResource(R.mipmap.button_seckill_to_begin)
                }
            }

            // 如果商品售罄，标记为售罄（tag=3）
            if (goods.stock <= 0) {
                seckillButton.tag = 3
                seckillButton.setImageResource(R.mipmap.button_seckill_sell_out)
            }

            // 商品点击回调
            itemView.setOnClickListener {
                itemOnclick.invoke(goods.id)
            }
        }

        /**
         * A positive duration starts the countdown; zero or a negative value stops it and shows
         * zero.
         */
        fun startCountdown(milliseconds: Long) {
            if (milliseconds > 0) {
                timeView.start(milliseconds)
            } else {
                timeView.stop()
                timeView.showZero()
            }
        }

        private fun showBuyPopup(view: View, goods: ActGoods) {
            // A user who is not logged in is sent to the login route, and no popup is shown.
            if (!LoginStatusUtils.inStance.isLogin()) {
                ARouter.getInstance().build("/user/LoginActivity").navigation()
                return
            }

            BuyNumPop(
                R.layout.cart_bottom_view,
                view,
                itemView.context,
                goods.stock,
                goods.personLimit,
                "马上抢"
            ).setmOnToOrderClickListener(object : BuyNumPop.OnToOrderClickListener {
                // Builds a one-item cart list with the quantity chosen in the popup and opens
                // OrderActivity. goods.id is passed as activity_id, and ordertype is set to 4.
                override fun toOrder(number: Int) {
                    val lists = ArrayList<CartListBean>()
                    val bean = CartListBean()
                    bean.classifyId = goods.id
                    bean.coverImg = goods.coverImg
                    bean.goodsName = goods.goodsName
                    bean.goodsId = goods.goodsId
                    bean.price = goods.price
                    bean.lableImgs = goods.lableImgs
                    bean.markingPrice = goods.markingPrice
                    bean.number = number
                    lists.add(bean)

                    val intent = Intent(itemView.context, OrderActivity::class.java)
                    intent.putExtra("cartlist", lists)
                    intent.putExtra("activity_id", goods.id.toInt())
                    intent.putExtra("ordertype", 4)
                    itemView.context.startActivity(intent)
                }

                // Called when the chosen quantity reaches the maximum the popup allows, which is
                // built from stock and personLimit.
                override fun onMax() {
                    (itemView.context as BaseMvpActivity<*, *>).showToast("已达购买上限")
                }
            })
        }
    }

    /**
     * Replaces the reminder list and rebinds every row so the reminder icons and click behaviour
     * update.
     */
    fun setNotices(notices: List<SeckillNotice>?) {
        noticeList = notices
        notifyDataSetChanged()
    }
}
