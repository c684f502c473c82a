/*
 * Shows the wallet balance and lets the user top up either through an amount-picking fragment paid
 * via a payment-method popup or through a card-credentials fragment, both hosted in one container.
 * Two tab views drive selectTab, which restyles the tabs, moves an indicator under the chosen tab
 * and calls switchFragment, whose currentFragment field is what the recharge button reads to
 * decide which flow to run. The presenter fills the balance through showWalletInfo, first from
 * start() and again after a dialog action or a completed payment. The balance field caches the
 * last loaded value so the details screen can receive it.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import app.shop.user.contract.WalletContract.WalletPresenter
import app.shop.user.contract.WalletContract.WalletView
import app.pay.popup.SimplePopWindow
import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.dialog.PaySuccessDialog
import com.melvavel.common.event.SwitchFragmentEvent
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.PaySelectPop
import com.melvavel.minemodule.R
import com.melvavel.minemodule.fragment.RechargeCardFragment
import com.melvavel.minemodule.fragment.RechargeWXFragment
import com.melvavel.minemodule.presenter.AccountBalancePresenter
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.showToast
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus

/**
 * 账户余额
 */
class AccountBalanceActivity : BaseMvpActivity<WalletView, WalletPresenter>(), WalletView {
    /**
     * Looking the fragment up by its class-name tag first reuses an instance the fragment manager
     * already holds, for example after recreation; the same tag is used when switchFragment adds
     * it, so the lookup and the add stay in step.
     */
    private val wxFragment by lazy { supportFragmentManager.findFragmentByTag(RechargeWXFragment::class.java.name) as? RechargeWXFragment ?: RechargeWXFragment() }
    private val cardFragment by lazy { supportFragmentManager.findFragmentByTag(RechargeCardFragment::class.java.name) as? RechargeCardFragment ?: RechargeCardFragment() }
    /**
     * Null until the first switchFragment call; afterwards it always holds one of the two lazy
     * fragments.
     */
    private var currentFragment: Fragment? = null
    /**
     * Stays null until showWalletInfo runs or when the bean or its balance is null.
     */
    private var balance: Double? = null

    private fun selectTab(v: View) {
        // Tapping the already selected tab does nothing, so the fragment is not switched again and
        // the indicator is not re-laid out.
        if (v.isSelected) return
        v.isSelected = true
        (v as TextView).typeface = Typeface.DEFAULT_BOLD
        if (v == findViewById<TextView>(R.id.recharge_wx)) { //微信充值
            findViewById<TextView>(R.id.recharge_card).isSelected = false
            findViewById<TextView>(R.id.recharge_card).typeface = Typeface.DEFAULT
            switchFragment(wxFragment)
        } else if (v == findViewById<TextView>(R.id.recharge_card)) { //卡密
            findViewById<TextView>(R.id.recharge_wx).isSelected = false
            findViewById<TextView>(R.id.recharge_wx).typeface = Typeface.DEFAULT
            switchFragment(cardFragment)
        }
        // The indicator's start and end are re-anchored to the chosen tab's start and end, so it
        // spans and centres under that tab inside their shared ConstraintLayout.
        val set = ConstraintSet()
        set.clone(findViewById<View>(R.id.indicator).parent as ConstraintLayout)
        set.connect(findViewById<View>(R.id.indicator).id, ConstraintSet.START, v.id, ConstraintSet.START)
        set.connect(findViewById<View>(R.id.indicator).id, ConstraintSet.END, v.id, ConstraintSet.END)
        set.applyTo(findViewById<View>(R.id.indicator).parent as ConstraintLayout)
    }

    private fun switchFragment(to: Fragment) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // On the first switch, any other fragment already in the container, such as one restored
        // by the fragment manager, is hidden so only the target shows.
        if (currentFragment == null) {
            currentFragment = to
            supportFragmentManager.fragments.filter { it.id == R.id.container && it !== to }.forEach { fragmentTransaction.hide(it) }
            if (!to.isAdded) {
                fragmentTransaction.add(R.id.container, to, to.javaClass.name).commit()
            } else {
                fragmentTransaction.show(to).commit()
            }
        } else if (currentFragment !== to) {
            if (to.isAdded.not()) {
                fragmentTransaction.hide(currentFragment!!).add(R.id.container, to, to.javaClass.name).commitAllowingStateLoss()
            } else {
                fragmentTransaction.hide(currentFragment!!).show(to).commitAllowingStateLoss()
            }
            currentFragment = to
        }
    }


    override fun createPresenter(): WalletPresenter = AccountBalancePresenter()


    /**
     * 充值成功提示
     */
    private fun showPaySuccessDialog() {
        val dialog = PaySuccessDialog(this).apply {
            setOnClickItemListener(object : PaySuccessDialog.OnClickItemListener {
                override fun onCheckMoney() {
                    dismiss()
                    // Reloading the wallet info refreshes the balance text via showWalletInfo.
                    presenter?.loadWalletInfo()
                }

                override fun onLook() {
                    dismiss()
                    // After opening the route, an event is posted on the default EventBus so a
                    // subscriber can switch to fragment index 0.
                    ARouter.getInstance().build("/app/MainActivity").navigation()
                    EventBus.getDefault().post(SwitchFragmentEvent(0, null))
                }
            })
        }
        dialog.show()
    }

    override fun start() {
        presenter?.loadWalletInfo()
    }

    override fun attachLayoutRes(): Int = R.layout.activity_account_balance
    override fun showWalletInfo(countMoneyBean: CountMoneyBean?) {
        // With a balance of 12.5 the text reads "12.5"; a null bean or balance falls back to the
        // Int 0 and shows "0".
        balance = countMoneyBean?.balance
        findViewById<TextView>(R.id.balance).text = (countMoneyBean?.balance ?: 0).toString()
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingTop(this, findViewById<FrameLayout>(R.id.title_rl))
        findViewById<CommonTitleView>(R.id.title_view).run {
            setmTitle(getString(R.string.account_balance))
            setCommonTitleBg(resources.getColor(R.color.trac))
            setmOnTitleClickListener(object : CommonTitleView.OnTitleClickListener {
                override fun onLeftIv() {
                    finish()
                }

                override fun onRightIv() {
                }
            })

        }
        findViewById<TextView>(R.id.recharge_wx).setOnClickListener { v: View -> selectTab(v) }
        findViewById<TextView>(R.id.recharge_card).setOnClickListener { v: View -> selectTab(v) }
        // Posting to the indicator delays the default selection of the first tab until the view's
        // message queue runs, after layout has been set up.
        findViewById<View>(R.id.indicator).post { selectTab(findViewById<TextView>(R.id.recharge_wx)) }
        findViewById<TextView>(R.id.recharge).setOnClickListener {
            // The flow depends on which fragment switchFragment last made current; if it is still
            // null, the click does nothing.
            when (currentFragment) {
                is RechargeWXFragment -> { //微信
                    val selectedRechargeAmount = (currentFragment as RechargeWXFragment).getSelectedAmount()
                    // A popup is built only when the fragment reports a selected amount; the
                    // chosen payment type in its callback picks the presenter call, both passing
                    // the amount and its actId.
                    val payPop = selectedRechargeAmount?.let { rechargeAmount ->
                        PaySelectPop(R.layout.pay_select_layout, findViewById<ConstraintLayout>(R.id.rootView), this, 1, rechargeAmount.amount,
                                {
                                },
                                { type ->
                                    when (type) {
                                        1 -> {
                                            presenter?.recharge(9, rechargeAmount.amount, rechargeAmount.actId)
                                        }
                                        2 -> {
                                            presenter?.withdraw(13, rechargeAmount.amount, rechargeAmount.actId)
                                        }
                                    }
                                })
                    }
                    // A null payPop means no amount was selected, so the user gets a toast and no
                    // popup.
                    if (payPop == null) {
                        showToast(this, getString(R.string.network_check_tips))
                    }
                }
                is RechargeCardFragment -> { //卡密
                    var cardCredentials = (currentFragment as RechargeCardFragment).getCardCredentials()
                    // The credentials arrive as a pair whose first and second values are passed in
                    // that order.
                    presenter?.submitPayment(cardCredentials.first, cardCredentials.second)
                }
            }
        }
        findViewById<TextView>(R.id.details).setOnClickListener {
            val intent = Intent(this, ChargeListActivity::class.java)
            // The extra carries the cached balance, which is null if wallet info has not loaded
            // yet.
            intent.putExtra("balance", balance)
            startActivity(intent)
        }
        findViewById<TextView>(R.id.change_password).setOnClickListener {
            startActivity(Intent(this, ModifyPwdActivity::class.java))
        }
        findViewById<TextView>(R.id.recharge_desc).setOnClickListener { v: View ->
            SimplePopWindow(R.layout.recharge_des_pop, findViewById<ConstraintLayout>(R.id.rootView), this)
        }
    }

    /**
     * The success dialog appears at once, and the balance reload is scheduled 500 ms later on the
     * balance view's handler.
     */
    override fun onPaymentDone() {
        showPaySuccessDialog()
        //提交支付成功 刷新余额
        findViewById<TextView>(R.id.balance).postDelayed({ presenter?.loadWalletInfo() }, 500)
    }
}
