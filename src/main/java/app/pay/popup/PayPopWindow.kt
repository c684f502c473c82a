/*
 * Shows a bottom payment sheet for one order and total, lets the user pick balance, WeChat or
 * Alipay, then sends the order-pay request and routes the result. The constructor runs showWindow,
 * which builds a PopWindow with this object as its child-view handler. getChildView wires the
 * clicks and the three selection indicators, and onClick keeps payType and the selected indicator
 * in step. The confirm button sends payType to the server through requestPay. handlePayResult then
 * settles a balance payment directly, or hands the returned payload to the Alipay or WeChat SDK
 * manager. Every success path ends in navigateResult, which opens the result screen and finishes
 * the host Activity.
 */
package app.pay.popup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.melvavel.common.R
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.common.popwindow.PopWindow
import com.melvavel.minemodule.net.model.UpdateOrderPayStatus
import com.melvavel.weixin.bean.WxPayBean
import com.mitetra.base.MkhApplication
import com.mitetra.base.utils.CommonUtil
import com.umeng.socialize.UMShareAPI

import app.net.api.ApiService
import app.order.util.OrderUtils
import app.ui.common.util.ToastUtil
import app.rx.android.core.util.schedulers.RxSchedulers
import com.melvavel.weixin.WxPayManager
import app.feature.pay.alipay.manager.AliPayManager

import org.greenrobot.eventbus.EventBus

/**
 * 创建支付弹窗
 */
class PayPopWindow(var layoutResId: Int, var view: View, var context: Context, var total: Float, var orderId: String) : PopWindow.ViewInterface,
        View.OnClickListener {

    /**
     * The value is sent unchanged as the orderPay argument and also picks the branch in
     * handlePayResult, so only 3, 9 and 13 lead to any handling of the response.
     */
    var payType = 0 //3余额，9微信，13支付宝
    private var popWindow: PopWindow? = null
    /**
     * These lateinit views are assigned only in getChildView, so onClick touching them before that
     * has run would throw; onClick keeps exactly one of them selected.
     */
    private lateinit var selectWxView: View
    private lateinit var selectAlibbView: View
    private lateinit var selectBalanceView: View
    private lateinit var balancePayRl: RelativeLayout

    init {
        //初始化
        showWindow(layoutResId, view, context)
        // This matches the balance row that getChildView marks selected, so confirming without
        // tapping a row pays by balance.
        this.payType = 3
    }

    /**
     * 创建弹窗
     */
    private fun showWindow(layoutResId: Int, view: View, context: Context) {
        // Full width, content height, background dimmed to 0.5, slide-up animation, with this
        // object supplying the child view.
        popWindow = PopWindow.Builder(context)
                .setView(layoutResId)
                .setWidthAndHeight(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setBackGroundLevel(0.5f)
                .setAnimStyle(R.style.AnimUp)
                .setChildrenView(this)
                .create()
        // Anchored to the bottom of the window that holds the given view, with no offset.
        popWindow?.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    }

    @SuppressLint("SetTextI18n")
    override fun getChildView(view: View, layoutResId: Int, pop: PopupWindow) {
        val money = view.findViewById<TextView>(R.id.money)
        val gobuy = view.findViewById<View>(R.id.gobuy)

        selectWxView = view.findViewById(R.id.select_wx)
        selectAlibbView = view.findViewById(R.id.select_alibb)
        selectBalanceView = view.findViewById(R.id.select_balance)

        view.findViewById<View>(R.id.close).setOnClickListener(this)
        view.findViewById<View>(R.id.alibb_pay).setOnClickListener(this)
        view.findViewById<View>(R.id.wx_pay).setOnClickListener(this)
        balancePayRl = view.findViewById(R.id.balance_pay_rl)
        balancePayRl.visibility = View.VISIBLE
        balancePayRl.setOnClickListener(this)
        gobuy.setOnClickListener(this)
        // The text is set on a later pass of the view's message queue; Float.toString gives, for
        // example, total 10f shown as "10.0元" and 12.5f as "12.5元".
        money.post { setMoneyText(money, this) }
        selectBalanceView.isSelected = true
    }

    /**
     * 设置显示金额
     */
    private fun setMoneyText(money: TextView, payWindow: PayPopWindow) {
        money.text = payWindow.total.toString() + "元"
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.balance_pay_rl -> {
                //余额
                payType = 3
                selectBalanceView.isSelected = true
                selectAlibbView.isSelected = false
                selectWxView.isSelected = false

            }
            R.id.alibb_pay -> {
                //支付宝
                payType = 13
                selectAlibbView.isSelected = true
                selectWxView.isSelected = false
                selectBalanceView.isSelected = false
            }
            R.id.wx_pay -> {
                //微信
                selectWxView.isSelected = true
                selectAlibbView.isSelected = false
                selectBalanceView.isSelected = false
                payType = 9
            }
            R.id.close -> popWindow?.dismiss()
            R.id.gobuy -> {
                // This check applies only to WeChat, and both the SDK install check and
                // CommonUtil's check must pass; on failure no request is sent and the sheet stays
                // open. The cast means context must be an Activity.
                if (payType == 9 && (!UMShareAPI.get(context).isInstall(context as Activity?, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN) || !CommonUtil.isWeixinAvilible(context))) {
                    ToastUtil.show("当前设备未安装微信或微信版本过低")
                    return
                }

                // The sheet is dismissed right after the request is sent, so the response and SDK
                // callbacks run after it has closed and act on the host Activity.
                requestPay(orderId, payType)
                popWindow?.dismiss()
            }
        }
    }

    /**
     * 支付
     */
    @SuppressLint("CheckResult")
    private fun requestPay(orderId: String, payType: Int) {
        // The response is observed on the scheduler returned by RxSchedulers.ioToMain(). Success goes to
        // handlePayResult and any thrown error goes to onPayError.
        RetrofitFactory.getInstance()
                .create(ApiService::class.java)
                .orderPay(orderId, payType)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ rep -> handlePayResult(payType, orderId, this@PayPopWindow, rep) }, { e -> onPayError(this@PayPopWindow, e) })
    }

    /**
     * 支付完成
     */
    private fun handlePayResult(payType: Int, orderId: String, payWindow: PayPopWindow, rep: BaseRep<*>) {
        // For Alipay and WeChat, rep.code is not checked. A non-null data string is treated as the
        // payment payload, and a null one shows the server message.
        when (payType) {
            13 -> {
                val payInfo = rep.data as String?
                if (payInfo != null) {
                    payWindow.startAliPay(payInfo)
                } else {
                    ToastUtil.show(rep.msg)
                }
            }
            9 -> {
                val payInfo2 = rep.data as String?
                if (payInfo2 != null) {
                    payWindow.startWxPay(payInfo2)
                } else {
                    ToastUtil.show(rep.msg)
                }
            }
            // Only a balance payment checks rep.code; code 0 marks the order, then navigates, and
            // any other code just shows the server message.
            3 -> if (rep.code == 0) {
                OrderUtils.checkOrderId(orderId)
                payWindow.navigateResult("success")
                ToastUtil.show("支付成功")
            } else {
                ToastUtil.show(rep.msg)
            }
        }
    }

    /**
     * Any request error leads to the failure screen whatever the pay type, and that also finishes
     * the host Activity.
     */
    private fun onPayError(payWindow: PayPopWindow, e: Throwable) {
        e.message
        payWindow.navigateResult("failure")
    }

    /**
     * 跳转
     */
    fun navigateResult(result: String) {
        // Only the exact string "success" takes this branch; any other value, such as "failure",
        // opens the result screen without order_id and posts no UpdateOrderPayStatus event.
        if ("success" == result) {
            EventBus.getDefault().post(UpdateOrderPayStatus())
            ARouter.getInstance().build("/app/ResultActivity").withString("result", "success").withString("order_id", orderId).navigation()
        } else {
            ARouter.getInstance().build("/app/ResultActivity").withString("result", "failure").navigation()
        }
        (context as Activity).finish()
    }

    /**
     * 支付宝支付
     */
    private fun startAliPay(payInfo: String) {
        // pay() starts the Alipay flow with the server payload. Only onSuccess navigates; the
        // other callbacks leave the user on the host Activity.
        AliPayManager(context, payInfo, object : AliPayManager.AliPayListener {
            override fun onSuccess() {
                ToastUtil.show("支付成功")
                OrderUtils.checkOrderId(orderId)
                navigateResult("success")
                Log.d("TAG", "onSuccess:支付成功")
            }

            override fun onWaiting() {

            }

            // The error code is ignored; every Alipay error shows the same network message.
            override fun onError(code: Int) {

                ToastUtil.show("当前网络不佳，请稍后再试")
                Log.d("TAG", "onSuccess:当前网络不佳，请稍后再试")
            }

            override fun onCancel() {
                ToastUtil.show("取消支付")
                Log.d("TAG", "onSuccess:取消支付")
            }
        }).pay()
    }

    /**
     * 微信支付
     */
    private fun startWxPay(payInfo: String) {
        // The JSON is parsed only to read appid, which must be registered before pay; the raw
        // payload string, not the bean, is passed to pay.
        val bean = Gson().fromJson(payInfo, WxPayBean::class.java)
        WxPayManager.register(MkhApplication.getContext2(), bean.appid)
        WxPayManager.getInstance().pay(payInfo, object : WxPayManager.PayResultListener {
            override fun onSuccess() {
                OrderUtils.checkOrderId(orderId)
                ToastUtil.show("支付成功")
                Log.d("TAG", "onSuccess:支付成功")
                navigateResult("success")
            }

            override fun onCancel() {
                ToastUtil.show("取消支付")
                Log.d("TAG", "onSuccess:取消支付")
            }

            override fun onError(code: Int) {
                ToastUtil.show("当前网络不佳，请稍后再试")
                Log.d("TAG", "onSuccess:当前网络不佳，请稍后再试")
            }
        })
    }
}
