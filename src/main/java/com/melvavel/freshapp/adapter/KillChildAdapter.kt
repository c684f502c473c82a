/*
 * Binds seckill goods rows and switches each row between three states chosen by mode: a remind
 * button, a not-yet-started button, or the buying state with cart controls and a sold-progress
 * bar. The owner pushes state in through updateMode and updateNotices. Each of these stores the
 * value and rebinds every row. On each bind, convert reads mode, the notice list and the cart
 * LiveData's current value. Taps are not handled here; they are forwarded through addCartCallback
 * and remindCallback, which the owner can replace after construction.
 */
package com.melvavel.freshapp.adapter

import android.graphics.Paint
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.CountUtils
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.StringUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.common.view.SeekProgressBar
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.ActGoods
import com.melvavel.freshapp.view.SaleWithLimitView
import com.mitetra.base.utils.CommonUtil

class KillChildAdapter(layoutId: Int,
                       data: MutableList<ActGoods>,
                       addCart: (data: ActGoods, position: Int, view: ImageView) -> Unit,
                       remindMe: (goodsId: Int) -> Unit
) : BaseQuickAdapter<ActGoods, KillChildAdapter.ChildViewHolder>(layoutId, data) {

    /**
     * Height in pixels of the purchase-limit badge bitmap drawn before the goods name; the width
     * is worked out per row in convert.
     */
    private val bitmapSize = CommonUtil.dp2px(16F)

    /**
     * Held in vars so the owner can swap either handler after construction; the click listeners
     * read the property when they fire, so a swap also affects rows already bound.
     */
    var addCartCallback = addCart
    var remindCallback = remindMe

    /**
     * Null until updateMode is called, and null sends rows to the buying branch of convert.
     */
    private var mode: String? = null

    /**
     * Null until updateNotices is called; while it is null, remind-mode rows skip the
     * already-reminded check.
     */
    private var seckillNotices: ArrayList<SeckillNotice>? = null

    override fun convert(holder: ChildViewHolder, item: ActGoods) {
        // Goods images are stored as paths and are prefixed with the CDN host here and for
        // lableImgs.
        val imgUrl = "http://cdn.shop.example/" + item.coverImg
        Glide.with(context).load(imgUrl).placeholder(R.mipmap.linshi_place).dontAnimate().into(holder.mainImage)
        // When lableImgs is null the cover image is cleared, so a recycled row keeps no earlier
        // row's label image.
        if (item.lableImgs != null) {
            LogUtils.i("lllll","item-label::${item.lableImgs}")
            val coverUrl = "http://cdn.shop.example/" + item.lableImgs
            Glide.with(context).load(coverUrl).dontAnimate().into(holder.coverImage)
        } else {
            Glide.with(context).clear(holder.coverImage)
        }


        val goodsName = item.goodsName

        val num = item.personLimit
        // A limit of zero or less shows the plain name; a positive limit puts a rendered badge in
        // front of the name.
        if (num <= 0) {
            holder.nameText.text  = goodsName
        } else {
            val view = SaleWithLimitView(context)
            view.setLimitNum(item.personLimit)
            // Badge width grows with the digit count of the limit: a limit of 12 gives 38 + 6*2 +
            // 5 = 55 dp, and the height is bitmapSize.
            val bitmap = StringUtils.getBitmapFromView(view, CommonUtil.dp2px((38 + 6 * item.personLimit.toString().length + 5).toFloat()), bitmapSize)
            if (bitmap != null) {
                // The leading space is a one-character slot, and the ImageSpan over index 0..1
                // replaces it with the badge.
                val spanString = SpannableString(" $goodsName")
                spanString.setSpan(ImageSpan(context, bitmap), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                holder.nameText.text = spanString
            }
            // If the badge could not be rendered, the bare name is used, so the row never keeps a
            // recycled row's text.
            if (bitmap == null) {
                holder.nameText.text = goodsName
            }
        }
        holder.peopleText.text = "已有${item.sold}人抢"

        val priceFont = FontUtils.getPriceFont(item.price.toString())
        holder.priceText.text = Html.fromHtml(priceFont)

        holder.marketPriceText.text = "￥${item.markingPrice}"
        holder.marketPriceText.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
        // Sold out pins the bar at 1 and shows the sale_all overlay; otherwise progress comes from
        // sold against displayStock.
        if (item.stock == 0) {
            //抢光了状态
            holder.progressBar.setProgress(1 .toFloat())
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
        } else {
            holder.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
            val prog = CountUtils.division(item.sold, item.displayStock)
            LogUtils.i("presenter","presenter::$prog")
            holder.progressBar.progress = prog.toFloat()
        }
        when {
            mode == "remind" -> {
                //显示提醒按钮
                holder.statusImage.visibility = View.VISIBLE
                holder.cartView.visibility = View.GONE
                //价格下转
                holder.getView<LinearLayout>(R.id.progress_ll).visibility = View.GONE
                //新增即将开抢字样
                holder.getView<TextView>(R.id.will_show).visibility = View.VISIBLE

                // Every row starts as an enabled remind button. A notice whose
                // seckillActivityGoodsId equals this row's goodsId (not item.id) turns it into the
                // disabled reminded icon.
                if (seckillNotices != null) {
                    holder.statusImage.setImageResource(R.mipmap.remind_me)
                    holder.statusImage.isEnabled = true
                    seckillNotices?.forEach {
                        LogUtils.i("oooo","${it.seckillActivityGoodsId}    ${item.id}   ${item.goodsId}")
                        if (it.seckillActivityGoodsId == item.goodsId) {
                            holder.statusImage.setImageResource(R.mipmap.reminded_me_icon)
                            holder.statusImage.isEnabled = false
                        }
                    }
                }
                // The tap only hands goodsId to remindCallback; the icon changes only when a new
                // notice list arrives through updateNotices.
                holder.getView<ImageView>(R.id.kill_status).setOnClickListener {
                    val goodsId = item.goodsId
                    remindCallback(goodsId)
                }
            }
            mode == "willrun" -> {
                //显示即将开始按钮
                holder.statusImage.visibility = View.VISIBLE
                holder.cartView.visibility = View.GONE
                //价格下转
                holder.getView<LinearLayout>(R.id.progress_ll).visibility = View.GONE
                //新增即将开抢字样
                holder.getView<TextView>(R.id.will_show).visibility = View.VISIBLE
                holder.getView<ImageView>(R.id.kill_status).setImageResource(R.mipmap.will_can_buy)
                holder.getView<ImageView>(R.id.kill_status).setOnClickListener {
                    Toast.makeText(context,"活动即将开始", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                if (item.stock == 0) {
                    holder.statusImage.setImageResource(R.mipmap.buy_all)
                    holder.statusImage.visibility = View.VISIBLE
                    holder.cartView.visibility = View.GONE
                } else {
                    // Reads the cart snapshot once per bind instead of observing it, so a cart
                    // change shows here only after the list is rebound.
                    val pair = LiveDataManager.cartLiveData.value
                    if (pair != null) {
                        // type 2 marks a seckill goods entry in the cart
                        val bean = pair.cartGoodsList?.find {
                            it.goodsId == item.goodsId && it.type == 2
                        }
                        // When this goods is already in the cart as a seckill entry, its quantity
                        // goes to the cart view; setCartShow is used otherwise, and also when the
                        // cart has no value yet.
                        if (bean != null) {
                            holder.cartView.hideCartShow(bean.number)
                        } else {
                            holder.cartView.setCartShow()
                        }
                    } else {
                        holder.cartView.setCartShow()
                    }
                    //价格下转
                    holder.getView<LinearLayout>(R.id.progress_ll).visibility = View.VISIBLE
                    //新增即将开抢字样
                    holder.getView<TextView>(R.id.will_show).visibility = View.GONE
                    holder.statusImage.setImageResource(R.mipmap.now_buy)
                    holder.statusImage.visibility = View.GONE
                    holder.cartView.visibility = View.VISIBLE
                }
            }
        }

        // Set on every bind so the listener captures this row's item; the Int the cart view
        // reports is passed through as the callback's position.
        holder.cartView.setOnAddCartClickListener{
            addCartCallback(item,it,holder.mainImage)
        }
        // The divider is hidden only under the last item; getItemPosition looks the item up in the
        // data list instead of using the holder's position.
        if (getItemPosition(item) == itemCount-1) {
            holder.line.visibility = View.GONE
        } else {
            holder.line.visibility = View.VISIBLE
        }
    }

    fun updateNotices(list: ArrayList<SeckillNotice>) {
        // Replaces the notice list and rebinds every row, so the remind-mode icons reflect it.
        seckillNotices = list
        notifyDataSetChanged()
    }

    // Switches the list between the "remind", "willrun" and buying states
    fun updateMode(type: String) {
        // Stored as given, and every row rebinds at once, so the whole list changes state
        // together.
        mode = type
        notifyDataSetChanged()
    }

    class ChildViewHolder(view: View): BaseViewHolder(view) {
        var mainImage: ImageView = view.findViewById(R.id.zhu_iv)
        var nameText: TextView = view.findViewById(R.id.sale_name)
        var peopleText: TextView = view.findViewById(R.id.people)
        var priceText: TextView = view.findViewById(R.id.price)
        var marketPriceText: TextView = view.findViewById(R.id.price_market_tv)
        var coverImage: ImageView = view.findViewById(R.id.img_iv)
        var cartView: AddCartView = view.findViewById(R.id.cart_view)
        var statusImage: ImageView = view.findViewById(R.id.kill_status)
        var line: View = view.findViewById(R.id.line)
        var progressBar: SeekProgressBar = view.findViewById(R.id.seekbar)
    }
}
