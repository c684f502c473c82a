/*
 * Screen that checks the logged-in user by SMS code and then opens the phone settings screen.
 * initView sets up the title bar, buttons and code field, and shows the phone from
 * LiveDataManager.userInfo in masked form. The get-code button asks the presenter to send a code.
 * The presenter's onCodeSent callback then starts a 60-second countdown that locks that button.
 * Save passes the typed code to the presenter, and its onCodeChecked callback opens
 * CommonPhoneActivity. onDestroy cancels the countdown.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.net.Uri
import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.MutableLiveData

import com.melvavel.common.bean.UserInfo
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.presenter.VerificationPresenter
import com.mitetra.base.base.BaseMvpActivity

import com.statusbar.library.StatusBarUtil
import app.shop.user.contract.AccountContract.AccountPresenter
import app.shop.user.contract.AccountContract.AccountView

import kotlinx.android.synthetic.main.verification_activity.*

class VerificationActivity : BaseMvpActivity<AccountView, AccountPresenter>(), AccountView, CommonTitleView.OnTitleClickListener, View.OnClickListener {


    // Created in initView; the nullable type means the cancel and start calls are skipped if no
    // timer exists yet.
    private var codeTimer: CodeCountDownTimer? = null
    private lateinit var mTitle: CommonTitleView
    // Shared user LiveData; its value can be null, so every phone read goes through ?. and may
    // produce null.
    private lateinit var userInfo: MutableLiveData<UserInfo>

    override fun createPresenter(): AccountPresenter {
        // The presenter returned here receives the send and check requests made in onClick and
        // answers through the AccountView callbacks below.
        return VerificationPresenter()
    }

    override fun onCodeChecked() {


        // Called by the presenter once the entered code is accepted; finish() is not called, so
        // this screen stays on the back stack.
        val intent = Intent(this, CommonPhoneActivity::class.java)
        intent.putExtra("setting_type", 0)
        startActivity(intent)
    }


    override fun attachLayoutRes(): Int {
        return R.layout.verification_activity
    }

    override fun initData() {
        super.initData()

    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        mTitle = findViewById(R.id.common_title)
        mTitle.setmTitle(getString(R.string.verification_people))
        mTitle.setmOnTitleClickListener(this)
        findViewById<View>(R.id.get_code).setOnClickListener(this)
        findViewById<View>(R.id.save_info).setOnClickListener(this)
        // 60000 ms total with a tick every 1000 ms gives about one onTick per second for a minute
        // before onFinish runs.
        codeTimer = CodeCountDownTimer(60000, 1000)
        mTitle.setCommonTitleBg(resources.getColor(R.color.cf5f5f5))
        userInfo = LiveDataManager.userInfo
        // FontUtils.getStarMobile formats the phone for display; when no user is loaded it
        // receives null.
        user_phone.text = FontUtils.getStarMobile(userInfo.value?.phone)
        // Clearing and typing both recompute the save button, so its enabled state follows the
        // field's content.
        findViewById<ClearEditText>(R.id.verification_et).setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onClear() {
                updateSaveButton()
            }

            override fun onAfterText(s: String?) {
                updateSaveButton()
            }

        })
        findViewById<TextView>(R.id.save_info).setOnClickListener(this)

        findViewById<ImageView>(R.id.service_iv).setOnClickListener { showCallDialog() }
        // Runs once after setup so the save button starts disabled while the field is empty.
        updateSaveButton()
    }

    // Save stays disabled until a code has been entered
    private fun updateSaveButton() {
        this.findViewById<TextView>(R.id.save_info).isEnabled = !findViewById<ClearEditText>(R.id.verification_et).text.isNullOrEmpty()
    }

    override fun onCodeSent() {
        restartCountDown()

    }

    private fun restartCountDown() {
        // Cancel before start, so a second send restarts the full 60 seconds instead of running
        // two timers on the same button.
        codeTimer?.cancel()
        codeTimer?.start()
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.get_code) {
            // The request goes ahead only when TimerDealUtils.isFastClick() returns true;
            // otherwise the tap is dropped.
            if (!TimerDealUtils.isFastClick()) return
            // The same "verification" argument is passed here and to checkVerificationCode below.
            this.getPresenter()?.sendVerificationCode(userInfo.value?.phone.toString(), "verification")

        } else if (id == R.id.save_info) {
            if (!TimerDealUtils.isFastClick()) return
            val code = this.findViewById<ClearEditText>(R.id.verification_et).text.toString()
            // Repeats the empty-field check that updateSaveButton makes, in case the tap arrives
            // while the field is empty.
            if (code.isEmpty()) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            this.getPresenter()?.checkVerificationCode(userInfo.value?.phone, "verification", code)
        }
    }

    // Counts down on the get-code button until a new code may be requested
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            // Runs after the full countdown and re-enables the button that every onTick disabled.
            get_code!!.text = "重新获取验证码"
            get_code!!.isEnabled = true
        }

        override fun onTick(millisUntilFinished: Long) {
            get_code!!.isEnabled = false
            // Integer division drops the fraction, so 45300 ms left shows as 45.
            get_code!!.text = "(" + millisUntilFinished / 1000 + ") " + "秒后重新发送"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops any pending ticks from writing to the button after the activity is
        // destroyed.
        codeTimer?.cancel()
    }

    private fun showCallDialog() {
        // OK opens the dialer with the number filled in (ACTION_DIAL does not place the call).
        // Both buttons dismiss the dialog.
        val dialog: CommonDialog = CommonDialog(this)
        dialog.setTitle("提示")
        dialog.setContent("确定要拨打电话：4005550100\n请在工作时间(8:00-21:00)拨打电话哦~")
                .setCancelTxt(this!!.getResources().getString(R.string.cancel))
                .setOkTxt(this!!.getResources().getString(R.string.agree))
                .setOnClickListener(object : CommonDialog.OnTxtClickListener {
                    override fun onOk() {
                        val intent = Intent(Intent.ACTION_DIAL)
                        intent.data = Uri.parse("tel:4005550100")
                        startActivity(intent)
                        dialog.dismiss()
                    }

                    override fun onCancel() {
                        dialog.dismiss()
                    }
                })
        dialog.build()

    }

    // The left title icon closes the screen. The remaining title and AccountView callbacks do
    // nothing on this screen.
    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun onAccountClosed() {

    }

    override fun start() {

    }

    override fun onPhoneChanged() {

    }

    override fun onLoggedOut() {

    }

}
