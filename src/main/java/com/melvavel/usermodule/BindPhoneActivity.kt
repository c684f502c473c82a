/*
 * Screen that links a WeChat sign-in to a phone number. initData reads the WeChat profile from the
 * launching Intent, and initView wires the phone and code inputs. The buttons pass "WX@"-prefixed
 * JSON strings to LoginPresenter.login in "mobile" mode. Pressing get-code first passes the phone
 * to loadUserCount, and showUserCounts lets the user pick one of the returned accounts.
 * showEmptyState broadcasts a success LoginStatusEvent and closes the screen.
 */
package com.melvavel.usermodule

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import app.api.contract.PageContract
import com.melvavel.common.bean.UserCountBean
import com.melvavel.common.dialog.ManyCountDialog
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.utils.PhoneNumberUtils
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.usermodule.presenter.LoginPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 微信绑定手机
 */
class BindPhoneActivity() : BaseMvpActivity<PageContract.UserCountView, PageContract.Presenter>(),
    View.OnClickListener, CommonTitleView.OnTitleClickListener, PageContract.UserCountView {


    private lateinit var mLogin: TextView
    private lateinit var mGetCode: TextView

    private lateinit var mTitle: CommonTitleView
    private lateinit var mUserName: ClearEditText
    private lateinit var mUserCode: ClearEditText

    /**
     * WeChat profile values read from Intent extras; any missing extra stays null.
     */
    private var gender:String? = null
    private var wxOpenId:String? = null
    private var nickName:String? = null
    private var avatar:String? = null
    private var wxUnionId:String? = null

    /**
     * Copies the list into an ArrayList for ManyCountDialog. Picking an entry closes the dialog
     * and logs in with a type 3 payload carrying the typed phone, that entry's userId and the
     * WeChat openid.
     */
    override fun showUserCounts(list: List<UserCountBean>) {
        var userCountBeans:ArrayList<UserCountBean> = ArrayList();
        userCountBeans.addAll(list);
        val manyCountDialog = ManyCountDialog(this);
        manyCountDialog.setContent(userCountBeans);
        manyCountDialog.show();
        manyCountDialog.setCallBack(object : ManyCountDialog.OnCallBack {
            override fun onCall(item: UserCountBean) {
                manyCountDialog.dismiss()
                var doubleJson: String =
                    "WX@{\"type\": 3,\"phone\":" + mUserName.text + ",\"uid\":" + item.userId + ", \"wxOpenid\":\"" + wxOpenId + "\"}"
                presenter?.login("mobile", doubleJson)
            }
        })
    }

    override fun getUserName(): String? {
        return mUserName.text.toString();
    }

    /**
     * Closes no dialog here; it only restarts the countdown, so each call begins a fresh 60 s
     * lockout of the get-code button.
     */
    override fun dismissDialog() {
        restartCountDown()
    }


    override fun start() {

    }

    override fun createPresenter(): PageContract.Presenter {

        return LoginPresenter( );
    }

    override fun showNetworkError() {

    }

    /**
     * Listeners of LoginStatusEvent receive "success" before the screen finishes.
     */
    override fun showEmptyState() {
        EventBus.getDefault().post(LoginStatusEvent("success"))
        finish()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.bind_phone_activity;
    }

    override fun onRightIv() {
    finish()
    }

    override fun onLeftIv() {

    }

    override fun initData() {
        super.initData()

        gender = getIntent().getStringExtra("gender")
        wxOpenId = getIntent().getStringExtra("wxOpenid")
        nickName  = getIntent().getStringExtra("nickName")
        wxUnionId = getIntent().getStringExtra("wxUnionid")
        avatar = getIntent().getStringExtra("avatar")
    }

    override fun initView() {
        super.initView()
        mTitle = findViewById(R.id.title)
        mUserName = findViewById(R.id.user_name)
        mUserCode = findViewById(R.id.user_pwd)
        mLogin = findViewById(R.id.login)
        mGetCode = findViewById(R.id.get_code)
        // The back arrow is hidden, so the close icon set below, handled by onRightIv, is the only
        // way out.
        mTitle.setLeftVisiable(View.GONE)
        mTitle.setmTitle("绑定手机号")


        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(
            this,
            this.resources.getColor(R.color.c3)
        )

        // Both buttons start disabled; the text listeners below enable them.
        mGetCode.setEnabled(false)
        mLogin.setEnabled(false)

        mGetCode.setOnClickListener(this)
        mLogin.setOnClickListener(this)
        mTitle.setmOnTitleClickListener(this)

        mTitle.setRightIv(R.mipmap.close);

        mUserName.setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onAfterText(s: String?) {
                // Get-code is enabled only while the text passes PhoneNumberUtils.isMobile.
                mGetCode?.setEnabled(PhoneNumberUtils.isMobile(s))
                updateLoginButton()
            }

            override fun onClear() {
                mGetCode?.setEnabled(false)
                updateLoginButton()
            }
        })

        mUserCode.setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onAfterText(s: String?) {
                updateLoginButton()
            }

            override fun onClear() {
                updateLoginButton()
            }
        })

        // The timer runs 60 000 ms in 1 000 ms ticks. It is created here but only started by
        // restartCountDown.
        countDownTimer = CodeCountDownTimer(60 * 1000, 1000)


    }

    private fun updateLoginButton() {
        // Login needs both fields non-empty; the phone format is not checked here.
        mLogin.setEnabled(!mUserName.getText().isNullOrEmpty() && !mUserCode.getText().isNullOrEmpty())
    }

    private fun restartCountDown() {
        // Cancelling first makes every start begin again from the full 60 s.
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    var countDownTimer: CodeCountDownTimer? = null

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login -> {
                // gender is written as a JSON number when it parses as a Long (e.g. "1" gives 1),
                // as a quoted string otherwise, and as null when absent. The other fields go
                // through JSONObject.quote. This payload uses type 2 and carries the entered code.
                val doubleJson =  "WX@{\"gender\":${gender?.let { it.toLongOrNull()?.toString() ?: JSONObject.quote(it) } ?: "null"},\"wxOpenid\":${JSONObject.quote(wxOpenId)},\"nickName\":${JSONObject.quote(nickName)},\"type\":2,\"phone\":${JSONObject.quote(mUserName.text.toString())},\"avatar\":${JSONObject.quote(avatar)},\"wxUnionid\":${JSONObject.quote(wxUnionId)},\"verificationCode\":${JSONObject.quote(mUserCode.text.toString())}}";
                presenter?.login("mobile",doubleJson);
            }
            R.id.get_code -> {
                if (mUserName.text.isNullOrEmpty()) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
                    return
                }
                // No code is requested at this point; the phone is only passed to loadUserCount.
                presenter?.loadUserCount(mUserName.text.toString())
            }
        }
    }

    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Re-enables get-code whatever the phone field currently holds.
            mGetCode.setText("重新获取验证码")
            mGetCode.setEnabled(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            mGetCode.setEnabled(false)
            // Integer division floors the seconds, so 59 400 ms left shows "(59)s".
            mGetCode.setText("(${millisUntilFinished / 1000})s")
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so that no later tick touches mGetCode after destruction.
        countDownTimer?.cancel()
    }


}
