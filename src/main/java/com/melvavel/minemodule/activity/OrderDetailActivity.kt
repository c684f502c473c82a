/*
 * Shows one order fetched through DetailPresenter. initData reads the order id, status and send
 * type from the launching intent, initView binds the views and lays out the pickup or delivery
 * sections from those values, and start asks the presenter to load the order. The presenter
 * answers in showOrderDetail, which lays the sections out again from the loaded order, fills
 * status text, prices and the goods list, may start a five-minute payment countdown, and requests
 * the shop staff info that showStaffInfo keeps for dialing and map navigation. updateSendView
 * writes orderState, currentSendType and deliveryState, and showEmpty later reads orderState. Cart
 * contents arrive separately through LiveDataManager and are kept for the add-to-cart and reorder
 * actions.
 */
package com.melvavel.minemodule.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.user.contract.OrderDetailContract
import app.pay.popup.PayPopWindow
import app.order.util.MapNavigator
import app.order.util.OrderUtils
import com.statusbar.library.StatusBarUtil
import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.OrderStaffInfo
import com.melvavel.common.dialog.TpisMessageDialog
import com.mitetra.base.utils.showToast
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.popwindow.CancelOrderNewPop
import com.melvavel.common.utils.CommonUtils
import com.melvavel.common.utils.CountDownTimerUtils
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.web.WebNewActivity
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.OrderDetailAdapter
import com.melvavel.minemodule.net.model.Goods
import com.melvavel.minemodule.net.model.OrderDetailBean
import com.melvavel.minemodule.presenter.DetailPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.RxTimerUtil
import com.mitetra.base.utils.date.DateUtils
import java.math.BigInteger

/**
 * Implements the order detail view contract for DetailPresenter and handles its own title-bar and
 * view clicks; the presenter comes from createPresenter and is used as nullable throughout.
 */
class OrderDetailActivity : BaseMvpActivity<OrderDetailContract.OrderDetailView, OrderDetailContract.OrderDetailPresenter>(), OrderDetailContract.OrderDetailView, CommonTitleView.OnTitleClickListener, View.OnClickListener {
    /**
     * Last order passed to showOrderDetail. It is cleared at the start of each call, so a null
     * result leaves it null; the pay and rider actions in onClick then do nothing, and reorder
     * passes null to OrderUtils.
     */
    private var orderDetailBean: OrderDetailBean? = null

    /**
     * Rebuilt on every setupGoodsList call; onClick swaps its list between the first three goods
     * and all of them.
     */
    var adapter: OrderDetailAdapter? = null
    var orderId: String? = null
    /**
     * Mirror of the cart from LiveDataManager, replaced on each emission and handed to OrderUtils
     * when adding one item or the whole order to the cart.
     */
    var cartListBeans = ArrayList<CartListBean>()
    /**
     * Full goods list of the current order; the adapter may show only a three-item slice of it.
     */
    var goodsList = ArrayList<Goods>()

    /**
     * True while the goods list shows at most three items; toggled by the check-more click.
     */
    var isCollapsed = true

    /**
     * Status and send type passed by the launching screen. 0, the default when an extra is
     * missing, makes updateSendView fall back to the loaded order.
     */
    var intentOrderStatus = 0
    var intentSendType = 0
    private var staffInfo: OrderStaffInfo? = null

    /**
     * The presenter is cast back to DetailPresenter wherever it is passed to OrderUtils.
     */
    override fun createPresenter(): OrderDetailContract.OrderDetailPresenter {
        return DetailPresenter()
    }

    /**
     * Presenter callback after a cart change: result 1 shows a success toast and reloads the cart
     * through the presenter, and any other value hands off to OrderUtils.openAppointPage.
     */
    override fun onStatusChanged(result: Int) {
        if (result == 1) {
            showToast("添加成功")
            presenter?.getCartList()
        } else {
            OrderUtils.openAppointPage(this)
        }
    }

    /**
     * Presenter callback used after a cancellation. orderState, as last written by updateSendView,
     * chooses a toast for state 1 or a dialog that mentions the refund for states 2 and 3; other
     * states show nothing.
     */
    override fun showEmpty() {
        if (orderState == 1) {
            showToast("您的订单已取消成功～")
        } else if (orderState == 2 || orderState == 3) {
            var dialog = TpisMessageDialog(this)
            dialog.setTipsTitle("温馨提示")
            dialog.setContent("您的订单已取消成功～\n退款已按原路返回到您的支付账户")
            dialog.setBtnTitle("我知道了")
            dialog.show()
        }
        // Reloads the order one second later so the screen shows its new status.
        RxTimerUtil.postDelay(1000) { start() }

    }

    override fun attachLayoutRes(): Int {
        return R.layout.order_detail_activity
    }

    /**
     * Loads the order after converting the string id to BigInteger. A null id passes null to the
     * presenter, and a non-numeric id makes the BigInteger constructor throw
     * NumberFormatException.
     */
    override fun start() {
        presenter?.loadOrderDetail(orderId?.let { BigInteger(it) })
    }

    override fun initData() {

        // initView uses intentOrderStatus and intentSendType, so these extras must be read before
        // it runs.
        orderId = intent.getStringExtra("order_id")
        intentOrderStatus = intent.getIntExtra("order_status", 0)
        intentSendType = intent.getIntExtra("order_send_type", 0)
    }

    override fun initView() {
        super.initView()
        orderStatusTv = findViewById(R.id.order_status_txt)
        tipTv = findViewById(R.id.tip1_txt)
        sendUserNameTv = findViewById(R.id.send_user_name_tv)
        contactSendTv = findViewById(R.id.contact_send_tv)
        rootView = findViewById(R.id.rootView)
        goMapTv = findViewById(R.id.go_map_tv)
        payMoneyTitleTv = findViewById(R.id.pay_money_tv)
        getOneOrderTv = findViewById(R.id.get_one_order)
        cancelOrderTv = findViewById(R.id.cancel_order)
        toPayTv = findViewById(R.id.to_pay)
        sendPriceYhTv = findViewById(R.id.send_price_yh)
        takeTimeTv = findViewById(R.id.take_time)
        takeUserTv = findViewById(R.id.take_user)
        takeAddressTv = findViewById(R.id.take_address)
        callShopTv = findViewById(R.id.call_shop)
        callShopTextTv = findViewById(R.id.call_shop_tv)
        orderIdTv = findViewById(R.id.order_id)
        orderTimeTv = findViewById(R.id.order_time)
        payTypeTv = findViewById(R.id.pay_type)
        payTimeTv = findViewById(R.id.pay_time)
        orderTipTv = findViewById(R.id.order_tip)
        proTotalPriceTv = findViewById(R.id.pro_total_price)
        youhuiPriceTv = findViewById(R.id.youhui_price)
        payMoneyTv = findViewById(R.id.pay_money)
        multipleStatusView = findViewById(R.id.multipleStatusView)
        checkMoreLayout = findViewById(R.id.check_more)
        proRecyclerView = findViewById(R.id.rv_pro_detail)
        titleView = findViewById(R.id.title)
        copyTv = findViewById(R.id.copy)
        phoneTv = findViewById(R.id.shop_phone)
        sendStatusTv = findViewById(R.id.send_status)
        sendCompanyLayout = findViewById(R.id.send_company_ll)
        getUserInfoLayout = findViewById(R.id.send_ll_user_info)
        orderTakeLayout = findViewById(R.id.take_pro_ll)

        sendCompanyTv = findViewById(R.id.send_company_tv)
        sendIdTv = findViewById(R.id.send_id_tv)
        sendTimeTv = findViewById(R.id.send_time_tv)
        takeTime2Tv = findViewById(R.id.take_time2)
        sendAddressTv = findViewById(R.id.send_address)
        shopNameTv = findViewById(R.id.shop_name)
        userInfoShowTv = findViewById(R.id.user_info_show)
        sendPriceRl = findViewById(R.id.send_price_rl)
        sendPriceYhRl = findViewById(R.id.send_price_yh_rl)
        sendPriceTv = findViewById(R.id.send_price)
        tipsTv = findViewById(R.id.tips_tv)
        copySendIdTv = findViewById(R.id.copy_send_id)
        // Every click is handled by this activity in onClick, keyed by view id.
        goMapTv.setOnClickListener(this)
        copySendIdTv.setOnClickListener(this)
        sendStatusTv.setOnClickListener(this)

        takeAddressTv.setOnClickListener(this)
        copyTv.setOnClickListener(this)
        // Registers this activity for the title bar's left and right icon callbacks.
        titleView.setmTitle("订单详情")
        titleView.setmOnTitleClickListener(this)
        checkMoreLayout.setOnClickListener(this)
        callShopTv.setOnClickListener(this)
        contactSendTv.setOnClickListener(this)
        callShopTextTv.setOnClickListener(this)
        getOneOrderTv.setOnClickListener(this)
        cancelOrderTv.setOnClickListener(this)
        toPayTv.setOnClickListener(this)
        StatusBarUtil.initStatusBar(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.c3))
        // Lays out the pickup or delivery sections from the intent values alone. The bean is null,
        // so no text is filled until showOrderDetail runs.
        updateSendView(intentOrderStatus, intentSendType, null)
        observeCartLiveData()
    }

    /**
     * Keeps cartListBeans in step with the shared cart LiveData while this activity's lifecycle is
     * active. Null emissions are ignored, and each non-null one replaces the whole list.
     */
    private fun observeCartLiveData() {
        LiveDataManager.cartLiveData.observe(this, { bean ->
            bean?.let { data ->
                cartListBeans.clear()
                cartListBeans.addAll(data.cartGoodsList)
                LogUtils.i("cartGoodsList", cartListBeans.size.toString() + "   === " + data.cartGoodsList.size)
            }

        })
    }


    /**
     * Binds the order's goods to a new adapter. With more than three goods, for example five, the
     * adapter gets list.subList(0, 3), a view of the first three, and the check-more row appears.
     * With three or fewer, all goods are shown and the row is hidden. goodsList keeps the full
     * copy that onClick uses to expand.
     */
    private fun setupGoodsList(list: ArrayList<Goods>, orderType: Int) {

        goodsList.clear()
        goodsList.addAll(list)
        if (list.size > 3) {
            adapter = OrderDetailAdapter(R.layout.item_order_detail_layout, list.subList(0, 3), orderType);
            checkMoreLayout.visibility = View.VISIBLE
        } else {
            adapter = OrderDetailAdapter(R.layout.item_order_detail_layout, list, orderType);
            checkMoreLayout.visibility = View.GONE
        }
        adapter?.addChildClickViewIds(R.id.add_car_iv)
        // The add-to-cart icon on a row passes that row's Goods, the current cart mirror and the
        // presenter to OrderUtils, which decides how the cart changes.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.add_car_iv) {
                val goods = adapter.data[position] as Goods
                OrderUtils.updateCartFromGoods(cartListBeans, goods, presenter as DetailPresenter?)
            }
        }

        // The lazily created manager is shared across calls, so rebinding reuses the same instance
        // on the same RecyclerView.
        proRecyclerView.layoutManager = listLayoutManager
        proRecyclerView.adapter = adapter
    }


    /**
     * Views bound in initView. They are lateinit, so any use before initView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var orderStatusTv: TextView
    private lateinit var tipTv: TextView

    private lateinit var orderIdTv: TextView
    private lateinit var orderTimeTv: TextView
    private lateinit var payTimeTv: TextView
    private lateinit var payTypeTv: TextView
    private lateinit var orderTipTv: TextView
    private lateinit var proTotalPriceTv: TextView
    private lateinit var youhuiPriceTv: TextView
    private lateinit var payMoneyTv: TextView
    private lateinit var payMoneyTitleTv: TextView

    private lateinit var multipleStatusView: MultipleStatusView
    private lateinit var checkMoreLayout: RelativeLayout
    private lateinit var proRecyclerView: RecyclerView
    private lateinit var titleView: CommonTitleView
    private lateinit var copyTv: TextView
    private lateinit var phoneTv: TextView
    private lateinit var sendStatusTv: TextView
    private lateinit var tipsTv: TextView
    private lateinit var copySendIdTv: TextView

    //状态
    var orderState = 0 //订单状态
    /**
     * orderState, currentSendType and deliveryState are written only by updateSendView, which uses
     * them to pick the visible sections; showEmpty reads orderState.
     */
    var currentSendType = 0 // 记录当前配送方式
    var deliveryState = 0 //配送状态

    //订单信息--取货
    private lateinit var takeTimeTv: TextView//取货时间
    private lateinit var takeUserTv: TextView//取货人
    private lateinit var takeAddressTv: TextView//取货地址
    private lateinit var callShopTv: TextView//拨打店长手机号
    private lateinit var callShopTextTv: TextView//拨打店长手机号

    //订单信息--配送
    private lateinit var sendCompanyLayout: LinearLayout//配送服务商布局
    private lateinit var getUserInfoLayout: LinearLayout//收货人信息布局
    private lateinit var orderTakeLayout: LinearLayout//订单信息--取货布局
    private lateinit var sendCompanyTv: TextView//配送服务商 显示
    private lateinit var sendIdTv: TextView//配送员送单号 显示
    private lateinit var sendTimeTv: TextView//预计送达时间
    private lateinit var takeTime2Tv: TextView//取货时间
    private lateinit var sendAddressTv: TextView//配送地址
    private lateinit var userInfoShowTv: TextView//收货人信息
    private lateinit var shopNameTv: TextView//门店名称
    private lateinit var sendUserNameTv: TextView//配送员姓名
    private lateinit var sendPriceRl: RelativeLayout//配送费布局
    private lateinit var sendPriceYhRl: RelativeLayout//优惠金额布局
    private lateinit var sendPriceTv: TextView//配送费
    private lateinit var sendPriceYhTv: TextView//优惠金额
    private lateinit var goMapTv: TextView//导航
    private lateinit var contactSendTv: TextView//联系配送员
    private lateinit var rootView: RelativeLayout
    private lateinit var getOneOrderTv: TextView
    private lateinit var cancelOrderTv: TextView
    private lateinit var toPayTv: TextView

    /**
     * Created on first access, which happens in setupGoodsList.
     */
    private val listLayoutManager: LinearLayoutManager by lazy { LinearLayoutManager(this, RecyclerView.VERTICAL, false) }


    /**
     * Presenter callback with the loaded order. The field is cleared first, so a null response
     * leaves no old order behind and renders nothing.
     */
    override fun showOrderDetail(orderDetailBean: OrderDetailBean?) {
        this.orderDetailBean = null
        if (orderDetailBean != null) {
            // Requests staff info for the order's shop; the answer arrives in showStaffInfo and
            // enables dialing and navigation.
            presenter?.loadStaffInfo(orderDetailBean.shopId)
            this.orderDetailBean = orderDetailBean
            // Passing zeros forces updateSendView to take send type, order state and delivery
            // state from the loaded order instead of from the intent.
            updateSendView(0, 0, orderDetailBean)
            // Unpaid orders get a payment countdown, and getTimeDifference is treated as seconds.
            // With a difference of 120 the timer runs (300 - 120) * 1000 = 180000 ms, updating the
            // pay button text each second, and when it ends start() reloads the order. Past 300
            // seconds the pay button is hidden here. When compareDate does not return 1, no timer
            // starts.
            if (orderDetailBean.orderState == 1) {
                val compare = DateUtils.compareDate(DateUtils.getCurrentTime(), orderDetailBean.buyTime, "yyyy-MM-dd HH:mm:ss")
                if (compare == 1) {
                    val timeDifference = DateUtils.getTimeDifference(DateUtils.getCurrentTime(), orderDetailBean.buyTime)
                    if (timeDifference <= 300) {
                        CountDownTimerUtils.getCountDownTimer().setMillisInFuture(((300 - timeDifference) * 1000).toLong()).setCountDownInterval(1000).setTickDelegate { millisUntilFinished: Long -> toPayTv.text = "去付款" + TimerDealUtils.getLiveFormatCountTime(millisUntilFinished) }
                                .setFinishDelegate { start() }.start()
                    } else {
                        toPayTv.visibility = View.GONE
                    }
                }
            } else {
                toPayTv.visibility = View.GONE
            }

            // Runs after the countdown block. It sets the pay button's visibility again from
            // orderState, along with the status text and the cancel and reorder buttons.
            updateStatusView(orderDetailBean)
            // Known payType codes get a fixed label; any other code leaves payTypeTv with its
            // previous text.
            when (orderDetailBean.payType) {
                3 -> payTypeTv.text = "余额支付"
                4, 6, 7, 9 -> payTypeTv.text = "微信支付"
                13 -> payTypeTv.text = "支付宝支付"
                20 -> payTypeTv.text = "授信支付"
                else -> {
                }
            }


            setupGoodsList(orderDetailBean.goodsList, orderDetailBean.orderType)
            orderIdTv.text = orderDetailBean.id.toString();
            orderTimeTv.text = orderDetailBean.buyTime;
            payTimeTv.text = orderDetailBean.payTime;
            orderTipTv.text = orderDetailBean.remark;
            // State 1 shows payPrice as the amount due, states 11 and 12 show a fixed zero as
            // paid, and every other state shows payPrice as paid.
            if (orderDetailBean.orderState == 1) {
                payMoneyTitleTv.text = ("应付")
                payMoneyTv.text = "￥" + orderDetailBean.payPrice
            } else if (orderDetailBean.orderState == 11 || orderDetailBean.orderState == 12) {
                payMoneyTv.text = ("￥0.00")
                payMoneyTitleTv.text = ("实付")
            } else {
                payMoneyTitleTv.text = ("实付")
                payMoneyTv.text = "￥" + orderDetailBean.payPrice
            }

            // For sendType 2 the goods total leaves out delivery: totalPrice 30 with
            // deliveryTotalPrice 5 shows the formatted 25. Send types other than 1 and 2 leave the
            // text unchanged.
            if (orderDetailBean.sendType == 1) {
                proTotalPriceTv.text = "￥" + orderDetailBean.totalPrice
            } else if (orderDetailBean.sendType == 2) {
                proTotalPriceTv.text = "￥" + CommonUtils.getFormatPrice(orderDetailBean.totalPrice - orderDetailBean.deliveryTotalPrice)
            }
            youhuiPriceTv.text = "-￥" + orderDetailBean.couponPrice;
            // FROM_HTML_MODE_LEGACY exists only from API 24, so older devices use the
            // single-argument fromHtml; both render the colored span.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tipsTv.text = Html.fromHtml("如收到的商品出现<font color=\"#ff7400\">质量、错发、漏发</font>等问题，请联系客服或拨打门店店长电话~", Html.FROM_HTML_MODE_LEGACY)
            } else {
                tipsTv.text = Html.fromHtml("如收到的商品出现<font color=\"#ff7400\">质量、错发、漏发</font>等问题，请联系客服或拨打门店店长电话~")
            }

        }

    }

    /**
     * Chooses between the delivery layout and the pickup layout. If either intent argument is 0,
     * the three state fields come from the order, or stay unchanged when the order is null.
     * Otherwise they come from the arguments, with deliveryState reset to 0. Example: opened from
     * a list with status 3 and send type 2, deliveryState 0 falls to the else branch and shows the
     * pickup section until the loaded order supplies a real delivery state.
     */
    private fun updateSendView(intentOrderStatus: Int, intentSendType: Int, orderDetailBean: OrderDetailBean?) {
        if (intentSendType == 0 || intentOrderStatus == 0) {//当前配送方式由订单详情中进入为空
            if (orderDetailBean != null) {
                currentSendType = orderDetailBean.sendType
                orderState = orderDetailBean.orderState
                deliveryState = orderDetailBean.deliveryState
            }
        } else {//当前配送方式由列表中进入订单状态有值
            currentSendType = intentSendType
            orderState = intentOrderStatus
            deliveryState = 0
        }
        // Send types 2 and 3 use the delivery layout; every other type, including 0, uses the
        // pickup layout.
        when (currentSendType) {
            2, 3
            -> {
                // Order states other than 1, 2, 3, 4, 11 and 12 change no section visibility here,
                // but the fee rows below are still shown.
                when (orderState) {
                    1, 2
                        -> {
                        getUserInfoLayout.visibility = View.VISIBLE
                        orderTakeLayout.visibility = View.GONE
                    }
                    3, 4
                        -> {
                        // Delivery states 4 to 7 also reveal the delivery company and the
                        // delivery-status link, and -1 hides them. Any other value, including the
                        // 0 set for intent-driven layouts, switches to the pickup section.
                        when (deliveryState) {
                            1,
                            2,
                            3
                                -> {
                                getUserInfoLayout.visibility = View.VISIBLE
                                orderTakeLayout.visibility = View.GONE

                            }
                            4,//已接单，待骑手到店取货
                            5,//骑手到店
                            6,
                            7 //已送达
                                -> {
                                sendCompanyLayout.visibility = View.VISIBLE
                                sendStatusTv.visibility = View.VISIBLE
                                getUserInfoLayout.visibility = View.VISIBLE
                                orderTakeLayout.visibility = View.GONE
                            }
                            -1//配送取消
                                -> {
                                sendCompanyLayout.visibility = View.GONE
                                sendStatusTv.visibility = View.GONE
                                getUserInfoLayout.visibility = View.VISIBLE
                                orderTakeLayout.visibility = View.GONE
                            }
                            else -> {
                                //订单信息展示取货信息
                                sendCompanyLayout.visibility = View.GONE
                                sendStatusTv.visibility = View.GONE
                                getUserInfoLayout.visibility = View.GONE
                                orderTakeLayout.visibility = View.VISIBLE
                            }
                        }

                    }
                    11, 12//支付超时取消，已取消
                        -> {
                        getUserInfoLayout.visibility = View.GONE;
                        orderTakeLayout.visibility = View.VISIBLE;
                        sendCompanyLayout.visibility = View.GONE;
                        sendStatusTv.visibility=View.GONE
                    }
                }
                // The delivery fee rows show for send types 2 and 3 whatever the order state.
                sendPriceRl.visibility = View.VISIBLE;
                sendPriceYhRl.visibility = View.VISIBLE;
                if (orderDetailBean != null) {
                    sendCompanyTv.text = orderDetailBean.orderDelivery?.deliveryName;
                    sendIdTv.text = orderDetailBean.orderDelivery?.outDeliveryId.toString();
                    sendTimeTv.text = orderDetailBean.riderInfoQVo?.expectDeliveryTime;
                    sendUserNameTv.text = "配送员：" + orderDetailBean.riderInfoQVo?.riderName
                    shopNameTv.text = orderDetailBean.shopName;
                    sendPriceTv.text = "¥" + orderDetailBean.deliveryTotalPrice;
                    // The delivery discount is the difference between deliveryTotalPrice and
                    // deliveryPayPrice on orderDelivery; for example, 8 and 5 show a discount of
                    // 3. Without orderDelivery the row keeps its previous text.
                    orderDetailBean.orderDelivery?.apply {
                        val sendPriceYh = deliveryTotalPrice - deliveryPayPrice
                        sendPriceYhTv.text = "-¥" + sendPriceYh;
                    }
                }
                if (orderDetailBean != null) {
                    takeTime2Tv.text = orderDetailBean.takeDate + " " + orderDetailBean.takeTime;
                    sendAddressTv.text = orderDetailBean.orderAddress?.address;
                    userInfoShowTv.text = orderDetailBean.orderAddress?.name + " " + orderDetailBean.orderAddress?.phone;
                }
                // Pickup fields are filled here too, so the pickup section has data whenever this
                // update or a later one shows it.
                if (orderDetailBean != null) {
                    takeTimeTv.text = orderDetailBean.takeDate + " " + orderDetailBean.takeTime;
                    takeUserTv.text = orderDetailBean.takeName + " " + orderDetailBean.takePhone;
                    takeAddressTv.text = orderDetailBean.shopName;
                }


            }
            else//其它配送方式
            -> {
                sendCompanyLayout.visibility = View.GONE
                getUserInfoLayout.visibility = View.GONE
                sendPriceRl.visibility = View.GONE;
                sendPriceYhRl.visibility = View.GONE;
                orderTakeLayout.visibility = View.VISIBLE;

                if (orderDetailBean != null) {
                    takeTimeTv.text = orderDetailBean.takeDate + " " + orderDetailBean.takeTime;
                    takeUserTv.text = orderDetailBean.takeName + " " + orderDetailBean.takePhone;
                    takeAddressTv.text = orderDetailBean.shopName;
                }
            }
        }

    }

    /**
     * Sets the status title and tip from orderState, then the cancel and reorder buttons from
     * canCancel and orderType.
     */
    private fun updateStatusView(orderDetailBean: OrderDetailBean) {
        when (orderDetailBean.orderState) {
            1 -> {
                orderStatusTv.text = "待付款"
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tipTv.text = Html.fromHtml("<font color=\"#ff7400\">5分钟</font>内未支付订单将自动取消，请尽快完成支付呦～", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    tipTv.text = Html.fromHtml("<font color=\"#ff7400\">5分钟</font>内未支付订单将自动取消，请尽快完成支付呦～")
                }
                toPayTv.visibility = View.VISIBLE

            }

            2 -> {
                tipTv.text = ("订单已确认 请耐心等待发货～")
                orderStatusTv.text = ("待发货")
                toPayTv.visibility = View.GONE

            }

            // Delivery state is checked first. Only values other than -1 and 1 to 7, such as 0,
            // fall through to the order state, so order state 4 with delivery state 0 shows the
            // completed texts.
            3, 4 -> {

                if (orderDetailBean.deliveryState == -1) {
                    tipTv.text = ("")
                    orderStatusTv.text = ("取消配送")
                } else if (orderDetailBean.deliveryState == 1 || orderDetailBean.deliveryState == 2) {
                    tipTv.text = ("宝贝已到达门店")
                    orderStatusTv.text = ("待配送")
                } else if (orderDetailBean.deliveryState == 3) {
                    tipTv.text = ("宝贝已到达门店，待骑手接单")
                    orderStatusTv.text = ("待接单")
                } else if (orderDetailBean.deliveryState == 4) {
                    tipTv.text = ("骑手已接单，待骑手到店取货")
                    orderStatusTv.text = ("已接单")
                } else if (orderDetailBean.deliveryState == 5) {
                    tipTv.text = ("骑手已到店，即将配送")
                    orderStatusTv.text = ("已到店")
                } else if (orderDetailBean.deliveryState == 6) {
                    tipTv.text = ("宝贝马上送到你手里～")
                    orderStatusTv.text = ("配送中")
                } else if (orderDetailBean.deliveryState == 7) {
                    tipTv.text = ("感谢您对示例商城的信任，期待再次光临～")
                    orderStatusTv.text = ("已签收")
                } else if (orderDetailBean.orderState == 3) {
                    tipTv.text = ("宝贝马上送到你手里～")
                    orderStatusTv.text = ("待取货")
                } else if (orderDetailBean.orderState == 4) {
                    tipTv.text = ("您的订单已完成～")
                    orderStatusTv.text = ("已完成")
                }
                toPayTv.visibility = View.GONE
            }
            11 -> {
                tipTv.text = ("支付超时，您的订单已自动取消～")

                orderStatusTv.text = ("已取消")
                toPayTv.visibility = View.GONE
            }
            12 -> {
                // Reads the field rather than the parameter; showOrderDetail stores the same order
                // before calling here. A non-empty payFlowId selects the refund tip, and otherwise
                // the tip is blank.
                if (this.orderDetailBean?.payFlowId != null && !this.orderDetailBean?.payFlowId.equals("")) {
                    tipTv.text = ("退款已退回至您的支付账户，请注意查收～")

                } else {
                    tipTv.text = ("")

                }
                orderStatusTv.text = ("已取消")
                toPayTv.visibility = View.GONE
            }
            else -> {
            }
        }
        // canCancel 1 shows the cancel button, and orderType 1 below shows the reorder button;
        // other values hide them.
        if (orderDetailBean.canCancel == 1) {
            cancelOrderTv.visibility = View.VISIBLE;
        } else {
            cancelOrderTv.visibility = View.GONE;
        }

        if (orderDetailBean.orderType == 1) {
            getOneOrderTv.visibility = View.VISIBLE;
        } else {
            getOneOrderTv.visibility = View.GONE;
        }
    }

    /**
     * Dispatches on the clicked view's id; a null view matches no branch.
     */
    override fun onClick(v: View?) {
        when {
            // The check-more row is visible only with more than three goods, so the collapse
            // path's subList(0, 3) always has three items to take.
            v?.id == R.id.check_more -> if (isCollapsed) {
                adapter?.setList(goodsList)
                isCollapsed = false
            } else {
                adapter?.setList(goodsList.subList(0, 3))
                isCollapsed = true
            }
            v?.id == R.id.copy_send_id -> {
                // Uses the older text property of ClipboardManager to place plain text on the
                // clipboard.
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = sendIdTv.text.toString().trim()
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
            }
            v?.id == R.id.copy -> {
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                cm.text = orderIdTv.text.toString().trim()
                Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show()
            }
            v?.id == R.id.call_shop || v?.id == R.id.call_shop_tv -> callStaffPhone()
            v?.id == R.id.go_map_tv -> {
                // Needs staff info from showStaffInfo; without it the click does nothing. The
                // first installed map app, checked in this order, gets zero coordinates and an
                // empty name as the origin and the shop's position and name as the destination.
                staffInfo?.let {
                    when {
                        MapNavigator.isTencentMapInstalled(this) -> MapNavigator.openTencentNavigation(this, 0.0, 0.0, "", it.latitude, it.longitude, it.shopName)
                        MapNavigator.isAmapInstalled(this) -> MapNavigator.openAmapNavigation(this, 0.0, 0.0, "", it.latitude, it.longitude, it.shopName)
                        MapNavigator.isBaiduMapInstalled(this) -> MapNavigator.openBaiduNavigation(this, 0.0, 0.0, "", it.latitude, it.longitude, it.shopName)
                        else -> showToast(this,"您尚未安装地图，请先安装地图")
                    }
                }

            }
            v?.id == R.id.cancel_order -> {
                // The fixed reasons are shown in a popup anchored on multipleStatusView. The
                // chosen reason is submitted with the order id converted to BigInteger, and
                // nothing is sent when orderId is null.
                val cancelReasonList = arrayListOf<String>()
                cancelReasonList.apply {
                    add("不想要了/临时有事")
                    add("点错了/点少了/点多了")
                    add("地址/电话填错了")
                    add("送达时间选错了")
                    add("忘记使用优惠券")
                    add("其他问题")
                }
                val cancelOrderNewPop = CancelOrderNewPop(R.layout.pop_cancel_order_layout, multipleStatusView, this, cancelReasonList)
                cancelOrderNewPop.setOnPostClickListener(object : CancelOrderNewPop.OnPostClickListener {
                    override fun onPost(reason: String) {
                        orderId?.let { id ->
                            val orderNumber = BigInteger(id)
                            presenter?.submitOrderAction(reason, orderNumber)
                        }
                    }

                })
            }
            // Hands the whole order and the current cart mirror to OrderUtils; orderDetailBean is
            // null until an order has loaded.
            v?.id == R.id.get_one_order -> OrderUtils.updateCartFromOrder(cartListBeans, orderDetailBean, presenter as DetailPresenter?)
            v?.id == R.id.to_pay -> {
                // Opens the payment popup only when a loaded order has an id, passing payPrice as
                // a float and the id as a string.
                orderDetailBean?.id?.let {
                    orderDetailBean?.apply {
                        PayPopWindow(R.layout.pay_select_layout, rootView, this@OrderDetailActivity, payPrice.toFloat(), it.toString());
                    }
                }
            }
            v?.id == R.id.send_status -> {
                // The delivery-tracking page opens only for a non-null, non-empty rider url, which
                // is passed to WebNewActivity with a fixed page type.
                var url = orderDetailBean?.riderInfoQVo?.url
                if (url != null && !url.isEmpty()) {
                    var intent = Intent(this, WebNewActivity::class.java);
                    var bundle = Bundle()
                    bundle.putString("intent_url", url)
                    bundle.putString("page_type", "delivery_state")
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            // Dials the rider number from the loaded order; a missing order or rider info gives
            // null, which callRiderPhone rejects.
            v?.id == R.id.contact_send_tv -> {
                var mobile = orderDetailBean?.riderInfoQVo?.riderPhone
                callRiderPhone(mobile)
            }
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and needs no call permission. A null
     * staff phone shows a toast instead, and any exception from building or starting the intent is
     * caught and printed.
     */
    private fun callStaffPhone() {
        try {
            if (staffInfo?.staffPhone == null) {
                showToast(this,"店长手机为空")
                return
            }
            //用intent启动拨打电话
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + staffInfo?.staffPhone))
            // FLAG_ACTIVITY_NEW_TASK starts the dialer in its own task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * The same dialer hand-off for the rider's phone; a null or empty number only shows a toast.
     */
    private fun callRiderPhone(mobile: String?) {
        if (mobile.isNullOrEmpty()) {
            showToast(this,"配送员手机号为空")
            return
        }
        //用intent启动拨打电话
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$mobile"))
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Drops the cart mirror when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cartListBeans.clear()
    }


    /**
     * The title bar's left icon closes the screen; the right icon has no action.
     */
    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    /**
     * Stores staff info for dialing and navigation. A null info or an empty phone hides both call
     * views as INVISIBLE, which keeps their space in the layout.
     */
    override fun showStaffInfo(info: OrderStaffInfo?) {
        if (info?.staffPhone.isNullOrEmpty()) {
            callShopTextTv.visibility = View.INVISIBLE
            callShopTv.visibility = View.INVISIBLE
        } else {
            callShopTextTv.visibility = View.VISIBLE
            callShopTv.visibility = View.VISIBLE
        }
        staffInfo = info
        phoneTv.text = info?.staffPhone
    }
}
