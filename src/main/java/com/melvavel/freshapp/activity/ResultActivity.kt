/*
 * Shows the outcome of a payment passed in the launching intent, then lets the user open the order
 * or go on shopping, after which this screen closes. initData copies the "result" and "order_id"
 * extras into fields, and initView reads payResult, so it relies on initData having run first. As
 * the page scrolls, the title bar and back icon fade between a transparent look and a filled one.
 * A recommendation fragment is placed below the result.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melvavel.freshapp.R
import com.melvavel.freshapp.common.RecommandFragment
import com.melvavel.minemodule.activity.OrderDetailActivity
import com.mitetra.base.basenew.BaseActivity

import com.statusbar.library.StatusBarUtil

import app.shop.api.cart.CartNavigator

import org.jetbrains.anko.textColor

import kotlin.math.absoluteValue

@Route(path = "/app/ResultActivity")
class ResultActivity : BaseActivity(), View.OnClickListener {

    private lateinit var mTitle: RelativeLayout
    private lateinit var titleTv: TextView
    private lateinit var mStatusTxt: TextView
    private lateinit var mBack: ImageFilterView
    private lateinit var mCheckOrder: TextView
    private lateinit var mGoOn: TextView
    private lateinit var scrollView: NestedScrollView

    /**
     * Both stay null when the intent lacks the extra, and a null result counts as failure wherever
     * it is checked.
     */
    private var payResult: String? = null
    private var orderId: String? = null

    override fun initData() {
        payResult = intent.getStringExtra("result")
        orderId = intent.getStringExtra("order_id")
    }

    override fun getLayoutId(): Int {
        return R.layout.result_activity
    }

    override fun initView() {
        mTitle = findViewById(R.id.title_rl)
        titleTv = findViewById(R.id.title_tv)
        mStatusTxt = findViewById(R.id.pay_status)
        mBack = findViewById(R.id.back)
        mCheckOrder = findViewById(R.id.check_order)
        mGoOn = findViewById(R.id.go_on_tv)
        scrollView = findViewById(R.id.scrollview)

        // The first 20 pixels of scroll map onto a fraction from 0 to 1. For example, scrollY 10
        // gives 0.5, so crossfade is 0.5 and the background alpha is 255 minus 127, which is 128.
        // From 20 pixels on, the fraction stays 1 and the alpha is 0.
        scrollView.setOnScrollChangeListener { scrollView: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            val percent = (scrollY / 20f).absoluteValue
            val percentInt = percent.coerceIn(0f, 1f)
            // Only an exact zero, the top of the page, keeps the transparent title, and any scroll
            // at all switches to the filled colours.
            if (percentInt == 0f) {
                titleTv.textColor = resources.getColor(R.color.c3)
                mTitle.setBackgroundResource(R.color.transparent)
            } else {
                titleTv.textColor = resources.getColor(R.color.c2)
                mTitle.setBackgroundResource(R.color.c3)
            }
            mBack.crossfade = percentInt
            mBack.background.alpha = 255 - (255 * percentInt).toInt()
        }

        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setPaddingTop(this, mTitle)

        mBack.setOnClickListener { finish() }
        mCheckOrder.setOnClickListener(this)
        mGoOn.setOnClickListener(this)
        // Only the exact string "success" picks the success text, and null or any other value
        // shows the failure text.
        if (payResult == "success") {
            mStatusTxt.text = "支付成功"
        } else {
            mStatusTxt.text = "支付失败"
        }

        // Runs on every initView; the fragment is added only when none is there yet.
        addRecommendFragment()
    }

    private fun addRecommendFragment() {
        val fragmentManager: FragmentManager = supportFragmentManager
        // A fragment that the framework restored after a recreation is kept instead.
        if (fragmentManager.findFragmentByTag("recommand") != null) return
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        val recommandFragment = RecommandFragment()
        transaction.add(R.id.fl_recommand, recommandFragment, "recommand")
        transaction.commit()
    }

    override fun start() {

    }

    /**
     * A successful payment with a known order id opens that order's detail screen directly, and
     * every other case opens the order list route. Both buttons then finish this screen, so going
     * back does not return to the result.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.check_order) {
            if (payResult == "success") {
                if (!TextUtils.isEmpty(orderId)) {
                    val intent = Intent(this, OrderDetailActivity::class.java)
                    intent.putExtra("order_id", orderId)
                    startActivity(intent)
                } else {
                    ARouter.getInstance().build("/mine/orderInfoActivity").navigation()
                }
            } else {
                ARouter.getInstance().build("/mine/orderInfoActivity").navigation()
            }
            finish()
        } else if (v?.id == R.id.go_on_tv) {
            CartNavigator.goToAppointment(this, 0)
            finish()
        }
    }
}
