/*
 * Binds the same product rows as a multi-item list whose layout comes from each item's itemType: 0
 * for products, 1 for a popular-items block and 2 for an ad banner. setPopularList and
 * setBannerList insert blank RecordsBean placeholders that carry types 1 and 2. The order of those
 * two calls decides where the popular block ends up. Cart counts come from setCartMap, and a
 * global canBuy flag in LiveDataManager can turn off buying on every product row. Cart taps, the
 * image hand-off and banner taps all go out through BannerCartActionListener.
 */
package com.melvavel.freshapp.adapter

import android.content.Intent
import android.graphics.Paint
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.adapter.ImageNetAdapter
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Position1
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.AddCartView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.activity.PopularActivity
import com.mitetra.base.utils.showToast
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator
import com.youth.banner.listener.OnBannerListener
import com.youth.banner.util.BannerUtils

import app.shop.api.cart.CartUtils

class ProNewAdapter2(layoutId: Int, data: MutableList<RecordsBean>?) :
    BaseMultiItemQuickAdapter<RecordsBean, BaseViewHolder>(data) {

    private var cartClickListener: BannerCartActionListener? = null

    private var cartMap: Map<String, CartListBean>? = null

    private var popularList: ArrayList<RecordsBean>? = null

    /**
     * Starts as an empty list rather than null. Until setBannerList supplies entries, the banner
     * row shows its container but configures no banner.
     */
    private var bannerList: ArrayList<Position1> = ArrayList()

    private var lastClickedPosition = -1

    init {
        // These ids must match the itemType values set on the placeholders: 1 in setPopularList
        // and 2 in setBannerList. Rows whose itemType is 0 use the product layout.
        addItemType(0, R.layout.frmagent_adapter_item)
        addItemType(1, R.layout.item_popular_layout)
        addItemType(2, R.layout.item_ad_layout)
    }

    /**
     * Returns the adapter position, so an item's id changes whenever a placeholder is inserted
     * above it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun setCartMap(mMap: Map<String, CartListBean>?) {
        cartMap = mMap
        if (cartMap != null) {
            // Costs entries times rows, because each cart entry scans the whole list. Every row
            // whose id equals the entry's goodsId as text is refreshed; for example, goodsId 42
            // refreshes rows with id "42".
            for (entry in cartMap!!) {
                for (i in 0 until data.size) {
                    if (data[i].id == entry.value.goodsId.toString()) {
                        LogUtils.i("rrrr", entry.value.goodsId.toString())
                        notifyItemChanged(i)
                    }
                }
            }
        } else {
            // A null map refreshes every row, so every product falls back to a count of 0.
            notifyDataSetChanged()
        }
    }

    override fun convert(holder: BaseViewHolder, item: RecordsBean) {
        when (holder.itemViewType) {
            0 -> {
                val url = "http://oss-cdn.example/" + item.coverImg

                Glide.with(context).load(url).placeholder(R.drawable.img1)
                    .centerCrop()
                    .into(holder.getView<RoundedImageView>(R.id.img))

                holder.setText(R.id.tv_name, item.saleName)
                holder.setText(R.id.tv_content, item.saleInfo)
                var price = item.price.toString()
                holder.setText(
                    R.id.tv_price,
                    Html.fromHtml(FontUtils.getPriceFont(price))
                )

                holder.setText(R.id.tv_price_market, "￥" + item.markingPrice)
                // When the limit is 0, the row shows the sold count in place of the purchase
                // limit.
                if (item.limitNum == 0) {
                    holder.setText(R.id.limit_num, "已售" + item.sales + "件")
                } else {
                    holder.setText(R.id.limit_num, "限购" + item.limitNum + "件")
                }
                holder.setText(R.id.ku_cun, "剩余" + item.stock + "件")

                if (item.lableImgs != null) {
                    val url = "http://oss-cdn.example/" + item.lableImgs

                    Glide.with(context).load(url).centerCrop().into(holder.getView<ImageView>(R.id.label))
                } else {
                    Glide.with(context).clear(holder.getView<ImageView>(R.id.label))
                }

                if (item.actLabel != null) {
                    val url = "http://oss-cdn.example/" + item.actLabel

                    Glide.with(context).load(url).centerCrop().into(holder.getView<RoundedImageView>(R.id.act_img))
                } else {
                    Glide.with(context).clear(holder.getView<RoundedImageView>(R.id.act_img))
                }

                // Assigning flags replaces every existing paint flag with strike-through alone.
                holder.getView<TextView>(R.id.tv_price_market).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG


                if (cartMap != null) {
                    if (cartMap!!.isNotEmpty()) {
                        LogUtils.i("ooooo", cartMap!!.toString() + "       " + item.id)
                        // Same write-back as in the single-delegate adapter: a matching cart entry
                        // sets the item's count, and any other case sets it to 0.
                        val bean = cartMap!![item.id]
                        if (bean != null) {
                            item.cartNum = bean.number
                        } else {
                            item.cartNum = 0
                        }
                    } else {
                        item.cartNum = 0
                    }
                } else {
                    item.cartNum = 0
                }

                val addCartView = holder.getView<AddCartView>(R.id.cart_view)

                // The global flag is checked before stock, so a canBuy of 0 shows the not-for-sale
                // tip even for items in stock. A null flag skips straight to the stock check.
                var canBuyVar: Int? = LiveDataManager.canBuy.value

                if (canBuyVar != null && canBuyVar == 0) {
                    holder.setVisible(R.id.sale_all, true)
                    holder.setText(R.id.tip_tv, "暂不售卖")
                    addCartView.visibility = View.GONE
                } else if (item.stock != null && item.stock == 0) {
                    holder.setVisible(R.id.sale_all, true)
                    holder.setText(R.id.tip_tv, "补货中")
                    addCartView.visibility = View.GONE
                } else {
                    LogUtils.i("20220802", "position::${holder.layoutPosition}")
                    holder.setVisible(R.id.sale_all, false)
                    addCartView.visibility = View.VISIBLE

                    if (item.cartNum > 0) {
                        addCartView.hideCartShow(item.cartNum)
                    } else {
                        addCartView.setCartShow()
                    }

                    // The listener is set again on each bind to capture the current item and
                    // holder. When the check passes, the position is recorded and then onCartClick
                    // and onItemImageClick run in that order. With no listener set, only the
                    // position is recorded.
                    addCartView.setOnAddCartClickListener { num ->
                        // 超出可购买数时只提示，不加购
                        if (CartUtils.isOverLimit(item.limitNum, item.stock, num)) {
                            showToast(
                                addCartView.context,
                                "该商品已达最大可购买数"
                            )
                        } else {
                            lastClickedPosition = holder.layoutPosition
                            cartClickListener?.let {
                                it.onCartClick(item, num)
                                cartClickListener?.onItemImageClick(holder.getView<ImageView>(R.id.img))
                            }
                        }
                    }
                }
            }
            1 -> {
                // Hides the whole block when the list is null or empty, so a recycled popular row
                // does not show stale content.
                if (popularList != null && popularList!!.isNotEmpty()) {
                    holder.setGone(R.id.popular_rl, false)
                    // A new inner adapter is built on every bind, and both the header and the
                    // inner items open the same screen.
                    val homePopularAdapter = HomePopularAdapter(R.layout.item_home_popular_layout, popularList!!)
                    // 创建LinearLayoutManager 第一个参数是上下文  第二个参数是RecyclerView的方向 ，第三个参数是
                    // 是否反转布局， 和xml里面reverseLayout参数的作用一样
                    val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

                    var rv = holder.getView<RecyclerView>(R.id.popular)
                    rv.adapter = homePopularAdapter
                    rv.layoutManager = layoutManager

                    holder.getView<RelativeLayout>(R.id.popular_rl).setOnClickListener {
                        val intent = Intent(context, PopularActivity::class.java)
                        context.startActivity(intent)
                    }

                    homePopularAdapter.setOnItemClickListener { adapter, view, position ->
                        val intent = Intent(context, PopularActivity::class.java)
                        context.startActivity(intent)
                    }
                } else {
                    holder.setGone(R.id.popular_rl, true)
                }
            }
            2 -> {
                // Always makes the container visible, even when bannerList is empty and no banner
                // gets configured.
                holder.setGone(R.id.ad_banner_rl, false)
                if (bannerList.isNotEmpty()) {
                    val banner = holder.getView<Banner<Position1, ImageNetAdapter>>(R.id.banner)
                    var params = banner.layoutParams

                    // Fixes the height at 259 dp converted to pixels by changing the existing
                    // layout params object.
                    params.height = BannerUtils.dp2px(259f)

                    // The adapter, rounding, listener and indicator are set again on every bind,
                    // and start() is called at the end of that chain.
                    banner.setAdapter(
                        ImageNetAdapter(
                            bannerList
                        )
                    )

                    banner.setBannerRound(BannerUtils.dp2px(10f).toFloat())

                    banner.setOnBannerListener(OnBannerListener<Position1> { data, position ->
                        if (!TimerDealUtils.isFastClick()) {
                            return@OnBannerListener
                        }

                        cartClickListener?.let {
                            it.onBannerClick(data)
                        }
                    })
                        .setIndicator(CircleIndicator(context))
                        .start()
                }
            }
        }
    }

    fun setCartClickListener(mOnCartClickListener: BannerCartActionListener) {
        cartClickListener = mOnCartClickListener
    }

    interface BannerCartActionListener {
        fun onCartClick(data: RecordsBean, cartNum: Int)
        fun onItemImageClick(imageView: ImageView)
        fun onBannerClick(data: Position1?)
    }

    /**
     * Needs at least 20 rows. With 25 rows, a type-1 placeholder goes in at index 4 and the list
     * grows to 26. With 10 rows, the method returns at once without storing the list or
     * refreshing. A null or empty list is stored and triggers a full refresh.
     */
    fun setPopularList(popularList: ArrayList<RecordsBean>?) {
        if (popularList != null && popularList.isNotEmpty()) {
            if (data.size >= 20) {
                if (data.size > 5) {
                    var bean =  RecordsBean()
                    bean.itemType = 1
                    data.add(4, bean)
                }
            } else {
                return
            }
        }

        this.popularList = popularList
        notifyDataSetChanged()
    }

    /**
     * Inserts a type-2 placeholder at index 1 only when there are more than 2 rows, but stores the
     * list and refreshes either way. A null or empty list changes nothing. If called after
     * setPopularList, it moves the popular row from index 4 to index 5.
     */
    fun setBannerList(modularList: ArrayList<Position1>?) {
        if (modularList != null && modularList.isNotEmpty()) {
            if (data.size > 2) {
                var bean =  RecordsBean()
                bean.itemType = 2
                data.add(1, bean)
            }

            this.bannerList = modularList
            notifyDataSetChanged()
        }
    }
}
