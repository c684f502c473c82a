/*
 * Shows a member's payment code and lets them pick a coupon and top-up amount, in either a
 * portrait layout with coupons and amounts or a landscape layout showing only the code. initData
 * registers for EventBus and binds the websocket service, initView builds the layout for the
 * current orientation, and start loads data through the presenter, which calls back into the show*
 * methods. refreshPayCode asks for a new pay code, then keeps asking on a timer, and each answer
 * goes to showQRCode. That method joins the pay code with user and coupon data and draws it as a
 * QR code or barcode. The pay code, selected coupon id and coupon position survive recreation
 * through the saved instance state.
 */
package com.melvavel.freshapp.memship

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.example.membershipmodule.adapter.MemberCouponAdapter
import com.example.membershipmodule.adapter.MenberCouponDecoration
import com.example.membershipmodule.adapter.MoneyAdapter
import com.example.membershipmodule.adapter.MoneyDecoration
import com.example.membershipmodule.websocket.MemberWebSocketClientService
import com.melvavel.common.Utils
import com.melvavel.common.bean.AmountSet
import com.melvavel.common.bean.Coupon
import com.melvavel.common.dialog.PaySuccessDialog
import com.melvavel.common.event.WebScoketMessageEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.PaySelectPop
import com.melvavel.freshapp.R
import com.melvavel.freshapp.presenter.MemberPresenter
import com.melvavel.minemodule.activity.AccountBalanceActivity
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.CommonUtil
import com.mitetra.base.utils.PermissionUtils
import com.mitetra.base.utils.RxTimerUtil
import com.mitetra.base.utils.ScreenShotListenManager
import com.mitetra.base.utils.showToast
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import app.shop.contract.PaymentContract

import kotlinx.android.synthetic.main.member_activity_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/MemberActivity")
class MemberActivity : BaseMvpActivity<PaymentContract.PaymentView, PaymentContract.PaymentPresenter>(),
    PaymentContract.PaymentView {

    /**
     * Binding keeps the websocket service alive while this activity lives; the connection's
     * callbacks never use the binder.
     */
    private val serviceConnection by lazy { MemberWebSocketConnection() }
    private val moneyAdapter by lazy {
        // Tapping an amount opens a PaySelectPop for that amount; the second callback receives the
        // chosen payment option and passes the amount and actId to the presenter.
        MoneyAdapter { amountSet, _ ->
            PaySelectPop(
                R.layout.pay_select_layout,
                rootView,
                this,
                1,
                amountSet.amount,
                {
                },
                {
                    //支付
                    when (it) {
                        // Option 1 only proceeds if the WeChat check passes; that check shows its
                        // own toast on failure, so nothing more is reported here.
                        1 -> if (isWeixinInstalled()) {
                            presenter?.calculateAmount(9, amountSet.amount, amountSet.actId)
                        }
                        2 -> {
                            presenter?.updateAmount(13, amountSet.amount, amountSet.actId)
                        }
                    }
                }
            )
        }
    }
    private val couponAdapter by lazy {
        // A selection moves the pager only when it is not already there, which avoids
        // re-triggering paging. The pay code is refreshed on every selection because the coupon id
        // is part of the encoded value.
        MemberCouponAdapter { couponPosition = it; if (it != -1) if (coupons.currentItem != it) coupons.setCurrentItem(it); refreshPayCode() }
    }
    /**
     * The last pay code shown, saved on recreation and redrawn directly in landscape.
     */
    private var payCodeData: String? = null
    /**
     * Coupon id restored from the saved state; showQRCode uses it when no coupon is passed in or
     * selected.
     */
    private var savedCouponId: String? = null
    /**
     * Starts at 0, becomes -1 only when restored from a bundle lacking the key, and is overwritten
     * by showCoupons when the intent's coupon id is found.
     */
    private var couponPosition: Int = 0
    private var intentCouponId: String? = null
    private var screenShotListenManager: ScreenShotListenManager? = null

    override fun attachLayoutRes(): Int = R.layout.member_activity_layout

    override fun initData() {
        super.initData()
        // A coupon to preselect, matched by id in showCoupons.
        intentCouponId = intent.getStringExtra("couponid")
        // Registration here and binding below are undone in onDestroy; they must stay paired.
        EventBus.getDefault().register(this)
        bindService(
            Intent(
                this,
                MemberWebSocketClientService::class.java
            ), serviceConnection, Context.BIND_AUTO_CREATE
        )
    }

    override fun initView() {
        super.initView()
        // Landscape only needs the hint text; all other views are portrait-only.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            initLandscapeView()
        else
            initPortraitView()
    }

    /**
     * Events are delivered on the main thread, so the loading and toast calls below touch views
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun webSocketMessage(event: WebScoketMessageEvent) {
        when (event.type) {
            "QRCODE_NOTIFY" -> {
                when (event.status) {
                    1 -> showLoading()
                    2 -> {
                        hideLoading()
                        showMessage(event.msg.toString())
                    }
                    // Status 3 is a completed payment; status 2 shows the message carried by the
                    // event.
                    3 -> {
                        hideLoading()
                        showMessage("支付成功")
                    }
                }
            }
            "COUPON_USE_RESULT" -> {
                // After a coupon is used the list is reloaded and selection resets to the first
                // coupon, reached again through showCoupons.
                couponPosition = 0
                presenter?.loadCoupons()
            }
        }
    }

    override fun showAmountSets(list: List<AmountSet>?) {
        moneyAdapter.setAmounts(list)
    }

    override fun showEmpty() {
        // An empty result from the presenter is treated as a finished payment.
        showPaySuccessDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // The timer from refreshPayCode is cancelled here; otherwise it keeps calling the
        // presenter after the screen is gone.
        RxTimerUtil.cancel()
        screenShotListenManager?.stopListen()
        screenShotListenManager = null
        unbindService(serviceConnection)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString(BUNDLE_PAY_CODE_DATA, payCodeData)
            // Writes the selected coupon's id, or an explicit null when nothing is selected.
            couponAdapter.selectedCoupon?.apply {
                putString(BUNDLE_CURRENT_COUPON_ID, id)
            } ?: putString(BUNDLE_CURRENT_COUPON_ID, null)
            putInt(BUNDLE_COUPON_SELCT_POSITION, couponPosition)
        }
    }

    override fun procesSsavedInstanceState(savedInstanceState: Bundle?) {
        savedInstanceState?.apply {
            payCodeData = getString(BUNDLE_PAY_CODE_DATA)
            savedCouponId = getString(BUNDLE_CURRENT_COUPON_ID)
            // Defaults to -1 when the key is missing, which makes showCoupons skip its delayed
            // scroll.
            couponPosition = getInt(BUNDLE_COUPON_SELCT_POSITION, -1)
        }
    }

    companion object {
        const val BUNDLE_PAY_CODE_DATA = "bundle_pay_code_data"
        const val BUNDLE_CURRENT_COUPON_ID = "bundle_current_coupon_id"
        const val BUNDLE_COUPON_SELCT_POSITION = "bundle_coupon_select_position"
    }

    override fun start() {
        // Any earlier listener is stopped before a new one is made, so repeated starts never leave
        // two listeners running.
        PermissionUtils.requestReadImages(this) {
            screenShotListenManager?.stopListen()
            screenShotListenManager = ScreenShotListenManager.newInstance(this)
                .apply {
                    setListener {
                        showTips()
                    }
                }
            screenShotListenManager?.startListen()
        }
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape redraws the saved code at once with the saved coupon id, then polls for a
            // fresh one.
            showQRCode(payCodeData, savedCouponId)
            refreshPayCode()
        } else {
            refreshPayCode()
            presenter?.loadCoupons()
            presenter?.loadAmountSet()
        }
    }

    private fun isWeixinInstalled(): Boolean {
        var result = false
        // Both the share SDK check and CommonUtil's check must pass; either failure shows the same
        // toast and returns false.
        result = if (UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)) {
            if (!CommonUtil.isWeixinAvilible(this)) {
                showToast("当前设备未安装微信或微信版本过低")
                false
            } else {
                true
            }
        } else {
            showToast("当前设备未安装微信或微信版本过低")
            false
        }
        return result
    }

    private fun refreshPayCode() {
        // Cancelling first means a manual refresh or coupon change restarts the period rather than
        // adding a second timer.
        RxTimerUtil.cancel()
        presenter?.loadQRCode()
        // Loads once immediately, then repeats with a period argument of 30 * 1000 = 30000.
        RxTimerUtil.interval(30 * 1000) {
            presenter?.loadQRCode()
        }
    }

    private fun initLandscapeView() {
        setQrHintText()
    }

    private fun initPortraitView() {
        com.statusbar.library.StatusBarUtil.setTransparent(this)
        com.statusbar.library.StatusBarUtil.setLightMode(this)
        title_rl.let {
            com.statusbar.library.StatusBarUtil.setPaddingTop(this, it)
        }
        val userInfo = LiveDataManager.userInfo.value
        phone.text = FontUtils.getStarMobile(userInfo?.phone)
        // Each known grade code picks an icon; any other value leaves the layout's default image.
        when (userInfo?.vcustomerWithMoreAppRt?.customerGrade) {
            10 -> user_gradle.setImageResource(R.mipmap.common_member_icon)
            20 -> user_gradle.setImageResource(R.mipmap.common_baiyin_icon)
            30 -> user_gradle.setImageResource(R.mipmap.common_huanjin_icon)
            40 -> user_gradle.setImageResource(R.mipmap.common_bojin_icon)
            50 -> user_gradle.setImageResource(R.mipmap.common_zhunshi_icon)
        }
        title_view.apply {
            setCommonTitleBg(resources.getColor(R.color.trac))
            setmTitle("会员码")
            setmOnTitleClickListener(object : CommonTitleView.OnTitleClickListener {
                override fun onLeftIv() {
                    finish()
                }

                override fun onRightIv() {
                }
            })
        }
        setQrHintText()
        coupons.apply {
            adapter = couponAdapter
            // the pager's inner RecyclerView gets padding so the neighbouring coupons peek in
            getChildAt(0).let {
                (it as RecyclerView)
            }.let {
                addItemDecoration(MenberCouponDecoration())
                // Padding of 16 dp on the left and 38 dp on the right, with clipToPadding off,
                // lets the pages scroll into the padded area.
                it.setPadding(Utils.dp2px(16), 0, Utils.dp2px(38), 0)
                it.clipToPadding = false
            }
        }
        weixin.setOnClickListener { openWeixin(it) }
        alibb.setOnClickListener { openAlipay(it) }
        qr_refresh.setOnClickListener { onQrRefreshClick(it) }
        amountSet_rcv.apply {
            adapter = moneyAdapter
            layoutManager = LinearLayoutManager(this@MemberActivity, LinearLayoutManager.HORIZONTAL, false)
            addItemDecoration(MoneyDecoration())
        }
    }

    private fun openWeixin(view: View) {
        if (isWeixinInstalled()) {
            // Builds a launcher intent aimed at WeChat's launch component, found by its package
            // name.
            val packageInfo = this.packageManager.getLaunchIntentForPackage("com.tencent.mm")
            val LaunchIntent = Intent(Intent.ACTION_MAIN)
            LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            LaunchIntent.component = packageInfo?.component
            startActivity(LaunchIntent)
        }
    }

    private fun openAlipay(view: View) {
        val uri = Uri.parse("alipayqr://platformapi/startapp?saId=20000056")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Checking resolveActivity first avoids an ActivityNotFoundException when no app handles
        // the alipayqr scheme.
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        } else {
            showToast("支付宝未安装")
        }
    }

    private fun onQrRefreshClick(view: View) {
        refreshPayCode()
    }

    private fun setQrHintText() {
        // API 24 and up need the mode flag; older versions only have the single-argument fromHtml.
        qr_code_hint.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(
                "<font color='#333333' size='16sp'>扫码完成</font><font color='#FF3E00'>会员积分/付款/订单核销</font>",
                Html.FROM_HTML_MODE_COMPACT
            )
        else
            Html.fromHtml("<font color='#333333' size='16sp'>扫码完成</font><font color='#FF3E00'>会员积分/付款/订单核销</font>")
    }

    private fun scrollToCouponAndLoad() {
        coupons.setCurrentItem(couponPosition, true)
        // Redraws the current pay code, which now picks up the coupon selected at couponPosition.
        showQRCode(payCodeData)
    }

    private fun showPaySuccessDialog() {
        // Checking the balance opens AccountBalanceActivity and closes the dialog; the other
        // button only closes it.
        PaySuccessDialog(this, null, "我知道了").apply {
            setOnClickItemListener(object : PaySuccessDialog.OnClickItemListener {
                override fun onCheckMoney() {
                    val intent = Intent(this@MemberActivity, AccountBalanceActivity::class.java)
                    startActivity(intent)
                    dismiss()
                }

                override fun onLook() {
                    dismiss()
                }
            })
        }.show()
    }

    private fun showTips() {
        try {
            // If inflating throws, the catch just makes tips visible again.
            val view = tips.inflate()
            view.findViewById<TextView>(R.id.i_know)
                .setOnClickListener {
                    hideTips(it)
                }
        } catch (e: Exception) {
            tips.visibility = View.VISIBLE
        }
    }

    private fun hideTips(view: View) {
        tips.visibility = View.GONE
    }

    override fun showQRCode(payCode: String?, couponId: String?) {
        payCodeData = payCode
        LiveDataManager.userInfo.value?.let {
            val mNeedValue =
                it.phone + ";" + payCode + ";" + it.uid + ";" + (couponId ?: couponAdapter.selectedCoupon?.id ?: savedCouponId
                    ?: "")
            val mTencentMatrix =
                if (resources.configuration.orientation == 2) com.king.zxing.util.CodeUtils.createBarCode(
                    mNeedValue,
                    Utils.dp2px(480),
                    Utils.dp2px(85)
                ) else com.king.zxing.util.CodeUtils.createQRCode(mNeedValue, Utils.dp2px(227), resources.getColor(R.color.c2))
            Glide.with(this).asBitmap().load(mTencentMatrix).into(ivCode2)
        }
    }

    override fun createPresenter(): PaymentContract.PaymentPresenter = MemberPresenter()

    override fun showCoupons(list: List<Coupon>?) {
        if (list.isNullOrEmpty()) {
            csl_coupons.visibility = View.GONE
        } else {
            csl_coupons.visibility = View.VISIBLE
        }
        // Finds the intent coupon's index: for ids a, b, c and intent id b, couponPosition becomes
        // 1; without a match it keeps its previous value.
        var indexIfTitleId = 0
        list?.apply {
            for (coupon in this) {
                if (intentCouponId == coupon.id) {
                    couponPosition = indexIfTitleId
                    break
                }
                indexIfTitleId++
            }
        }
        couponAdapter.apply {
            // The selected index is set before the list so the adapter marks the right item when
            // the coupons arrive.
            setSelectedIndex(couponPosition)
        }.setCoupons(list)
        if (couponPosition != -1) {
            // Posting with a 700 ms delay runs the scroll and redraw after setCoupons has
            // returned.
            coupons.postDelayed({
                scrollToCouponAndLoad()
            }, 700)
        }
    }

    class MemberWebSocketConnection : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
        }

        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        }

    }

}
