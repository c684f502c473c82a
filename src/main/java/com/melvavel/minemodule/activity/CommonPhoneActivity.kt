/*
 * Runs an SMS-code form in one of two modes, picked by the "setting_type" extra. Mode 0 changes
 * the phone number that the user types. Mode 1 closes the account for the already-known phone,
 * using the "because" extra as the reason. A code request goes to the presenter with a scene
 * string, and the presenter's onCodeSent callback starts a 60-second countdown that locks the
 * request button. Submitting calls changePhone or logOffAccount; a finished phone change calls
 * logout, and both logout and account closing clear the login state, post an EventBus event and
 * finish activities back to a settings or user screen.
 */
package com.melvavel.minemodule.activity

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.melvavel.common.event.LoginStatusEvent
import com.melvavel.common.event.ModifyUserInfoEvent
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.PhoneNumberUtils
import com.melvavel.common.utils.ShopParamUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import app.shop.user.contract.AccountContract
import com.melvavel.minemodule.presenter.VerificationPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.MkhActivityQueue
import com.statusbar.library.StatusBarUtil
import kotlinx.android.synthetic.main.modify_phone_activity.*
import org.greenrobot.eventbus.EventBus

class CommonPhoneActivity : BaseMvpActivity<AccountContract.AccountView, AccountContract.AccountPresenter>(), AccountContract.AccountView, CommonTitleView.OnTitleClickListener, View.OnClickListener {

    private lateinit var titleView: CommonTitleView
    /**
     * Created in initView, started on each onCodeSent, and cancelled in onDestroy.
     */
    private var countDownTimer: CodeCountDownTimer? = null

    /**
     * 0 means change phone and 1 means log off; any other value gets the authentication title but
     * sends no code and submits nothing.
     */
    private var type = 0
    /**
     * When the extra is absent this stays null, and a mode-1 submit then sends nothing.
     */
    private var reason: String? = null

    override fun start() {
    }

    override fun onCodeChecked() {

    }

    override fun onLoggedOut() {
        ShopParamUtils.setExit()
        EventBus.getDefault().post(ModifyUserInfoEvent())
        // The branch depends on a substring match against the class name of the current top
        // activity.
        val className = MkhActivityQueue.ShareActivityQueue().currentActivity().componentName.className
        if (className.contains("SettingActivity")) {
            MkhActivityQueue.ShareActivityQueue().finishToActiovity(SettingActivity::class.java)
        } else {
            MkhActivityQueue.ShareActivityQueue().finishToActiovity(UserDetailActivity::class.java)
            MkhActivityQueue.ShareActivityQueue().finishOneActivity(UserDetailActivity::class.java)
        }
    }

    override fun onCodeSent() {
        restartCountDown()
    }

    override fun onAccountClosed() {
        ShopParamUtils.setExit()
        EventBus.getDefault().post(LoginStatusEvent("success"))
        MkhActivityQueue.ShareActivityQueue().finishToActiovity(SettingActivity::class.java)
    }

    override fun onRightIv() {
    }

    private fun submitInfo(submitType: Int) {
        // Note the argument order: changePhone takes the code first, while logOffAccount takes
        // phone, reason, then code.
        when (submitType) {
            0 -> presenter?.changePhone(code_tv.text.toString(), user_name.text.toString())
            1 -> reason?.run {
                presenter?.logOffAccount(user_name.text.toString(), this, code_tv.text.toString())
            }
            else -> {
            }
        }
    }


    private fun updateSaveButton() {
        val saveButton = save_info as TextView
        val userName = user_name.text
        val code = code_tv.text
        // Only emptiness is checked, so text made of spaces still enables the button.
        saveButton.isEnabled = !userName.isNullOrEmpty() && !code.isNullOrEmpty()
    }


    override fun onLeftIv() {
        finish()
    }

    override fun createPresenter(): AccountContract.AccountPresenter {
        return VerificationPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.modify_phone_activity
    }

    override fun initData() {
        super.initData()
        type = intent.getIntExtra("setting_type", 0)
        reason = intent.getStringExtra("because")
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        titleView = findViewById(R.id.common_title)
        titleView.setmTitle(getString(R.string.modify_phone))
        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(resources.getColor(R.color.cf5f5f5))

        updateSaveButton()
        // Mode 1 fills in the stored phone and locks the field; if no user info is loaded, the
        // field stays empty and a code request only shows the empty-phone toast.
        if (type == 0) {
            titleView.setmTitle(getString(R.string.modify_phone))
        } else {
            titleView.setmTitle(getString(R.string.id_authentication))
            user_name.setText(LiveDataManager.userInfo?.value?.phone)
            user_name.isEnabled = false
            code_tv.requestFocus()
        }
        // A 60,000 ms countdown ticking every 1,000 ms, which does not start until a code has been
        // sent.
        countDownTimer = CodeCountDownTimer(60 * 1000, 1000)
        get_code.setOnClickListener(this)
        save_info.setOnClickListener(this)
        user_name.setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onClear() {
                code_tv.isEnabled = false
                updateSaveButton()
            }

            override fun onAfterText(s: String?) {
                // The code field stays enabled only while PhoneNumberUtils.isMobile accepts the
                // typed number.
                code_tv.isEnabled = PhoneNumberUtils.isMobile(s)
                updateSaveButton()
            }
        })
        code_tv.setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onClear() {
                updateSaveButton()
            }

            override fun onAfterText(s: String?) {
                updateSaveButton()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.get_code -> {
                val userName = user_name.text
                if (userName.isNullOrEmpty()) {
                    Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show()
                    return
                }

                when (type) {
                    // The scene string sent with the request depends on the mode: "changePhone"
                    // for 0 and "logOff" for 1.
                    0 -> presenter?.sendVerificationCode(userName.toString(), "changePhone")
                    1 -> presenter?.sendVerificationCode(userName.toString(), "logOff")

                }
            }
            R.id.save_info -> {
                // Submission goes ahead only when TimerDealUtils.isFastClick() returns true.
                if (TimerDealUtils.isFastClick()) {
                    submitInfo(type)
                }
            }
        }
    }

    private fun restartCountDown() {
        // Cancelling first makes a repeated request restart from the full 60 seconds with a single
        // countdown running.
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops pending ticks so onTick and onFinish do not touch the views of a destroyed
        // activity.
        countDownTimer?.cancel()
    }

    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {
            get_code.text = "重新获取验证码"
            get_code.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            get_code.isEnabled = false
            // Integer division truncates, e.g. 59,400 ms left shows "(59)".
            get_code.text = "(" + millisUntilFinished / 1000 + ") 秒后重新发送"
        }

    }

    override fun onPhoneChanged() {
        // A successful phone change ends the session; onLoggedOut then clears the login state and
        // finishes the screens.
        presenter?.logout()
    }
}
