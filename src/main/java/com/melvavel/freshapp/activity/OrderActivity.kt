/*
 * Drives the order confirmation screen. It takes the cart passed in the launching intent, shows
 * the goods, and lets the user choose pickup or delivery, a coupon, a pickup or delivery time and
 * a payment method. It then submits the order and starts the payment. The presenter is started in
 * start(), and its results come back through the show* callbacks: store and city-delivery info,
 * coupons, delivery fee, balance, addresses and payment parameters. Each of these callbacks
 * updates shared fields such as productTotal, couponReduce, deliveryFee and shopInfo.
 * refreshTotal() is the single place that turns those fields into the payable amount. After
 * submission the flow runs through showErrorMessage (order id), then the WeChat or Alipay
 * callback, then showHint, which leaves this screen.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.MakeCouponList
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.dialog.AddressDialog
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.dialog.TipDialog
import com.melvavel.common.event.CartEvent
import com.melvavel.common.event.OrderResultEvent
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.utils.ToActivityUtils
import com.melvavel.common.view.NoLineCllikcSpan
import com.melvavel.common.web.WebNewActivity
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.OrderProAdapter
import com.melvavel.freshapp.adapter.OrderProTwoAdapter
import com.melvavel.freshapp.adapter.OrderTopicAdapter
import com.melvavel.freshapp.bean.CitySendBean
import com.melvavel.freshapp.bean.CommonOrderSave
import com.melvavel.freshapp.bean.DeliveryActivityBean
import com.melvavel.freshapp.bean.GoodsList
import com.melvavel.freshapp.bean.SendValueBean
import com.melvavel.freshapp.bean.TakeTimeInfo
import com.melvavel.freshapp.bean.TimeInfo
import com.melvavel.freshapp.presenter.OrderPresenter
import com.melvavel.freshapp.view.CommitPop
import com.melvavel.freshapp.view.OrderCouponShowPop
import com.melvavel.freshapp.view.ProductShowPop
import com.melvavel.freshapp.view.SendTipPop
import com.melvavel.freshapp.view.TimeSelectPop
import com.melvavel.minemodule.activity.AccountBalanceActivity
import com.melvavel.minemodule.activity.OrderDetailActivity
import com.melvavel.weixin.bean.WxPayBean
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.CommonUtil
import com.mitetra.base.utils.RxTimerUtil
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import app.info.PreferenceHelper
import app.shop.contract.OrderContracts
import com.melvavel.weixin.WxPayManager
import app.feature.pay.alipay.manager.AliPayManager
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.textColor

import java.math.BigDecimal
import java.math.BigInteger
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 确认订单页面：展示商品、自提/配送方式、优惠券与支付方式，并提交订单
 */
@Route(path = "/app/orderActivity")
class OrderActivity : BaseMvpActivity<OrderContracts.OrderView, OrderContracts.OrderPresenter2?>(),
    OrderContracts.OrderView, View.OnClickListener {
    /**
     * Root view that every popup window (coupons, time, remark, products, delivery tips) is
     * anchored to.
     */
    private lateinit var parentRl: RelativeLayout

    private lateinit var backIv: ImageView

    private lateinit var addressLl: LinearLayout

    private lateinit var newTitleLl: LinearLayout

    /**
     * Shows the item count "共N件" in multi-item mode; tapping it opens the product list popup.
     */
    private lateinit var proTotalTxt: TextView
    /**
     * Vertical list used when the cart has exactly one line.
     */
    private lateinit var proVelRecycler: RecyclerView

    /**
     * Container of the horizontal multi-item list; it and proRlLayout are never visible at the
     * same time (see refreshCart).
     */
    private lateinit var hrlLayout: LinearLayout

    private lateinit var proRlLayout: RelativeLayout

    /**
     * Holds "date time" separated by one space; submit splits this text on spaces to fill takeDate
     * and takeTime.
     */
    private lateinit var timeTxt: TextView

    var proAdapter: OrderProAdapter? = null
    private lateinit var proRecycler: RecyclerView

    private lateinit var orderPriceTxt: TextView

    /**
     * Stored by showStaffInfo; only its phone number is used on this screen.
     */
    private var staffInfo: OrderStaffInfo? = null

    private lateinit var callShopTxt: TextView

    private lateinit var userTxt: TextView
    private lateinit var userModifyTxt: TextView

    private lateinit var addressNameTxt: TextView

    private lateinit var totalPriceTxt: TextView

    private lateinit var youHuiTxt: TextView

    private lateinit var modifyTimeTxt: TextView

    private lateinit var toOrderTxt: TextView

    private lateinit var discountAmountTxt: TextView

    private lateinit var commitTxt: TextView

    private lateinit var proTimeShowTxt: TextView
    private lateinit var modifyTimeTvBtn: TextView

    private lateinit var userInfoShowTxt: TextView

    private lateinit var feeNotesTxt: TextView
    private lateinit var xieYiLl: LinearLayout
    private lateinit var selectPIv: ImageView
    private lateinit var xieYiTxt: TextView
    /**
     * Whether the service agreement counts as accepted; submit is blocked and the policy dialog
     * shown while this is false.
     */
    private var xieYiAgreed = false
    private lateinit var addressShowRl: RelativeLayout
    /**
     * Last non-null delivery-promotion info; showDeliveryActivity keeps reusing it when called
     * with null from refreshTotal.
     */
    private var deliveryActivity: DeliveryActivityBean? = null
    private lateinit var topicRecycler: RecyclerView
    private lateinit var indicatorLayout: RelativeLayout
    private lateinit var indicatorView: View
    private lateinit var couponRl: RelativeLayout
    private lateinit var getTv: TextView
    private lateinit var sendTv: TextView
    private lateinit var typeLl: LinearLayout
    private lateinit var recommendRl: RelativeLayout
    private lateinit var freeRl: RelativeLayout
    private lateinit var totalFeeTxt: TextView
    private lateinit var sendFreeTxt: TextView
    private lateinit var addressShowTxt: TextView
    private lateinit var addressAddTxt: TextView
    private lateinit var getDetailAddressTxt: TextView
    private lateinit var generationRl: View
    private lateinit var generationTxt: TextView
    private lateinit var totalWeightTxt: TextView
    private lateinit var payMyMoneyIv: ImageView
    private lateinit var payWxIv: ImageView
    private lateinit var payAlibbIv: ImageView
    private lateinit var moneyValueTxt: TextView
    private lateinit var imaSendDescIv: ImageView
    private lateinit var bgIv: ImageView
    /**
     * Intent extra "ordertype", -1 when absent; values 3, 4 and 5 change cart deletion, activity
     * id, take date, coupon lookup and the submit request used.
     */
    private var orderType: Int? = null
    /**
     * Intent extra "take_time"; used as the take date instead of the server date only when
     * orderType is 3.
     */
    private var takeTimeStr: String? = null
    /**
     * Order id returned after creation; showHint uses it to open the detail or result page, and an
     * empty value sends the user to the order list instead.
     */
    private var orderId: String? = null
    /**
     * Intent extra "order_isgeneration"; 1 forces pickup mode and shows the drop-ship hint, 0
     * allows delivery when the store supports it.
     */
    private var isGeneration = 0
    /**
     * Set once the balance request has answered; until then refreshTotal skips the
     * balance-versus-price check, so a zero default balance does not hide the balance option.
     */
    private var balanceLoaded = false
    private var loadingDialog: QMUITipDialog? = null
    /**
     * Delivery address used on submit; it comes from the default deliverable address or from the
     * address picker result, and submission in delivery mode is refused while it is null.
     */
    private var selectedLocation: MyLocationBean? = null
    /**
     * Sum of goodsWeights × number over the cart, rounded to two decimals; compared against the 10
     * kg delivery limit on submit.
     */
    private var totalWeight = 0.0
    /**
     * Raw cart list from the intent; cartData holds the working copy that the recommendation
     * buttons add to and remove from.
     */
    private lateinit var cartList: ArrayList<CartListBean>
    var topicAdapter: OrderTopicAdapter? = null
    /**
     * Working cart; a CopyOnWriteArrayList, so the add/reduce callbacks can remove elements while
     * looping over it without a ConcurrentModificationException.
     */
    private var cartData = CopyOnWriteArrayList<CartListBean>()

    /** 商品总价（含优惠券抵扣前） */
    var productTotal = 0.0
    /** 实付金额 */
    var payPrice = 0.0
    /** 配送费（实付） */
    var deliveryFee = 0.0
    /** 配送费总额 */
    var totalFeeValue = 0.0
    /** 优惠券抵扣金额，无优惠券时为 0 */
    var couponReduce = 0.0
    /** 配送费信息 */
    var sendValue: SendValueBean? = null
    /** 门店信息 */
    var shopInfo: NearBean? = null

    /** 配送类型：[DELIVERY_TYPE_PICKUP] 自提 / [DELIVERY_TYPE_DELIVERY] 配送 */
    private var sendType = DELIVERY_TYPE_PICKUP
    /** 支付方式：[PAY_WECHAT] 微信 / [PAY_ALIPAY] 支付宝 / [PAY_BALANCE] 余额 */
    private var payType = PAY_BALANCE
    /** 账户余额 */
    private var balance = 0.0

    /** 取货日期 */
    private var takeDate: String? = null
    /** 可选取货时间列表，供时间选择弹窗使用 */
    private var timeList = ArrayList<TimeInfo>()
    /** 提货人 */
    private var takeName: String? = null
    /** 提货人电话 */
    private var takePhone: String? = null
    /**
     * Dial URI already prefixed with "tel:" by showStaffInfo, or null when the staff phone is
     * unknown.
     */
    private var staffTel: String? = null

    /** 当前可用优惠券列表 */
    private var couponList = ArrayList<Coupon>()
    /** 当前选中的优惠券，null 表示未选择优惠券 */
    var coupon: Coupon? = null

    /**
     * Intent extra "activity_id"; sent as the order's activityId only for orderType 3, 4 and 5.
     */
    private var activityId = 0
    /**
     * Set when an order is created with WeChat selected; onResume then treats coming back without
     * a success path as a payment failure.
     */
    private var payError = false

    // ─── 支付处理 ────────────────────────────────────────────

    private fun notifyPayFailure() {
        // Runs 1 s after onResume. The isFinishing check skips the failure navigation when a
        // success callback has already called finish().
        if (payError && !isFinishing) {
            showHint("failure")
        }
    }

    /** 初始化选中余额支付 */
    private fun bindPayClicks() {
        // Balance is the initial selection, matching the default payType; the three listeners keep
        // exactly one icon selected and payType in step with it.
        payMyMoneyIv.isSelected = true
        payMyMoneyIv.setOnClickListener(View.OnClickListener { v: View? ->
            payWxIv.setSelected(false)
            payAlibbIv.setSelected(false)
            payMyMoneyIv.setSelected(true)
            payType = PAY_BALANCE
        })
        payWxIv.setOnClickListener(View.OnClickListener { v: View? ->
            payWxIv.setSelected(true)
            payAlibbIv.setSelected(false)
            payMyMoneyIv.setSelected(false)
            payType = PAY_WECHAT
        })
        payAlibbIv.setOnClickListener(View.OnClickListener { v: View? ->
            payWxIv.setSelected(false)
            payAlibbIv.setSelected(true)
            payMyMoneyIv.setSelected(false)
            payType = PAY_ALIPAY
        })
    }

    // ─── 商品展示 ────────────────────────────────────────────

    /** 刷新商品列表（横向滚动列表，多商品时展示） */
    private fun refreshProList(list: CopyOnWriteArrayList<CartListBean>) {
        // The adapter is created once with the horizontal manager; later calls only swap the data.
        if (list.isNullOrEmpty()) return
        if (proAdapter == null) {
            proAdapter = OrderProAdapter(R.layout.item_order_pro_layout, list)
            val manager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            proRecycler.layoutManager = manager
            proRecycler.adapter = proAdapter
        } else {
            proAdapter?.setList(list)
        }
    }

    /** 展示单个商品（纵向列表，单商品时展示） */
    private fun showSingleProduct(list: CopyOnWriteArrayList<CartListBean>) {
        // Builds a new adapter and layout manager on every call, replacing whatever the vertical
        // list held.
        val oreOrderAdapter = OrderProTwoAdapter(R.layout.item_order_pro_two_layout, list)
        proVelRecycler.adapter = oreOrderAdapter
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        proVelRecycler.layoutManager = manager
    }

    /** 设置推荐商品加购列表 */
    private fun setRecommend(liquorList: List<RecordsBean>) {
        // The recommendation block stays hidden unless at least one record arrives.
        if (liquorList.isEmpty())
            return
        recommendRl.visibility = View.VISIBLE
        if (topicAdapter == null) {
            topicAdapter = OrderTopicAdapter(R.layout.item_baopin_layout, liquorList)
            topicAdapter?.setListener(object : OrderTopicAdapter.OnCartChangeListener {
                // Here position is the new quantity, not a list index. A product already in
                // cartData only has its number overwritten; otherwise a new CartListBean copied
                // from the record is appended. Either way the totals are recomputed and the coupon
                // and delivery lookup runs again.
                override fun onAdd(position: Int, liquorBean: RecordsBean) {
                    val cartBean = CartListBean()
                    cartBean.price = liquorBean.price
                    cartBean.goodsId = liquorBean.id?.toInt()
                    cartBean.classifyId = liquorBean.classifyId?.toInt()
                    cartBean.markingPrice = liquorBean.markingPrice
                    cartBean.coverImg = liquorBean.coverImg
                    cartBean.goodsName = liquorBean.saleName
                    cartBean.goodsWeights = liquorBean.goodsWeights
                    cartBean.stock = liquorBean.stock
                    cartBean.number = position
                    var isExist = false
                    for (cartlistBean in cartData) {
                        if (cartlistBean.goodsId == cartBean.goodsId) {
                            cartlistBean.number = position
                            refreshCart(cartData)
                            isExist = true
                        }
                    }
                    if (!isExist) {
                        cartData.add(cartBean)
                        refreshCart(cartData)
                    }
                    showToast("加购成功")
                    requestDeliveryFee()
                }

                // position is the quantity before the decrement: 1 or less removes the matching
                // cart line, larger values store position − 1. For example, 3 becomes 2.
                @RequiresApi(api = Build.VERSION_CODES.N)
                override fun onReduce2(position: Int, liquorBean: RecordsBean) {
                    // 减购 - 根据剩余数量决定删除或更新
                    if (position <= 1) {
                        // Removing while looping is allowed because CopyOnWriteArrayList iterates
                        // over a snapshot.
                        for (cartlistBean in cartData) {
                            if (cartlistBean.goodsId == liquorBean.id.toInt()) {
                                cartData.remove(cartlistBean)
                                refreshCart(cartData)
                            }
                        }
                    } else {
                        val newNumber = position - 1
                        for (cartlistBean in cartData) {
                            if (cartlistBean.goodsId == liquorBean.id.toInt()) {
                                cartlistBean.number = newNumber
                                refreshCart(cartData)
                            }
                        }
                    }
                    requestDeliveryFee()
                }
            })
            topicRecycler.adapter = topicAdapter
            val topicLayoutManager =
                LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
            topicRecycler.layoutManager = topicLayoutManager
            topicRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Moves the indicator in proportion to how far the list is scrolled.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 按滚动比例移动指示条
                    val computeHorizontalScrollExtent =
                        recyclerView.computeHorizontalScrollExtent()
                    val computeHorizontalScrollRange =
                        recyclerView.computeHorizontalScrollRange()
                    val offset = recyclerView.computeHorizontalScrollOffset()
                    // Scrollable distance is range minus visible extent. For example, with range
                    // 3000, extent 1000 and offset 1000, percent is 0.5; a 100 px track and a 40
                    // px bar then give translationX 30.
                    val elementLength = computeHorizontalScrollRange - computeHorizontalScrollExtent
                    val percent = offset.toFloat() / elementLength.toFloat()
                    val offsetLength = indicatorLayout.width - indicatorView.width
                    indicatorView.translationX = offsetLength * percent
                }
            })
        } else {
            topicAdapter?.setList(liquorList)
        }
    }

    // ─── 地址处理 ────────────────────────────────────────────

    /**
     * 展示用户地址信息
     */
    private fun showAddress(myLocationBean: MyLocationBean?) {
        // A missing place name shows the grey "请添加配送地址" placeholder, and the action text switches
        // between add and modify on the same condition.
        if (!TextUtils.isEmpty(myLocationBean?.tencentName)) {
            addressShowTxt.textColor = resources.getColor(R.color.color_333333)
            addressShowTxt.text = myLocationBean?.tencentName.toString()
        } else {
            addressShowTxt.textColor = resources.getColor(R.color.c999999)
            addressShowTxt.text = "请添加配送地址"
        }
        // The receiver becomes the take person, so a later submit sends these values even in
        // delivery mode.
        takeName = myLocationBean?.receiverName
        takePhone = myLocationBean?.receiverPhone
        if (TextUtils.isEmpty(myLocationBean?.receiverName) && TextUtils.isEmpty(myLocationBean?.receiverPhone)) {
            userInfoShowTxt.visibility = View.GONE
        } else {
            userInfoShowTxt.text = "${myLocationBean?.receiverName} ${myLocationBean?.receiverPhone}"
            userInfoShowTxt.visibility = View.VISIBLE
        }
        addressAddTxt.text = if (TextUtils.isEmpty(myLocationBean?.tencentName)) "添加" else "修改"
    }

    // ─── 提货时间 ────────────────────────────────────────────

    /** 展示提货时间 */
    private fun setTakeTime(str: String?) {
        // Writes the same "date time" text to both the pickup and the delivery time views, so
        // submit can parse timeTxt whatever the mode.
        timeTxt.text = "$takeDate $str"
        proTimeShowTxt.text = "$takeDate $str"
    }

    /** 展示提货人信息 */
    private fun refreshUserInfo() {
        // Missing name or phone become empty strings, so the text is a single space when both are
        // absent; submit's trim check relies on this.
        userTxt.text = (takeName ?: "") + ' ' + (takePhone ?: "")
        if (TextUtils.isEmpty(takeName) && TextUtils.isEmpty(takePhone)) {
            userModifyTxt.text = "添加"
        } else {
            userModifyTxt.text = "修改"
        }
    }

    // ─── 订单状态更新 ────────────────────────────────────────

    /** 刷新订单金额信息（配送费·总价·应付金额） */
    private fun refreshTotal() {
        // Pickup pays goods minus coupon; delivery adds the delivery fee. Both are floored at 0.
        // For example, goods 50.0, coupon 10.0 and fee 5.0 give 45.0 for delivery and 40.0 for
        // pickup, and a 60.0 coupon on pickup gives 0.0.
        val total = if (sendType == DELIVERY_TYPE_PICKUP) {
            if (productTotal - couponReduce < 0.0) 0.0 else productTotal - couponReduce
        } else {
            val totalNum =
                if (productTotal + deliveryFee - couponReduce < 0.0) 0.0 else productTotal + deliveryFee - couponReduce
            totalNum
        }
        // 更新优惠金额的显示
        if (couponReduce > 0) {
            discountAmountTxt.text = "优惠金额: ¥$couponReduce"
            discountAmountTxt.visibility = View.VISIBLE
        } else {
            discountAmountTxt.visibility = View.GONE
        }
        // 配送费原价
        val value = sendValue
        // The struck-through original fee appears only when the fee info exists and its total
        // differs from the final fee.
        if (value == null || value.totalFee == value.finalFee) {
            totalFeeTxt.visibility = View.GONE
        } else {
            totalFeeTxt.visibility = View.VISIBLE
            totalFeeTxt.text = "￥" + (sendValue?.totalFee ?: 0.0)
        }
        // Passing null re-evaluates the stored promotion against the new goods and coupon amounts.
        showDeliveryActivity(null)
        // Rounded half-up to two decimals before display and submit, so 45.005 becomes 45.01.
        val decimal = BigDecimal(total)
        payPrice = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        val price = FontUtils.getPriceFont(payPrice.toString())
        orderPriceTxt.text = Html.fromHtml(price)
        // When the payable amount exceeds the balance, the balance option is hidden, a recharge
        // link is shown, and a balance selection is moved to WeChat by clicking its icon. For
        // example, payPrice 45.0 against a 30.0 balance triggers this.
        if (balanceLoaded) {
            if (payPrice > balance) {
                val myMoneySelectIv = findViewById<ImageView>(R.id.mymoney_select_iv)
                myMoneySelectIv.visibility = View.GONE
                val goRecharge = findViewById<TextView>(R.id.go_recharge)
                goRecharge.visibility = View.VISIBLE
                if (payType == PAY_BALANCE) {
                    payWxIv.performClick()
                }
            } else {
                val myMoneySelectIv = findViewById<ImageView>(R.id.mymoney_select_iv)
                myMoneySelectIv.visibility = View.VISIBLE
                val goRecharge = findViewById<TextView>(R.id.go_recharge)
                goRecharge.visibility = View.GONE
            }
        }
    }

    // ─── 配送/自提切换 ────────────────────────────────────────

    /** 初始化配送/自提切换事件 */
    private fun bindSendGetClicks() {
        // Re-tapping the active tab returns early, so the totals are not recomputed without a
        // change.
        sendTv.setOnClickListener(View.OnClickListener { v: View? ->
            if (sendTv.isSelected) return@OnClickListener
            addressLl.visibility = View.GONE
            typeLl.visibility = View.VISIBLE
            // Delivery mode hides the store block and shows the delivery address block together
            // with the fee row.
            sendType = 2
            getTv.isSelected = false
            sendTv.isSelected = true
            freeRl.visibility = View.VISIBLE
            findViewById<TextView>(R.id.send_tv).apply {
                textColor = resources.getColor(R.color.c1)
                typeface = Typeface.DEFAULT_BOLD
            }
            findViewById<TextView>(R.id.get_tv).apply {
                textColor = resources.getColor(R.color.c666666)
                typeface = Typeface.DEFAULT
            }
            refreshTotal()
        })
        getTv.setOnClickListener(View.OnClickListener { v: View? ->
            if (getTv.isSelected) return@OnClickListener
            addressLl.visibility = View.VISIBLE
            typeLl.visibility = View.GONE
            // Pickup mode shows the store and overwrites the take person with the store's contact
            // name and phone.
            sendType = 1
            getTv.isSelected = true
            sendTv.isSelected = false
            freeRl.visibility = View.GONE
            addressNameTxt.text = shopInfo?.shopName
            getDetailAddressTxt.text = shopInfo?.address
            takeName = shopInfo?.name
            takePhone = shopInfo?.phone
            refreshUserInfo()
            findViewById<TextView>(R.id.get_tv).apply {
                textColor = resources.getColor(R.color.c1)
                typeface = Typeface.DEFAULT_BOLD
            }
            findViewById<TextView>(R.id.send_tv).apply {
                textColor = resources.getColor(R.color.c666666)
                typeface = Typeface.DEFAULT
            }
            refreshTotal()
        })
    }

    // ─── 协议处理 ────────────────────────────────────────────

    /**
     * 展示配送协议弹窗
     */
    private fun showPolicyDialog() {
        // The agreement link inside the dialog loads the agreement page through openPage.
        val strCustom = SpannableStringBuilder(getString(R.string.login_policy))
        val xieYi = SpannableString("《鲜享家自提及配送服务协议》")
        xieYi.setSpan(object : NoLineCllikcSpan() {
            override fun onClick(widget: View) {
                openPage(pageType = AGREEMENT_SECRET, key = AGREEMENT_KEY)
            }
        }, 0, xieYi.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        xieYi.setSpan(
            ForegroundColorSpan(Color.parseColor("#D1894A")),
            0,
            xieYi.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strCustom.append(xieYi)
        val b = CommonDialog(this)
        b.setTitle("温馨提示")
        b.setContent(strCustom)
            .setCancelTxt("每次提醒")
            .setOkTxt("不再提醒")
            .setOnClickListener(object : CommonDialog.OnTxtClickListener {
                // Dismisses without accepting, so xieYiAgreed stays false and the next submit
                // shows this dialog again.
                override fun onCancel() {
                    b.dismiss()
                }

                // Accepting ticks the checkbox and stores the flag, so initView hides the
                // agreement row on later visits.
                override fun onOk() {
                    selectPIv.isSelected = true
                    xieYiAgreed = true
                    PreferenceHelper.getInstance().putBoolean("order_xiyi", true)
                    b.dismiss()
                }
            })
        b.build()
    }

    // ─── 电话通话 ────────────────────────────────────────────

    /** 调用店员电话 */
    private fun callShop() {
        // staffTel is null whenever the staff info had no phone, so only a toast is shown then.
        if (staffTel == null) {
            Toast.makeText(this, "店长手机为空", Toast.LENGTH_SHORT).show()
        } else {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call
            // itself.
            val intent = Intent(Intent.ACTION_DIAL)
            val data = Uri.parse(staffTel)
            intent.data = data
            startActivity(intent)
        }
    }

    // ─── 下单与支付回调 ────────────────────────────────────────

    /**
     * 下单成功，刷新购物车并发起支付
     */
    override fun showErrorMessage(order: String) {
        // The argument is the created order id; the rest of the payment flow uses the stored
        // orderId.
        orderId = order
        // Only WeChat payments are marked, because their result may only become visible when the
        // user returns to this screen (see onResume).
        if (payType == PAY_WECHAT) {
            payError = true
        }
        // Reloads the cart before paying; the order id is parsed as a BigInteger, so a non-numeric
        // id throws here.
        mPresenter?.getCartList()
        mPresenter?.payOrderRequest(BigInteger(order), payType)
    }

    /**
     * 发起支付宝支付
     */
    override fun showTipMessage(str: String) {
        // str is the payment string from the server. Each outcome except onResult ends in
        // showHint, which finishes this screen; only success also posts a CartEvent.
        val pay = AliPayManager(this, str, object : AliPayManager.AliPayListener {
            override fun onFailure(errorCode: Int) {
                Toast.makeText(this@OrderActivity, "支付失败$errorCode", Toast.LENGTH_SHORT).show()
                showHint("failure")
            }

            override fun onCancel() {
                Toast.makeText(this@OrderActivity, "支付取消", Toast.LENGTH_SHORT).show()
                showHint("failure")
            }

            override fun onSuccess() {
                EventBus.getDefault().post(CartEvent(null, null))
                showHint("success")
                Toast.makeText(this@OrderActivity, "支付成功", Toast.LENGTH_SHORT).show()
            }

            override fun onResult() {
            }
        })
        pay.doPay()
    }

    /**
     * 支付结束：成功进入结果页，否则进入订单详情或订单列表
     */
    override fun showHint(result: String) {
        // The OrderResultEvent is posted before any navigation, so listeners hear about every
        // outcome, success or not.
        EventBus.getDefault().post(OrderResultEvent())
        if ("success" == result) {
            val intent = Intent(this, ResultActivity::class.java)
            intent.putExtra("result", "success")
            intent.putExtra("order_id", orderId ?: "")
            startActivity(intent)
            finish()
        } else {
            // Without an order id the user lands on the order list route; otherwise they go to
            // that order's detail page.
            if (TextUtils.isEmpty(orderId)) {
                ARouter.getInstance().build("/mine/orderInfoActivity").navigation()
            } else {
                val intent = Intent(this, OrderDetailActivity::class.java)
                intent.putExtra("order_id", orderId)
                startActivity(intent)
            }
            finish()
        }
    }

    /**
     * Each screen gets its own OrderPresenter instance.
     */
    override fun createPresenter(): OrderContracts.OrderPresenter2 {
        return OrderPresenter()
    }

    override fun initData() {
        // The "cartlist" extra must be present and serializable as a list of CartListBean,
        // otherwise the cast fails.
        cartList = intent.getSerializableExtra("cartlist") as ArrayList<CartListBean>
        orderType = intent.getIntExtra("ordertype", -1)
        activityId = intent.getIntExtra("activity_id", 0)
        isGeneration = intent.getIntExtra("order_isgeneration", 0)
        takeTimeStr = intent.getStringExtra("take_time")
        LogUtils.i("OrderActivity", "type:$orderType  : activityId:$activityId")
        // cartData is seeded from the intent list here; refreshCart in initView then renders it.
        cartData.addAll(cartList)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.order_activity
    }

    private lateinit var titleRl: RelativeLayout

    override fun initView() {
        // Makes the status bar transparent with dark icons and pads the title bar so it stays
        // clear of the status bar.
        super.initView()
        titleRl = findViewById(R.id.title_rl)
        bgIv = findViewById(R.id.order_bg)
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingTop(this, titleRl)
        backIv = findViewById(R.id.back)
        addressShowRl = findViewById(R.id.address_show_rl)
        topicRecycler = findViewById<RecyclerView>(R.id.topicRecyclerView)
        indicatorLayout = findViewById<RelativeLayout>(R.id.parent_layout)
        indicatorView = findViewById<View>(R.id.main_line)
        xieYiLl = findViewById(R.id.send_ll_xieyi)
        selectPIv = findViewById(R.id.select_send_pan)
        xieYiTxt = findViewById(R.id.xieyi)
        imaSendDescIv = findViewById(R.id.img_desc_send)
        proRecycler = findViewById<RecyclerView>(R.id.pro_recycle)
        callShopTxt = findViewById<TextView>(R.id.call_dianzhang)
        userTxt = findViewById<TextView>(R.id.user_txt)
        userModifyTxt = findViewById<TextView>(R.id.modify_user)
        addressNameTxt = findViewById<TextView>(R.id.address_txt)
        timeTxt = findViewById<TextView>(R.id.time)
        modifyTimeTxt = findViewById<TextView>(R.id.modify_time)
        totalPriceTxt = findViewById<TextView>(R.id.total_price)
        youHuiTxt = findViewById<TextView>(R.id.you_hui_juan)
        orderPriceTxt = findViewById<TextView>(R.id.order_price)
        discountAmountTxt = findViewById<TextView>(R.id.discount_amount)
        toOrderTxt = findViewById<TextView>(R.id.to_order)
        proTotalTxt = findViewById<TextView>(R.id.pro_total)
        proVelRecycler = findViewById<RecyclerView>(R.id.recycle_vel)
        hrlLayout = findViewById<LinearLayout>(R.id.h_rl)
        proRlLayout = findViewById<RelativeLayout>(R.id.rl_pro)
        commitTxt = findViewById<TextView>(R.id.commit_txt)
        recommendRl = findViewById<RelativeLayout>(R.id.baopin_recommand)
        freeRl = findViewById<RelativeLayout>(R.id.send_free_rl)
        sendFreeTxt = findViewById<TextView>(R.id.send_price)
        totalFeeTxt = findViewById<TextView>(R.id.fee_total)
        // Draws the original delivery fee struck through, next to the final fee.
        totalFeeTxt.paint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        getDetailAddressTxt = findViewById<TextView>(R.id.address_detail_txt)
        addressShowTxt = findViewById(R.id.address_show_tv)
        addressShowTxt.text = "请添加配送地址"
        addressShowTxt.textColor = resources.getColor(R.color.c999999)
        addressAddTxt = findViewById(R.id.address_add_tv)
        proTimeShowTxt = findViewById(R.id.get_pro_time_tv)
        modifyTimeTvBtn = findViewById(R.id.modify_time_tv)
        couponRl = findViewById(R.id.coupon_rl)
        userInfoShowTxt = findViewById(R.id.user_info_show_tv)
        parentRl = findViewById(R.id.parent_rl)
        addressLl = findViewById(R.id.address)
        newTitleLl = findViewById(R.id.send_type_iv)
        generationRl = findViewById(R.id.generation_show_rl)
        generationTxt = findViewById(R.id.generation_hint)
        feeNotesTxt = findViewById(R.id.fee_notes)
        findViewById<View>(R.id.fee_hint_icon).setOnClickListener(this)
        // 初始化协议
        if (PreferenceHelper.getInstance().getBoolean("order_xiyi", false)) {
            // A stored acceptance hides the agreement row and counts as already agreed; otherwise
            // the row stays visible and unchecked.
            xieYiLl.visibility = View.GONE
            xieYiAgreed = true
        } else {
            xieYiLl.visibility = View.VISIBLE
            xieYiAgreed = false
        }
        // Uses the flag-taking Html.fromHtml on API 24+, where the single-argument form is
        // deprecated; both branches render the same hint.
        val spanned: Spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                "<font color='#333333'>温馨提示：</font><font color='#666666'>该商品为一件代发商品，暂不支持骑手配送，您可选择将收货地址写在自提配送中，后期会通过快递的方式发送到您的收货地址</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
            else Html.fromHtml("<font color='#333333'>温馨提示：</font><font color='#666666'>该商品为一件代发商品，暂不支持骑手配送，您可选择将收货地址写在自提配送中，后期会通过快递的方式发送到您的收货地址</font>")
        generationTxt.text = spanned
        sendTv = findViewById<TextView>(R.id.send_tv)
        getTv = findViewById<TextView>(R.id.get_tv)
        typeLl = findViewById<LinearLayout>(R.id.send_type_ll)
        totalWeightTxt = findViewById<TextView>(R.id.total_weight)
        payMyMoneyIv = findViewById(R.id.mymoney_select_iv)
        payWxIv = findViewById(R.id.wx_select_iv)
        payAlibbIv = findViewById(R.id.alibb_select_iv)
        moneyValueTxt = findViewById(R.id.money_tv)
        callShopTxt.setOnClickListener(this)
        backIv.setOnClickListener(this)
        userModifyTxt.setOnClickListener(this)
        modifyTimeTxt.setOnClickListener(this)
        proTotalTxt.setOnClickListener(this)
        findViewById<View>(R.id.beizhu_rl).setOnClickListener(this)
        toOrderTxt.setOnClickListener(this)
        freeRl.setOnClickListener(this)
        addressAddTxt.setOnClickListener(this)
        modifyTimeTvBtn.setOnClickListener(this)
        couponRl.setOnClickListener(this)
        imaSendDescIv.setOnClickListener(this)
        selectPIv.setOnClickListener(this)
        findViewById<TextView>(R.id.go_recharge).setOnClickListener(this)
        // Tab listeners are bound before the first refreshCart, which already calls refreshTotal
        // with pickup as the default mode.
        bindSendGetClicks()
        refreshCart(cartData)
        bindPayClicks()
        setupAgreement()
    }

    override fun showSendValue(v: SendValueBean?) {
        // A null answer keeps the previous fee info and totals unchanged.
        if (v == null) {
            return
        }
        sendValue = v
        deliveryFee = v.finalFee
        totalFeeValue = v.totalFee
        sendFreeTxt.text = "￥" + v.finalFee
        refreshTotal()
    }

    /**
     * 展示优惠券列表
     */
    override fun showCouponList(result: MakeCouponList?) {
        // An empty canUseList resets the coupon state through showCoupons(null); a null result
        // changes nothing.
        if (result != null) {
            val list = result.canUseList
            val flag = list.isNotEmpty()
            if (flag) {
                // The discount comes from the last entry of canUseList, which also becomes the
                // selected coupon.
                coupon = list[list.size - 1]
                youHuiTxt.text = "-" + list[list.size - 1].reducePrice
                couponReduce = list[list.size - 1].reducePrice
                refreshTotal()
            } else {
                showCoupons(null)
            }
        }
    }

    override fun showOrderNo(str: String?) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show()
    }

    override fun hideLoading() {
        super.hideLoading()
        // Dismisses the submit dialog only if it exists, is showing and the activity is not
        // finishing.
        if (loadingDialog != null && !isFinishing && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * 展示用户当前取货时间
     */
    override fun showTakeTime(info: TakeTimeInfo?) {
        // Starts empty, so when no slot is marked as default the text shows only the date followed
        // by a space.
        var timeInfo: String? = ""
        val takeTimeList = info?.takeTimeList
        timeList = takeTimeList as? ArrayList<TimeInfo> ?: ArrayList()
        // The loop does not stop at the first match, so the last slot with defalutTime == 1
        // becomes the shown time.
        for (i in timeList.indices) {
            val defalutTime = timeList[i].defalutTime
            if (defalutTime != null && defalutTime == 1) {
                timeInfo = timeList[i].time
            }
        }
        // orderType 3 uses the take_time passed in the intent as the date; every other type uses
        // the server's takeDate.
        takeDate = if (orderType != null && 3 == orderType) {
            takeTimeStr
        } else {
            info?.takeDate
        }
        // 日期和时间拼接
        timeTxt.text = "$takeDate $timeInfo"
        proTimeShowTxt.text = "$takeDate $timeInfo"
    }

    override fun showLocations(list: ArrayList<MyLocationBean>?) {
        if (list != null) {
            // Only default addresses that can be delivered to qualify, and the last qualifying one
            // wins.
            for (locationBean in list) {
                if (locationBean.isDefault == 1 && locationBean.deliveryAble) {
                    selectedLocation = locationBean
                    showAddress(selectedLocation)
                }
            }
        }
    }

    override fun showRecords(result: List<RecordsBean>?) {
        if (result != null && result.isNotEmpty()) {
            setRecommend(result)
        }
    }

    /**
     * 发起微信支付
     */
    override fun showSuccessMessage(string: String) {
        // The WeChat app id is read from the same JSON string that is then handed to pay(), so
        // init must run first.
        WxPayManager.init(this, Gson().fromJson(string, WxPayBean::class.java).appid)
        WxPayManager.getInstance().pay(string, object : WxPayManager.PayResultListener {
            override fun onFailure(errorCode: Int) {
                Toast.makeText(this@OrderActivity, "支付失败$errorCode", Toast.LENGTH_SHORT).show()
                showHint("failure")
            }

            override fun onCancel() {
                Toast.makeText(this@OrderActivity, "支付取消", Toast.LENGTH_SHORT).show()
                showHint("failure")
            }

            override fun onSuccess() {
                EventBus.getDefault().post(CartEvent(null, null))
                showHint("success")
                Toast.makeText(this@OrderActivity, "支付成功", Toast.LENGTH_SHORT).show()
            }
        })
    }

    override fun showStaffInfo(data: OrderStaffInfo?) {
        if (data != null) {
            staffInfo = data
            // The prefix turns the bare number into a tel: URI for ACTION_DIAL in callShop.
            staffTel = if (data.staffPhone != null) "tel:" + data.staffPhone else null
        }
    }

    override fun start() {
        // For ordinary orders the purchased lines are removed from the server cart by goodsId;
        // types 3, 4 and 5 keep the cart as it is.
        if (orderType != 3 && orderType != 4 && orderType != 5) {
            val skusId = ArrayList<Int>()
            for (i in cartData.indices) {
                val redDotBean = cartData[i]
                skusId.add(redDotBean.goodsId)
            }
            mPresenter?.deleteCartItems(skusId)
        }
        // These four requests start the loading chain: city delivery info leads to the store
        // lookup and the coupon and fee requests, and the time requests fill the time views.
        mPresenter?.loadOrderInfo()
        mPresenter?.loadCitySend()
        mPresenter?.getTakeTimeInfo()
        mPresenter?.loadTakeTime()
    }

    override fun showMoneyCount(data: CountMoneyBean?) {
        // A null answer shows ￥0.00 but leaves the numeric balance at its previous value.
        if (data != null) {
            moneyValueTxt.text = "￥" + data.balance
            balance = data.balance
        } else {
            moneyValueTxt.text = "￥0.00"
        }
        // From now on refreshTotal also checks the payable amount against the balance.
        balanceLoaded = true
        refreshTotal()
    }

    // ─── 生命周期 ────────────────────────────────────────────

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the shared Rx timer so it cannot fire after the screen is gone.
        RxTimerUtil.cancel()
    }

    override fun onResume() {
        super.onResume()
        // The balance is fetched on every resume, so returning from the recharge page refreshes
        // the balance option.
        mPresenter?.getCountMoney()
        // Delays the failure check by 1000 ms so that a payment callback arriving on return can
        // finish the screen first.
        if (payError) {
            val activity = this
            titleRl.postDelayed({ activity.notifyPayFailure() }, 1000L)
        }
    }

    override fun showDeliveryActivity(notes: DeliveryActivityBean?) {
        // null keeps the earlier promotion, and the note is hidden until a text is built.
        if (notes != null) {
            deliveryActivity = notes
        }
        feeNotesTxt.visibility = View.GONE
        deliveryActivity?.let { act ->
            var strTitle: String? = null
            // The threshold is compared with goods minus coupon, without the delivery fee. For
            // example, a limit of 39 with goods 50 and coupon 10 gives 40 ≥ 39, so the promotion
            // applies.
            val limit = act.totalFeeLimit.toDouble() <= productTotal - couponReduce
            if (limit) {
                when (act.type) {
                    1 ->
                        strTitle = "实付已满${act.totalFeeLimit}元，已减免${act.feeReduced}元配送费"

                    2
                    -> strTitle = "实付已满${act.totalFeeLimit}元，已减免配送费"
                }
            } else {
                // Below the threshold the note shows the current final fee from sendValue, or
                // "null" if that has not loaded yet.
                strTitle =
                    "实付不满${act.totalFeeLimit}元，需支付配送费${sendValue?.finalFee}元"
            }
            // A met threshold with a type other than 1 or 2 leaves the title null, so the note
            // stays hidden.
            if (!TextUtils.isEmpty(strTitle)) {
                feeNotesTxt.visibility = View.VISIBLE
                feeNotesTxt.text = strTitle
            }
        }
    }

    /**
     * 判断总重量是否超出配送上限，超出时弹窗提示
     */
    private fun checkWeightLimit(allowTotal: Int): Boolean {
        // 判断总重量
        if (totalWeight > allowTotal) {
            // The first action returns to the cart tab and closes this screen; the second switches
            // to pickup by clicking the pickup tab.
            val tipDialog = TipDialog(this, {
                ToActivityUtils.toAppointFragment(this@OrderActivity, 3)
                finish()
            }, {
                getTv.performClick()
            })
            tipDialog.setTitle("温馨提示")
                ?.setContent("骑手小哥无法配送超过${allowTotal}kg的订单哦，动动小手拆分下单吧～")
                ?.setOkTxt("返回购物车")
                ?.setCancelTxt("自行取货")
            tipDialog.show()
            return true
        }
        return false
    }

    /**
     * 根据购物车商品刷新可用优惠券
     */
    private fun requestDeliveryFee() {
        // Cart lines of type 1 or 2 are left out of the store and coupon lookup; orderType 4, or
        // nothing left after filtering, clears the coupon instead.
        if (orderType == null || 4 != orderType) {
            val newCartData = ArrayList<CartListBean>()
            for (bean in cartData) {
                if (bean.type == 2) continue
                if (bean.type == 1) continue
                newCartData.add(bean)
            }
            if (newCartData.isEmpty()) {
                showCoupons(null)
            } else {
                mPresenter?.selectNearStore(newCartData, shopInfo)
            }
        } else {
            showCoupons(null)
        }
    }

    /**
     * 显示自提模式
     *
     * @param isShowGeneration 是否展示代发提示
     */
    private fun showSelfPickup(isShowGeneration: Boolean) {
        // Pickup mode hides the mode tabs and fee row entirely, so the user cannot switch to
        // delivery from here.
        if (isShowGeneration) {
            generationRl.visibility = View.VISIBLE
        } else {
            generationRl.visibility = View.GONE
        }
        newTitleLl.visibility = View.GONE
        typeLl.visibility = View.GONE
        freeRl.visibility = View.GONE
        addressLl.visibility = View.VISIBLE
        addressNameTxt.text = shopInfo?.shopName
        getDetailAddressTxt.text = shopInfo?.address
        sendType = DELIVERY_TYPE_PICKUP
    }

    /**
     * 显示配送模式
     */
    private fun showDeliveryMode() {
        // Only sets the tab state and mode; the fee row becomes meaningful once showSendValue
        // fills it.
        newTitleLl.visibility = View.VISIBLE
        typeLl.visibility = View.VISIBLE
        freeRl.visibility = View.VISIBLE
        sendTv.isSelected = true
        getTv.isSelected = false
        sendType = DELIVERY_TYPE_DELIVERY
    }

    companion object {
        /**
         * Page code and web key for the service agreement, passed to openPage.
         */
        private const val AGREEMENT_SECRET = "hy018"
        private const val AGREEMENT_KEY = "secret_2"

        /** 跳转WebNewActivity页面 */
        private const val _intent_url = "intent_url"
        /**
         * Bundle keys for the URL and page type passed to WebNewActivity.
         */
        private const val _page_type = "page_type"

        /** 订单自提或配送模式 */
        private const val DELIVERY_TYPE_PICKUP = 1
        /**
         * The delivery tab listener writes the literal 2 and the pickup listener writes 1,
         * matching these values.
         */
        private const val DELIVERY_TYPE_DELIVERY = 2

        /** 微信支付 */
        private const val PAY_WECHAT = 9

        /** 支付宝支付 */
        private const val PAY_ALIPAY = 13

        /** 余额支付 */
        private const val PAY_BALANCE = 3
    }

    /**
     * 获取最近门店信息
     */
    override fun showNearStore(shopInfo: NearBean?) {
        // The nearest store also supplies the default take person, which replaces any earlier
        // values.
        this.shopInfo = shopInfo
        takeName = shopInfo?.name
        takePhone = this.shopInfo?.phone
        refreshUserInfo()
    }

    /**
     * 展示城市配送信息
     */
    override fun showCitySend(citySendBean: CitySendBean?) {
        // The cached store is read again on each call and used to ask for the nearest store by its
        // coordinates.
        shopInfo = ShopInfoUtils.getShopInfo()
        if (shopInfo != null) {
            val latitude = shopInfo!!.latitude
            val longitude = shopInfo!!.longitude
            mPresenter?.getNearStore(latitude, longitude)
        }
        // 加载门店配送情况
        if (citySendBean != null) {
            // 判断门店是否支持配送
            if (shopInfo != null && shopInfo!!.deliveryFlag == 1) {
                // 代发商品处理
                if (isGeneration == 0) {
                    // Delivery is offered only when city delivery info exists, the store's
                    // deliveryFlag is 1 and the goods are not drop-ship; every other case falls
                    // back to pickup.
                    showDeliveryMode()
                    mPresenter?.getAddress()
                } else {
                    showSelfPickup(true)
                }
            } else {
                // isGeneration == 1 decides only whether the drop-ship hint is shown in pickup
                // mode.
                showSelfPickup(isGeneration == 1)
            }
        } else {
            showSelfPickup(isGeneration == 1)
        }
        addressShowRl.visibility = View.VISIBLE
        requestDeliveryFee()
    }

    /**
     * 展示选中的优惠券
     */
    override fun showCoupon(coupon: Coupon?) {
        // A null coupon means none is used: the reduction becomes 0, and the label tells apart an
        // empty list from a deliberate opt-out.
        this.coupon = coupon
        couponReduce = coupon?.reducePrice ?: 0.0
        if (coupon != null) {
            youHuiTxt.text = "-￥" + coupon.reducePrice
        } else {
            if (couponList.isEmpty()) {
                youHuiTxt.text = "暂无可用优惠券"
            } else {
                youHuiTxt.text = "暂不使用优惠券"
            }
        }
        refreshTotal()
        // The delivery fee is requested again for the store's city with the discounted goods
        // amount, since the free-delivery threshold depends on it.
        if (shopInfo == null) {
            return
        }
        val city = shopInfo!!.city ?: return
        mPresenter?.updateDeliveryFee(city, productTotal - couponReduce)
    }

    /**
     * 设置可用优惠券列表，默认选中第一张
     */
    override fun showCoupons(coupons: ArrayList<Coupon>?) {
        // The list is cleared before refilling, so the coupon popup always shows the latest set.
        couponList.clear()
        if (coupons.isNullOrEmpty()) {
            this.coupon = null
            couponReduce = 0.0
            youHuiTxt.text = "暂无可用优惠券"
        } else {
            couponList.addAll(coupons)
            this.coupon = coupons[0]
            couponReduce = coupons[0].reducePrice
            youHuiTxt.text = "-￥" + coupons[0].reducePrice
        }
        refreshTotal()
        // Without a store, or a store without a city, no fee request is made and the current fee
        // stays.
        if (shopInfo == null) return
        val city = shopInfo!!.city ?: return
        mPresenter?.updateDeliveryFee(city, productTotal - couponReduce)
    }

    override fun showCount(count: Int?) {
        // Forwards the count together with the current payment method to the presenter.
        if (count != null) {
            mPresenter?.updateQuantity(count, payType)
        }
    }

    /**
     * 刷新购物车
     */
    fun refreshCart(cartList: CopyOnWriteArrayList<CartListBean>?) {
        // An empty cart returns early, leaving the earlier totals and lists as they were.
        if (cartList == null || cartList.isEmpty()) {
            return
        }
        syncTopicAdapter()
        var total = 0.0
        var totalGoodsWeights = 0.0
        for (cartBean in cartList) {
            total += cartBean.price * cartBean.number
            cartBean.number
            totalGoodsWeights += cartBean.goodsWeights * cartBean.number
        }
        // A single line uses the vertical detail list; several lines use the horizontal strip with
        // the summed quantity.
        if (cartList.size == 1) {
            hrlLayout.visibility = View.GONE
            proRlLayout.visibility = View.VISIBLE
            showSingleProduct(cartList)
        } else {
            hrlLayout.visibility = View.VISIBLE
            proRlLayout.visibility = View.GONE
            var proSum = 0
            for (cartListBean in cartList) {
                proSum += cartListBean.number
            }
            proTotalTxt.text = "共" + proSum + "件"
            refreshProList(cartList)
        }
        // Both totals are rounded half-up to two decimals before being stored and shown, and
        // refreshTotal then recomputes the payable amount.
        var decimal = BigDecimal(total)
        productTotal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        totalPriceTxt.text = "￥" + productTotal
        // 计算总重量
        decimal = BigDecimal(totalGoodsWeights)
        totalWeight = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        totalWeightTxt.text = totalWeight.toString() + "kg"
        refreshTotal()
    }

    /**
     * 把当前购物车数量同步给推荐商品列表
     */
    private fun syncTopicAdapter() {
        // Keyed by goodsId as a string; a later cart line with the same goodsId replaces an
        // earlier one in the map.
        if (topicAdapter != null) {
            val map = HashMap<String, CartListBean>()
            if (cartData.isNotEmpty()) {
                for (bean in cartData) {
                    map[bean.goodsId.toString()] = bean
                }
            }
            topicAdapter?.setCartMap(map)
        }
    }

    /**
     * 用户选择地址, 之后回调(onActivityResult)
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request and result codes are not checked; any returned "select_address" extra
        // replaces the delivery address.
        val location = data?.extras?.getSerializable("select_address") as MyLocationBean?
        if (location != null) {
            selectedLocation = location
            showAddress(location)
        }
    }

    /**
     * 设置服务规则文案
     */
    private fun setupAgreement() {
        // Renders "同意" followed by the agreement title in the accent colour.
        val strCustom = SpannableStringBuilder("同意")
        val xieYi = SpannableString("《鲜享家自提及配送服务规则》")
        xieYi.setSpan(object : NoLineCllikcSpan() {
            override fun onClick(widget: View) {
                Toast.makeText(this@OrderActivity, "服务协议", Toast.LENGTH_SHORT).show()
            }
        }, 0, xieYi.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        xieYi.setSpan(
            ForegroundColorSpan(Color.parseColor("#D1894A")),
            0,
            xieYi.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        strCustom.append(xieYi)
        xieYiTxt.text = strCustom
        // Tapping anywhere on the text opens the agreement page through openPage.
        xieYiTxt.setOnClickListener(View.OnClickListener { v: View? -> openAgreement() })
    }

    /**
     * 打开自提及配送服务协议
     */
    private fun openAgreement() {
        openPage(pageType = AGREEMENT_SECRET, key = AGREEMENT_KEY)
    }

    /**
     * 展示添加提货人对话框
     */
    private fun showAddressDialog() {
        // The dialog starts with the current take person, and saving it also passes the new name
        // and phone to the presenter.
        val addressDialog =
            AddressDialog(this, takeName, takePhone) { name, phone ->
                takeName = name
                takePhone = phone
                refreshUserInfo()
                mPresenter?.selectDeliveryTime(name, phone)
            }
        addressDialog.show()
    }

    /**
     * 打开网页：有链接直接打开，否则按页面编码查询链接后打开
     */
    private fun openPage(url: String? = null, pageType: String? = null, key: String? = null) {
        // A direct URL is opened at once; otherwise the page config is fetched, and only a
        // non-empty pageUrl JSON leads to its h5 address being opened.
        if (url != null) {
            startWebPage(key, url)
        } else if (pageType != null) {
            // key is passed on as the page type extra of the web page.
            mPresenter?.loadPageConfig(pageType) { pageConfigBean: PageConfigBean ->
                val value = pageConfigBean.pageUrl
                if (!TextUtils.isEmpty(value)) {
                    val pageUrl = Gson().fromJson(value, PageUrl::class.java)
                    startWebPage(key, pageUrl.h5)
                }
            }
        }
    }

    /**
     * 跳转WebNewActivity展示网页
     */
    private fun startWebPage(pageType: String?, url: String?) {
        // The URL and page type travel in a Bundle under the keys from the companion object.
        val intent = Intent(this, WebNewActivity::class.java)
        val bundle = Bundle()
        bundle.putString(_intent_url, url)
        bundle.putString(_page_type, pageType)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        // Also receives clicks on the fee hint icon, the remark row and the recharge link, which
        // initView binds to this listener.
        when (v?.id) {
            R.id.select_send_pan -> {
                // Toggling also persists the choice, so unticking brings the agreement row back on
                // the next visit.
                selectPIv.isSelected = !selectPIv.isSelected
                xieYiAgreed = selectPIv.isSelected
                PreferenceHelper.getInstance().putBoolean("order_xiyi", selectPIv.isSelected)
            }

            // The popup's completion listener is a no-op.
            R.id.fee_hint_icon, R.id.img_desc_send -> {
                SendTipPop(R.layout.send_tip_pop_layout, parentRl, this)
                    .setOnComplete(OrderCompleteListener())
            }

            // Opens the coupon picker with the current list and selection; a pick goes through
            // showCoupon, which updates totals and the fee.
            R.id.coupon_rl -> {
                val couponShowPop = OrderCouponShowPop(
                    R.layout.coupon_show_popwindow, parentRl, this, couponList,
                    coupon
                )
                couponShowPop.setOnGetCouponListener(object : OrderCouponShowPop.OnGetCouponListener {
                    override fun getOrderCoupon(bean: Coupon?) {
                        showCoupon(bean)
                    }

                    override fun getCoupon(bean: CouponListBean?) {

                    }
                })
            }

            // The picked address comes back through onActivityResult.
            R.id.address_add_tv -> {
                val intent = Intent(this, ManageLocationActivity::class.java)
                startActivityForResult(intent, 2)
            }

            R.id.call_dianzhang -> callShop()
            // In the exit dialog, OK only dismisses it and Cancel closes the screen (see
            // OrderDialogClickListener).
            R.id.back -> {
                val dialog = CommonDialog(this)
                dialog.setContent(resources.getString(R.string.order_exit_tip))
                    .setCancelTxt(resources.getString(R.string.order_exit_cancel))
                    .setOkTxt(resources.getString(R.string.order_exit_ok))
                    .setOnClickListener(OrderDialogClickListener(dialog, this))
                dialog.build()
            }
            R.id.modify_user -> showAddressDialog()
            // Both time buttons open the same picker over timeList; only the title differs, and
            // the choice updates both time views.
            R.id.modify_time_tv, R.id.modify_time -> {
                // 修改提货时间
                var str = "提货时间"
                if (v?.id == R.id.modify_time_tv) {
                    // 配送时间
                    str = "收货时间"
                }
                val timeSelectPop = TimeSelectPop(
                    R.layout.time_select_dialog,
                    parentRl, this, timeList, str
                )
                timeSelectPop.setOnOkClickListener(object : TimeSelectPop.OnOkClickListener {
                    override fun onOkClick(str: String?) {
                        setTakeTime(str)
                    }
                })
            }

            // Shows the working cart in a popup, including lines added from the recommendations.
            R.id.pro_total -> ProductShowPop(
                R.layout.product_show_popwindow,
                parentRl, this, cartData
            )
            // The popup starts with the current remark text, and confirming replaces it.
            R.id.beizhu_rl -> {
                val commitPop = CommitPop(
                    R.layout.commit_pop_layout,
                    parentRl,
                    this,
                    commitTxt.text.toString()
                )
                commitPop.setOnComplete(object : CommitPop.OnClickComplete {
                    override fun onComplete(str: String) {
                        commitTxt.text = str
                    }
                })
            }

            // Builds the order and validates it in this order: agreement, then weight and address
            // for delivery or take person for pickup; any failure returns before a request is
            // sent.
            R.id.to_order -> {
                // 提交订单的逻辑
                val id = PreferenceHelper.getInstance().getString("actid")
                val shopList1 = ArrayList<GoodsList>()
                // Each cart line becomes one GoodsList entry of goodsId, type and quantity.
                for (item in cartData) {
                    shopList1.add(
                        GoodsList(
                            item.goodsId.toInt(),
                            item.type,
                            item.number
                        )
                    )
                }
                val commonOrderSave = CommonOrderSave()
                val text = timeTxt.text
                // Splits timeTxt on spaces into date and time parts; they are copied to the order
                // further down.
                val strings = text.split(" ")
                // 特殊订单类型使用传入的活动ID
                when (orderType) {
                    // Ordinary orders read "actid" from preferences and parse it as an Int.
                    3, 4, 5 -> commonOrderSave.activityId = activityId
                    else -> commonOrderSave.activityId = id.toInt()
                }

                // 是否同意自提及配送服务协议
                if (!xieYiAgreed) {
                    // 协议弹窗
                    showPolicyDialog()
                    return
                }

                // The 10 kg check runs before the address check, so an overweight delivery shows
                // the weight dialog even without an address.
                if (sendType == DELIVERY_TYPE_DELIVERY) {
                    // 限重10kg
                    if (checkWeightLimit(10)) {
                        return
                    }
                    // Delivery needs a chosen address; it supplies the receiver, the coordinates
                    // and the address text.
                    if (selectedLocation == null) {
                        Toast.makeText(this, "地址信息不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                    commonOrderSave.city = selectedLocation?.city
                    commonOrderSave.province = selectedLocation?.province
                    if (sendValue != null) {
                        commonOrderSave.deliveryPayPrice = sendValue?.finalFee
                        commonOrderSave.deliveryTotalPrice = sendValue?.totalFee
                    }
                    commonOrderSave.tencentAddress = selectedLocation?.tencentAddress
                    commonOrderSave.tencentName = selectedLocation?.tencentName.toString()
                    commonOrderSave.name = selectedLocation?.receiverName
                    commonOrderSave.phone = selectedLocation?.receiverPhone
                    commonOrderSave.address =
                        selectedLocation?.tencentName.toString() + selectedLocation?.address
                    // totalPrice is goods plus the undiscounted delivery fee, rounded to two
                    // decimals; the discounted payable amount goes into payPrice.
                    commonOrderSave.totalPrice =
                        BigDecimal(productTotal + totalFeeValue).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    commonOrderSave.latitude = selectedLocation?.latitude
                    commonOrderSave.longitude = selectedLocation?.longitude
                } else {
                    // 自提
                    val takeUserName = userTxt.text
                    // userTxt holds "name phone", so it is blank after trim only when both are
                    // empty.
                    if (TextUtils.isEmpty(takeUserName.trim())) {
                        Toast.makeText(this, "提货人填写不能为空", Toast.LENGTH_SHORT).show()
                        return
                    }
                    commonOrderSave.city = ""
                    commonOrderSave.province = ""
                    commonOrderSave.tencentAddress = ""
                    commonOrderSave.tencentName = ""
                    commonOrderSave.address = ""
                    // Pickup sends empty address fields, the goods total and the store's
                    // coordinates.
                    commonOrderSave.totalPrice = productTotal
                    commonOrderSave.latitude = shopInfo?.latitude
                    commonOrderSave.longitude = shopInfo?.longitude
                }
                commonOrderSave.goodsList = shopList1
                commonOrderSave.payPrice = payPrice
                commonOrderSave.sendType = sendType
                commonOrderSave.shopCode = shopInfo?.shopCode
                // Uses the store block's shown name when present, otherwise the store info name.
                if (addressNameTxt.text.toString() == "") {
                    commonOrderSave.shopName = shopInfo?.shopName
                } else {
                    commonOrderSave.shopName = addressNameTxt.text.toString()
                }
                // When timeTxt has fewer than two space-separated parts the exception is caught
                // and the take fields stay unset.
                try {
                    commonOrderSave.takeDate = strings[0]
                    commonOrderSave.takeTime = strings[1]
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // A missing store is sent as shopId 0.
                commonOrderSave.shopId = shopInfo?.shopId ?: 0
                commonOrderSave.takeName = takeName
                commonOrderSave.takePhone = takePhone
                commonOrderSave.remark = commitTxt.text?.toString() ?: ""
                // Coupon id and amount are sent only when a coupon is selected.
                if (coupon != null) {
                    commonOrderSave.couponId = coupon?.id
                    commonOrderSave.couponPrice = coupon?.reducePrice
                }
                // The submit request is sent only when TimerDealUtils.isFastClick() returns true.
                if (TimerDealUtils.isFastClick()) {
                    // 判断当前选中是否使用微信
                    if (payType == PAY_WECHAT) {
                        val api = UMShareAPI.get(this)
                        val isInstallApp = api.isInstall(this, SHARE_MEDIA.WEIXIN)
                        // WeChat payment needs WeChat installed and passing both checks; otherwise
                        // a toast is shown and nothing is sent.
                        if (!isInstallApp || !CommonUtil.isWeixinAvilible(this)) {
                            showOrderNo("当前设备未安装微信或微信版本过低")
                            return
                        }
                    }
                    // Builds the loading dialog once; hideLoading later dismisses it if it is
                    // showing.
                    showSubmitting()
                    // orderType picks the request: 3 submits, 4 saves, 5 places a cut order, and
                    // any other value submits for payment.
                    when (orderType) {
                        3 -> mPresenter?.submitOrderRequest(commonOrderSave)

                        4 -> mPresenter?.saveOrderRequest(commonOrderSave)

                        5 -> mPresenter?.placeCutOrder(commonOrderSave)

                        else -> mPresenter?.submitPaymentRequest(commonOrderSave)
                    }
                }
            }

            R.id.go_recharge -> startActivity(Intent(this, AccountBalanceActivity::class.java))
        }
    }

    /**
     * 创建提交订单的加载提示
     */
    private fun showSubmitting() {
        // Lazily creates the dialog once and stops outside touches from closing it.
        if (loadingDialog == null) {
            loadingDialog =
                QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord("正在提交订单")
                    .create()
            loadingDialog?.setCanceledOnTouchOutside(false)
        }
    }

    /**
     * Completion listener for the delivery tip popup; it does nothing.
     */
    private class OrderCompleteListener : SendTipPop.OnClickComplete {
        override fun onComplete() {}
    }

    /**
     * Button handler for the back-button exit dialog, holding the dialog and the activity it may
     * finish.
     */
    internal class OrderDialogClickListener(
        private val dialog: CommonDialog,
        private val activity: OrderActivity
    ) : CommonDialog.OnTxtClickListener {
        /**
         * OK only closes the dialog and keeps the user on the order screen.
         */
        override fun onOk() {
            dialog.dismiss()
        }

        /**
         * Cancel finishes the activity and leaves the order unsubmitted.
         */
        override fun onCancel() {
            activity.finish()
        }
    }
}
