/*
 * Runs the login screen: phone login with an SMS code, and WeChat login through the Umeng share
 * SDK. initView finds the views, builds the policy links and binds the listeners. Text watchers
 * and the agreement checkbox enable the code and login buttons. Each path builds a prefixed
 * payload string and passes it to the presenter's login. Results return through the view
 * callbacks: success posts an event and closes the screen, another reply opens phone binding with
 * the WeChat profile, and a list of accounts opens a chooser that logs in again by uid.
 */
package com.melvavel.usermodule

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.bean.UserCountBean
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.dialog.ManyCountDialog
import com.melvavel.common.event.LoginStatusEvent
import com.mitetra.base.utils.showToast
import com.melvavel.common.utils.PhoneNumberUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.NoLineCllikcSpan
import com.melvavel.common.web.WebNewActivity
import app.api.contract.PageContract.Presenter
import app.api.contract.PageContract.UserCountView
import com.melvavel.usermodule.presenter.LoginPresenter
import com.mitetra.base.MkhApplication
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.CommonUtil
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareConfig
import com.umeng.socialize.bean.SHARE_MEDIA

import com.statusbar.library.StatusBarUtil

import org.greenrobot.eventbus.EventBus

/**
 * Registered with ARouter under this path. The activity implements UserCountView itself, so
 * LoginPresenter reports results by calling the overrides further down.
 */
@Route(path = "/user/LoginActivity")
class LoginActivity : BaseMvpActivity<UserCountView, Presenter>(), View.OnClickListener, CommonTitleView.OnTitleClickListener, UserCountView {

    private lateinit var selectView: ImageView
    private lateinit var userNameView: ClearEditText
    private lateinit var userCodeView: ClearEditText
    private lateinit var policyView: TextView
    private lateinit var loginOneView: TextView
    private lateinit var loginWxView: TextView
    private lateinit var loginView: TextView
    private lateinit var getCodeView: TextView
    private lateinit var titleView: CommonTitleView
    /**
     * Created in bindListeners and null before it. It is started only through restartCountDown.
     */
    private var countDownTimer: CodeCountDownTimer? = null

    override fun createPresenter(): Presenter {
        return LoginPresenter()
    }

    override fun start() {
    }
    /**
     * onComplete copies each profile field WeChat returned into userInfo, renaming the keys, then
     * logs in with a WX-prefixed payload; cancel and error only show a toast pointing to SMS
     * login.
     */
    var  authListener =  object : UMAuthListener {
        override fun onComplete(platform: SHARE_MEDIA, action: Int, data: MutableMap<String, String>) {
            data.get("gender")?.let { userInfo.set("gender", it) }
            data.get("openid")?.let { userInfo.set("wxOpenid", it) }
            data.get("name")?.let { userInfo.set("nickName", it) }
            data.get("unionid")?.let { userInfo.set("wxUnionid", it) }
            data.get("iconurl")?.let { userInfo.set("avatar", it) }

            // For an openid of "abc" this gives WX@{"wxOpenid":"abc","type":1}.
            var code = "WX@{\"wxOpenid\":\""+data.get("openid")+"\",\"type\":1}"
            presenter?.login("mobile", code)
        }

        override fun onCancel(platform: SHARE_MEDIA, action: Int) {
            showToast(this@LoginActivity,"微信授权取消了，请试试直接用手机验证码登录吧")
        }

        override fun onStart(platform: SHARE_MEDIA) {
        }

        override fun onError(platform: SHARE_MEDIA, action: Int, t: Throwable) {
            showToast(this@LoginActivity,"微信授权失败了，请试试直接用手机验证码登录吧")
        }

    }

    /**
     * An inner class, so it can reach getCodeView directly. Each tick disables the button and
     * shows whole seconds left, for example 59400 ms shows "(59) s"; the button is re-enabled when
     * the timer finishes.
     */
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval)  {
        override fun onFinish() {
            getCodeView.text = "重新获取验证码"
            getCodeView.isEnabled = true
        }
        override fun onTick(millisUntilFinished: Long) {
            getCodeView.isEnabled = false
            getCodeView.text = "(${millisUntilFinished / 1000}) s"

        }
    }

    private fun bindListeners() {
        StatusBarUtil.setup(this)
        StatusBarUtil.setColor(this, this.resources.getColor(R.color.c3))
        // Both buttons start disabled; the watchers below enable them once the input qualifies.
        getCodeView.isEnabled = false
        loginView.isEnabled = false
        getCodeView.setOnClickListener(this)
        loginView.setOnClickListener(this)
        loginWxView.setOnClickListener(this)
        loginOneView.setOnClickListener(this)
        titleView.setmOnTitleClickListener(this)
        selectView.setOnClickListener(this)
        userNameView.setmOnClearClickLister(object: ClearEditText.OnClearClickLister{
            override fun onAfterText(s: String?) {
                // The code button follows PhoneNumberUtils.isMobile on every edit, so it is
                // enabled only while the field holds a number that check accepts.
                getCodeView.isEnabled = PhoneNumberUtils.isMobile(s)
                refreshLoginButton()
            }

            override fun onClear() {
                getCodeView.isEnabled = false
                refreshLoginButton()
            }
        })
        userCodeView.setmOnClearClickLister(object: ClearEditText.OnClearClickLister{
            override fun onAfterText(s: String?) {
                refreshLoginButton()
            }

            override fun onClear() {
                refreshLoginButton()
            }
        })
        // Sixty seconds with one-second ticks. Built here but not started; dismissDialog starts
        // it.
        countDownTimer = CodeCountDownTimer(60 * 1000, 1000)
    }

    /**
     * Login is enabled only when both fields are non-empty and the agreement box is ticked. The
     * infix `and` evaluates all three operands.
     */
    private fun refreshLoginButton() {
        loginView.isEnabled = userNameView.text.isNullOrEmpty().not() and
                userCodeView.text.isNullOrEmpty().not() and
                (selectView.isSelected)

    }

    /**
     * A given url opens directly. Otherwise the module code asks the presenter for page config,
     * whose pageUrl is JSON parsed into PageUrl and its h5 opened. An empty pageUrl, or both
     * arguments null, opens nothing.
     */
    private fun openPageByConfig(url: String?, moudleCode: String?, pageType: String?) {
        if (url != null) {
            startWebPage(pageType, url)
        } else if (moudleCode != null) {
            presenter?.loadPageConfig(moudleCode) {
                val result = it.pageUrl
                if(TextUtils.isEmpty(result)){
                    return@loadPageConfig
                }
                val pageUrlBean = Gson().fromJson(result, PageUrl::class.java)
                startWebPage(pageType, pageUrlBean.h5)
            }
        }
    }


    /**
     * WebNewActivity receives the address and page type as the "intent_url" and "page_type"
     * extras.
     */
    private fun startWebPage(pageType: String?, url: String?) {
        val intent = Intent(this, WebNewActivity::class.java)
        val bundle = Bundle()
        bundle.putString("intent_url", url)
        bundle.putString("page_type", pageType)
        intent.putExtras(bundle)
        startActivity(intent)
    }


    /**
     * Appends two tappable, coloured titles after the login_policy text. They open the pages for
     * module codes hy018 and hy017. nameSpan is reassigned before each block, so every span covers
     * exactly the string it is set on.
     */
    private fun initPolicyText() {
        val sp = SpannableStringBuilder(getString(R.string.login_policy))
        var nameSpan: SpannableString?
        SpannableString("《悦享用户服务协议》、").also { nameSpan = it }.apply {
            setSpan(object : NoLineCllikcSpan() {
                override fun onClick(widget: View) {
                    Toast.makeText(this@LoginActivity, "悦享用户服务协议", Toast.LENGTH_SHORT).show()
                    openPageByConfig(null, "hy018", "login_service")
                }
            }, 0, nameSpan!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#865EF3")), 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        sp.append(nameSpan)
        SpannableString("《悦享用户隐私声明》").also { nameSpan = it }.apply {
            setSpan(object : NoLineCllikcSpan() {
                override fun onClick(widget: View) {
                    Toast.makeText(this@LoginActivity, "悦享用户隐私声明", Toast.LENGTH_SHORT).show()
                    openPageByConfig(null, "hy017", "login_private")
                }
            }, 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#865EF3")), 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        sp.append(nameSpan)
        // A transparent highlight hides the tap background. LinkMovementMethod is needed for the
        // clickable spans to receive taps at all.
        policyView.highlightColor = 0x00FFFFFF
        policyView.movementMethod = LinkMovementMethod.getInstance()
        policyView.text = sp
    }

    /**
     * Cancelling first makes a repeated request restart from the full minute.
     */
    private fun restartCountDown() {
        countDownTimer?.cancel()
        countDownTimer?.start()
    }

    /**
     * Turns field text into a JSON value for the login payloads; null text counts as empty. For
     * example "0" stays bare, while "0426" becomes "\"0426\"".
     */
    private fun jsonValue(text: CharSequence?): String {
        val s = text?.toString() ?: ""
        // Digit-only input without a leading zero goes in as a bare JSON number, so "13800000000"
        // stays unquoted.
        // Anything else, including an empty field, becomes a quoted and escaped JSON string, so
        // quotes typed by the user cannot break the payload built from it.
        return if (s.isNotEmpty() && (s.length == 1 || s[0] != '0') && s.all { it in '0'..'9' }) s else Gson().toJson(s)
    }

    /**
     * Shows the same two policy links, in another colour, in a confirmation dialog. It is reached
     * only from a WeChat tap made while the box is unticked.
     */
    private fun showAgreementDialog() {
        val sp = SpannableStringBuilder(getString(R.string.login_xieyi))
        var nameSpan: SpannableString?
        SpannableString("《悦享用户服务协议》、").also { nameSpan = it }.apply {
            setSpan(object : NoLineCllikcSpan() {
                override fun onClick(widget: View) {
                    openPageByConfig(null, "hy018", "login_service")
                }
            }, 0, nameSpan!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FF3E00")), 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
        sp.append(nameSpan)
        SpannableString("《悦享用户隐私声明》").also { nameSpan = it }.apply {
            setSpan(object : NoLineCllikcSpan() {
                override fun onClick(widget: View) {
                    openPageByConfig(null, "hy017", "login_private")
                }
            }, 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(Color.parseColor("#FF3E00")), 0, nameSpan!!.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        sp.append(nameSpan)
        val dialog = CommonDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setContent(sp)
                .setCancelTxt(resources.getString(R.string.cancel))
                .setOkTxt(resources.getString(R.string.agree))
                .setOnClickListener(object : CommonDialog.OnTxtClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // Ticking the box here lets later WeChat taps skip this dialog.
                        selectView.isSelected = true
                        startWeixinLogin()
                        dialog.dismiss()
                    }
                })
        dialog.build()
    }

    /**
     * The config is set before the fetch so it applies to this request; the result arrives at
     * authListener.
     */
    private fun startWeixinLogin(){
        UMShareAPI.get(MkhApplication.getContext2()).setShareConfig(UMShareConfig().isNeedAuthOnGetUserInfo(true))
        UMShareAPI.get(MkhApplication.getContext2()).getPlatformInfo(this@LoginActivity, SHARE_MEDIA.WEIXIN, authListener)
    }

    /**
     * Filled by authListener and read by showNetworkError. A key is absent when WeChat returned no
     * such field, so that extra is then null.
     */
    var userInfo: HashMap<String, String> = HashMap()

    override fun initData() {
    }

    /**
     * The views must be assigned before initPolicyText and bindListeners, which use these lateinit
     * fields; the reverse order would throw UninitializedPropertyAccessException.
     */
    override fun initView() {
        super.initView()
        selectView = findViewById(R.id.is_select)
        userNameView = findViewById(R.id.user_name)
        userCodeView = findViewById(R.id.user_pwd)
        policyView = findViewById(R.id.policy_tv)
        loginOneView = findViewById(R.id.login_one)
        loginWxView = findViewById(R.id.login_wx)
        loginView = findViewById(R.id.login)
        getCodeView = findViewById(R.id.get_code)
        titleView = findViewById(R.id.title)
        titleView.setLeftVisiable(View.GONE)
        titleView.setRightIv(R.mipmap.close)
        titleView.setmTitle("登录/注册")
        initPolicyText()
        bindListeners()

    }

    /**
     * This view callback starts the sixty-second resend countdown.
     */
    override fun dismissDialog() {
        restartCountDown()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.login_one -> {
                startActivity(Intent(this, LoginQuickActivity::class.java))
            }
            R.id.login -> {
                // The tap is handled only when TimerDealUtils.isFastClick() returns true.
                if(!TimerDealUtils.isFastClick()){
                    return
                }
                // The payload is the "SMS@" prefix plus a JSON object with type 1. The phone and
                // code go through jsonValue, so a digit-only entry without a leading zero is sent
                // as a number and anything else as a quoted string.
                var code = "SMS@{\"type\": 1,\"phone\":" +  jsonValue(userNameView.text) + ",\"code\":" +  jsonValue(userCodeView.text) + "}"
                // For phone 13800000000 and code 0426 this sends SMS@{"type":
                // 1,"phone":13800000000,"code":"0426"}.
                presenter?.login("mobile", code)
            }
            R.id.get_code -> {
                // An empty field has length 0, so it shows the toast and stops. Any other input
                // goes to loadUserCount, whose reply reaches showUserCounts.
                if (userNameView.text?.isEmpty() == true) {
                    if (userNameView.text.toString().trim().length != 11) {
                        showToast(this,"请输入正确的手机号码")
                        return
                    }
                }
                presenter?.loadUserCount(userNameView.text.toString())
            }
            R.id.login_wx -> {
                // WeChat login starts only if both the Umeng install check and CommonUtil's check
                // pass.
                val isInstalled = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN)
                if(isInstalled && CommonUtil.isWeixinAvilible(this)){
                    if (selectView.isSelected) {
                        startWeixinLogin()
                    } else {
                        showAgreementDialog()
                    }
                }else {
                    showToast(this, "当前设备未安装微信或微信版本过低")
                }
            }
            R.id.is_select -> {
                // Toggling the box re-evaluates the login button at once.
                selectView.isSelected = !selectView.isSelected
                refreshLoginButton()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelled so no tick touches the views after the activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun onLeftIv() {
    }

    /**
     * The close icon set in initView sits on the right, so this is the screen's exit; the left
     * icon is hidden.
     */
    override fun onRightIv() {
        finish()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_login
    }

    /**
     * Lets the presenter read the typed phone number.
     */
    override fun getUserName(): String? {
        return userNameView.text.toString()
    }

    override fun showEmptyState() {//登录成功
        // Subscribers to LoginStatusEvent learn of the success before this screen closes.
        EventBus.getDefault().post(LoginStatusEvent("success"))
        finish()
    }

    override fun showNetworkError() {//微信未绑定手机号
        // Passes the collected WeChat profile to BindPhoneActivity and closes this screen.
        val intent = Intent(this, BindPhoneActivity::class.java)
        intent.putExtra("gender", userInfo.get("gender"))
        intent.putExtra("wxOpenid", userInfo.get("wxOpenid"))
        intent.putExtra("nickName", userInfo.get("nickName"))
        intent.putExtra("wxUnionid", userInfo.get("wxUnionid"))
        intent.putExtra("avatar", userInfo.get("avatar"))
        startActivity(intent)
        finish()
    }

    override fun showUserCounts(list: List<UserCountBean>) {
        // The list is copied into an ArrayList, the form handed to setContent.
        var list2 = ArrayList<UserCountBean>()
        list2.addAll(list)
        var dialog = ManyCountDialog(this)
        dialog.setContent(list2)
        dialog.show()
        var call = object : ManyCountDialog.OnCallBack {
            override fun onCall(item: UserCountBean) {
                dialog.dismiss()
                // Type 2 logs in as the chosen account. For phone 13800000000 and userId 42 this
                // gives SMS@{"type": 2,"phone":13800000000,"uid":42}.
                var code = "SMS@{\"type\": 2,\"phone\":" +  jsonValue(userNameView.text) + ",\"uid\":" + item.userId + "}"
                presenter?.login("mobile", code)
            }
        }
        // The callback is attached after show; the dialog closes before the login request is made.
        dialog.setCallBack(call)
    }
}
