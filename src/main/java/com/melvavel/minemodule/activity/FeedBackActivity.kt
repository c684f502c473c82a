/*
 * Feedback screen on the MVP base. initView wires the title bar and the submit button. submit
 * validates the typed text and hands a DtoBean to FeedBackPresenter. The presenter answers through
 * onFeedbackSubmitted, which thanks the user and closes the screen. Nothing is loaded on start, so
 * start stays empty.
 */
package com.melvavel.minemodule.activity

import android.widget.EditText
import android.widget.TextView
import app.shop.user.contract.PlaceholderContract
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.AppUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.DtoBean
import com.melvavel.minemodule.presenter.FeedBackPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.showToast
import com.statusbar.library.StatusBarUtil

/**
 * 意见反馈: the text typed here is sent to customerFeedBack with the customer and app version;
 * the screen closes once the server accepted it.
 */
@Route(path = "/mine/FeedBackActivity")
class FeedBackActivity : BaseMvpActivity<PlaceholderContract.PlaceholderView, PlaceholderContract.PlaceholderPresenter>(),
    PlaceholderContract.PlaceholderView, CommonTitleView.OnTitleClickListener {

    private lateinit var titleView: CommonTitleView
    private lateinit var contentView: EditText

    /**
     * submitFeedback and onFeedbackSubmitted are the only calls the screen and this presenter
     * exchange.
     */
    override fun createPresenter(): PlaceholderContract.PlaceholderPresenter = FeedBackPresenter()

    override fun attachLayoutRes(): Int = R.layout.feedback_activity

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        titleView = findViewById(R.id.common_title)
        titleView.setmTitle("意见反馈")
        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        contentView = findViewById(R.id.feedback_et)
        // Every tap on the save button goes through submit, so the empty-text check guards each
        // send.
        findViewById<TextView>(R.id.save_info).setOnClickListener { submit() }
    }

    private fun submit() {
        // Trimmed so that text made only of spaces or line breaks counts as empty and is refused
        // with a toast instead of being sent.
        val remark = contentView.text.toString().trim()
        if (remark.isEmpty()) {
            showToast(this, "请填写反馈内容")
            return
        }
        // The customer fields stay null when no user info was loaded yet; the server knows the
        // customer by the token.
        val user = LiveDataManager.userInfo.value
        // One timestamp string fills all three time fields of the bean, so they always agree.
        val now = TimerDealUtils.stampToDate(System.currentTimeMillis())
        // presenter is nullable. When it is absent the tap sends nothing.
        presenter?.submitFeedback(
            DtoBean(now, 11, AppUtils.getVerName(this), now, user?.nickName, user?.customerNo, now, 0, user?.phone, "", remark)
        )
    }

    override fun onFeedbackSubmitted() {
        showToast(this, "提交成功，感谢您的反馈")
        // Finishing only after the server's acceptance means a submit that gets no success leaves
        // the typed text in place for another try.
        finish()
    }

    override fun start() {
    }

    /**
     * The back arrow closes the screen without sending.
     */
    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }
}
