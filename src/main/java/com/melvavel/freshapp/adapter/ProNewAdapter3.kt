/*
 * Feeds a RecyclerView from one list of RecordsBean in which most entries are products and up to
 * two are placeholders whose itemType marks them as a banner or popular row. setBanners and
 * setPopularList insert those placeholders into mData and keep their lists in fields that bindData
 * reads later. setCartMap stores the cart lookup that bindData uses to fill each product's
 * cartNum. getItemViewType and onCreateViewHolder pick a layout from itemType, bindData fills it,
 * and each setter ends by notifying a changed range so visible rows rebind with the new state.
 * Cart and banner taps leave through OnCartClickListener, which must be set for them to reach the
 * host.
 */
package com.melvavel.freshapp.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.hazz.kotlinmvp.view.recyclerview.ViewHolder
import com.makeramen.roundedimageview.RoundedImageView
import com.melvavel.common.adapter.CommonAdapter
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

/**
 * Adapter for a mixed list: product rows, plus one banner row at position 1 and one popular row at
 * position 4, chosen in getItemViewType by the itemType of the placeholder inserted there.
 */
class ProNewAdapter3(
    context: Context, data: ArrayList<RecordsBean>
) : CommonAdapter<RecordsBean>(context, data, -1) {

    /**
     * Receives add-cart, animation and banner taps; while it is null, taps that pass the limit
     * check are dropped without any feedback.
     */
    private var cartClickListener: OnCartClickListener? = null
    /**
     * Set by setPopularList; bindData builds the popular row's inner list from whatever this holds
     * at bind time.
     */
    private var popularList: ArrayList<RecordsBean>? = null

    /**
     * Replaced, not merged, by setBanners; it starts empty, so a banner row bound before any
     * banners arrive is left unfilled.
     */
    private var bannerList = ArrayList<Position1>()

    /**
     * Cart contents keyed by product id and used only as a lookup in bindData; null or empty
     * resets every product's cartNum to 0.
     */
    private var cartMap: Map<String, CartListBean>? = null

    private var selectedIndex = -1

    /**
     * Host callbacks set through setOnCartClickListener; one accepted cart tap fires onAddCart and
     * then onCartAnimate, and one accepted banner tap fires onBannerClick.
     */
    interface OnCartClickListener {
        fun onAddCart(item: RecordsBean, count: Int)

        fun onCartAnimate(itemView: ImageView)

        fun onBannerClick(item: Position1?)

    }

    /**
     * Dispatches on the item's view type, so a placeholder RecordsBean inserted at 1 or 4 is
     * rendered as a banner or popular row and never as a product.
     */
    override fun bindData(holder: ViewHolder, item: RecordsBean, position: Int) {

        when(getItemViewType(position)){
            TYPE_PRODUCT ->{
                // Image paths on the bean are relative, so each one gets the fixed image host
                // prefixed before loading.
                val coverImg = "http://images.shop.example/" + item.coverImg
                // dontAnimate turns off Glide's transition, so a recycled row swaps images without
                // a fade; img1 shows until the load finishes.
                Glide.with(mContext).load(coverImg).placeholder(R.drawable.img1).dontAnimate()
                    .into(holder.getView<RoundedImageView>(R.id.img))

                val saleName = item.saleName
                holder.setText(R.id.tv_name, saleName)
                val saleInfo = item.saleInfo
                holder.setText(R.id.tv_content, saleInfo)


                // The price text is wrapped by FontUtils.getPriceFont and parsed as HTML into a
                // Spanned, so the styling from that markup reaches the price view.
                val spanned: Spanned = android.text.Html.fromHtml(FontUtils.getPriceFont(item.price.toString()))


                holder.setText(R.id.tv_price, spanned)

                holder.setText(R.id.tv_price_market, "￥" + item.markingPrice.toString())
                // With limitNum 0 the row shows the sales count; any other value shows the
                // purchase limit instead.
                if (item.limitNum == 0) {
                    holder.setText(R.id.limit_num, "已售" + item.sales + "件")
                } else {
                    holder.setText(R.id.limit_num, "限购" + item.limitNum + "件")
                }
                holder.setText(R.id.ku_cun, "剩余" + item.stock + "件")

                // Each optional label image is either loaded or explicitly cleared, because a
                // recycled holder may still show the previous product's label.
                if (item.lableImgs != null) {
                    val lableImgs = "http://images.shop.example/" + item.lableImgs
                    Glide.with(mContext).load(lableImgs).dontAnimate()
                        .into(holder.getView<ImageView>(R.id.label))
                } else {
                    Glide.with(mContext).clear(holder.getView<ImageView>(R.id.label))
                }
                if (item.actLabel != null) {
                    val actLabel = "http://images.shop.example/" + item.actLabel
                    Glide.with(mContext).load(actLabel).dontAnimate()
                        .into(holder.getView<RoundedImageView>(R.id.act_img))
                } else {
                    Glide.with(mContext).clear(holder.getView<RoundedImageView>(R.id.act_img))
                }
                holder.getView<TextView>(R.id.tv_price_market).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG



                // cartNum is written back into the bean on every bind from the current cartMap;
                // for example, a map holding id "12" with number 3 gives that product cartNum 3
                // and every other product 0.
                val id = item.id
                if (cartMap != null) {
                    if ((cartMap as MutableMap<String, CartListBean>?)!!.isNotEmpty()) {
                        LogUtils.i("ooooo", cartMap.toString() + "       " + item.id)

                        val bean = cartMap?.get(id)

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



                val cartView = holder.getView<AddCartView>(R.id.cart_view)
                // canBuy equal to 0 takes priority over stock: the overlay and tip are shown and
                // the cart view hidden whatever the stock is. A null canBuy is not 0, so it falls
                // through to the stock check.
                if ((LiveDataManager.canBuy.value) == 0) {
                    holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
                    holder.setText(R.id.tip_tv, "暂不售卖")
                    cartView.setVisibility(View.GONE)
                } else {
                    // Zero stock shows the same overlay with a different tip and hides the cart
                    // view.
                    if (item.stock == 0) {
                        holder.getView<FrameLayout>(R.id.sale_all).visibility = View.VISIBLE
                        holder.setText(R.id.tip_tv, "补货中")
                        cartView.setVisibility(View.GONE)

                    } else {
                        LogUtils.i("20220802", "position::" + holder.layoutPosition)
                        holder.getView<FrameLayout>(R.id.sale_all).visibility = View.GONE
                        cartView.setVisibility(View.VISIBLE)
                        // A positive cartNum puts the control in its counter state with that
                        // number; otherwise it shows the plain add button.
                        if (item.cartNum > 0) {
                            cartView.hideCartShow(item.cartNum)
                        } else {
                            cartView.setCartShow()
                        }
                        // The listener is replaced on every bind so it captures the item now at
                        // this position; CartUtils.isOverLimit checks the count against limitNum
                        // and stock, and only a passing count reaches the host along with this
                        // row's image view.
                        cartView.setOnAddCartClickListener { count: Int ->
                            if (CartUtils.isOverLimit(item.limitNum, item.stock, count)) {
                                showToast(cartView.context, "该商品已达最大可购买数")
                            } else {
                                if (cartClickListener != null) {
                                    cartClickListener!!.onAddCart(item, count)
                                    cartClickListener!!.onCartAnimate(holder.getView<ImageView>(R.id.img))

                                }
                            }
                        }
                    }
                }

            }
            TYPE_POPULAR ->{
                // With a null or empty popularList the row's views stay as inflated or as last
                // bound.
                if (popularList?.isNotEmpty() == true) {
                    // A new inner adapter and layout manager are created on each bind of this row;
                    // both the header area and any inner item open PopularActivity with no extras.
                    val adapter2 = HomePopularAdapter(R.layout.item_home_popular_layout, popularList)
                    val manager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                    val rv_popular = holder.getView<RecyclerView>(R.id.popular)
                    rv_popular.setAdapter(adapter2)
                    rv_popular.setLayoutManager(manager)
                    val rl_popular_more = holder.getView<RelativeLayout>(R.id.popular_rl)
                    rl_popular_more.setOnClickListener {
                        val mIntent = Intent(mContext, PopularActivity::class.java)
                        mContext.startActivity(mIntent)
                    }
                    adapter2.setOnItemClickListener { adapter, view, position ->
                        val mIntent = Intent(mContext, PopularActivity::class.java)
                        mContext.startActivity(mIntent)
                    }
                }
            }
            TYPE_BANNER ->{
                // An empty bannerList leaves the banner view untouched.
                if (bannerList.isNotEmpty()) {
                    // The banner gets a fresh ImageNetAdapter on each bind, corners rounded by
                    // 10dp converted to pixels, then a circle indicator, and is started.
                    val banner = holder.getView<Banner<Position1, ImageNetAdapter>>(R.id.banner)
                    val imageAdapter = ImageNetAdapter(bannerList)
                    banner.setAdapter(imageAdapter)
                    banner.setBannerRound(BannerUtils.dp2px(10F).toFloat())
                    // The tap reaches onBannerClick only when TimerDealUtils.isFastClick() returns
                    // true; otherwise the listener returns at once.
                    banner.setOnBannerListener(OnBannerListener { data: Position1?, position: Int ->
                    if (!TimerDealUtils.isFastClick()) {
                        return@OnBannerListener
                    }
                        if (cartClickListener != null) {
                            cartClickListener!!.onBannerClick(data)
                        }
                    }).setIndicator(CircleIndicator(mContext)).start()
                }
            }
        }
    }

    // Falls back to an empty view when no inflater is available
    private fun inflateItemView(layoutId: Int, parent: ViewGroup): View {
        return mInflater?.inflate(layoutId, parent, false) ?: View(parent.context)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Layouts follow getItemViewType's three values; any other viewType falls back to the
        // product layout below.
        when(viewType){
            TYPE_PRODUCT ->{
              return ViewHolder(
                   inflateItemView(
                       R.layout.frmagent_adapter_item,
                       parent
                   )
               )
            }
            TYPE_POPULAR ->{
                return ViewHolder(
                    inflateItemView(
                        R.layout.item_popular_layout,
                        parent
                    )
                )
            }
            TYPE_BANNER ->{
                return ViewHolder(
                    inflateItemView(
                        R.layout.item_ad_layout,
                        parent
                    )
                )
            }
        }
        return ViewHolder(
            inflateItemView(
                R.layout.frmagent_adapter_item,
                parent
            )
        )
    }

    /**
     * Only the banner and popular placeholders get their own rows; every real product, at any
     * index, is a product row.
     */
    override fun getItemViewType(position: Int): Int {
        when(mData[position].itemType){
            TYPE_BANNER ->{
                return TYPE_BANNER
            }
            TYPE_POPULAR ->{
                return TYPE_POPULAR
            }
        }
        return TYPE_PRODUCT
    }

    /**
     * The count includes placeholder rows, so adapter positions already account for inserted
     * banner and popular rows.
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setBanners(banners: ArrayList<Position1>?) {

        // Null or empty banners change nothing, not even bannerList.
        if (!banners.isNullOrEmpty()) {
            // The banner placeholder goes in only when the list already holds more than 2 rows;
            // with fewer, bannerList is still stored but no row shows it. Every such call inserts
            // another placeholder at index 1.
            if (mData.size > 2) {
                val bean = RecordsBean()
                bean.itemType = TYPE_BANNER
                mData.add(1, bean)
                notifyItemInserted(1)
            }

            bannerList = banners
            // Refreshes every row so the banner row binds the new banners.
            notifyItemRangeChanged(0, mData.size)

        }


    }

    fun setCartMap(cartMap: Map<String, CartListBean>?) {
        // Only the reference is stored; rows pick up the new counts when the range refresh below
        // rebinds them.
        this.cartMap = cartMap

        cartMap?.forEach { (key, value) ->
            LogUtils.i("ooooo", "$key    $value")

        }
        notifyItemRangeChanged(0, mData.size)
    }

    /**
     * Reports the appended rows as inserted at the end of the list.
     */
    fun appendProducts(list: java.util.ArrayList<RecordsBean>){
        mData.addAll(list)
        // The start index is the old size; for example, 10 rows plus 5 appended reports 5
        // insertions starting at 10.
        notifyItemRangeInserted(mData.size - list.size, list.size)
    }

    fun setOnCartClickListener(mOnCartClickListener: OnCartClickListener) {
        cartClickListener = mOnCartClickListener
    }

    fun setPopularList(list: ArrayList<RecordsBean>?) {
        // With a non-empty list and fewer than 20 rows this returns early, leaving popularList and
        // the rows unchanged. From 20 rows up the size check below always holds, so the
        // placeholder goes in at index 4. A null or empty list skips insertion but still replaces
        // popularList and refreshes.
        if (!list.isNullOrEmpty()) {
            if (mData.size < 20) {
                return
            }
            if (mData.size > 5) {
                val bean = RecordsBean()
                bean.itemType = TYPE_POPULAR
                // After a banner insert at 1, index 4 follows products at 0, 2 and 3.
                mData.add(4, bean)
                notifyItemInserted(4)
            }
        }

        popularList = list
        notifyItemRangeChanged(0, mData.size)

    }


    /**
     * These numbers serve both as placeholder itemType values and as view types; a product bean
     * whose itemType is 1 or 2 would be rendered as a placeholder row.
     */
    companion object{
        private const val TYPE_PRODUCT = 0
        private const val TYPE_POPULAR = 1
        private const val TYPE_BANNER = 2
    }

}
