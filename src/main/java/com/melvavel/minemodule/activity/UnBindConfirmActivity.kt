/*
 * This is the last confirmation step of account deletion. It shows the phone number formatted by
 * FontUtils.getStarMobile and a deletion agreement the user is asked to accept. The reason
 * received as "because" is kept in reason and forwarded to CommonPhoneActivity when the user
 * confirms. Confirming without ticking agree_iv opens a dialog with the same agreement text, and
 * its OK button also proceeds. Both agreement links fetch a page config through the presenter and
 * open the returned H5 address in WebNewActivity. Cancel returns RESULT_OK, which closes the
 * previous screen too.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import app.shop.user.contract.CustomerBindContract
import com.statusbar.library.StatusBarUtil
import com.google.gson.Gson
import com.melvavel.common.bean.PageUrl
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.NoLineCllikcSpan
import com.melvavel.common.web.WebNewActivity
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.presenter.AccountSafePresenter
import com.mitetra.base.base.BaseMvpActivity
import kotlinx.android.synthetic.main.unbind_account_confirm_activity.*

class UnBindConfirmActivity :
    BaseMvpActivity<CustomerBindContract.CustomerBindView, CustomerBindContract.CustomerBindPresenter>(),
    CustomerBindContract.CustomerBindView, CommonTitleView.OnTitleClickListener {
    private lateinit var mTitle: CommonTitleView
    // Null when the launching intent had no "because" extra; it is then forwarded as null.
    private var reason: String? = null

    override fun createPresenter(): CustomerBindContract.CustomerBindPresenter {
        return AccountSafePresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.unbind_account_confirm_activity
    }

    override fun start() {

    }

    override fun initData() {
        super.initData()
        reason = intent.getStringExtra("because")
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setupStatusBar(this)
        mTitle = findViewById(R.id.common_title)
        mTitle.setmTitle(getString(R.string.unbind_account))
        mTitle.setmOnTitleClickListener(this)
        mTitle.setCommonTitleBg(resources.getColor(R.color.cf5f5f5))
        showMaskedPhone()
        initAgreement()
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }

    override fun showBindCodes(bindCodes: ArrayList<BindCodeBean>?) {
    }

    private fun showMaskedPhone() {
        // Reads the current snapshot of the shared user info. With no user loaded, a null phone is
        // passed to getStarMobile.
        val userInfo = LiveDataManager.userInfo.value
        val phone = FontUtils.getStarMobile(userInfo?.phone)
        acount_phone.text = phone
    }

    private fun initAgreement() {
        agree_iv.setOnClickListener{
            // agree_iv acts as a checkbox; its selected state is the only record of consent.
            agree_iv.isSelected = !agree_iv.isSelected
        }
        confirm_tv.setOnClickListener{
            if (!agree_iv.isSelected) {
                // Without consent the dialog gives a second chance. It does not tick agree_iv, so
                // tapping confirm again asks again.
                showUnbindDialog()
                return@setOnClickListener
            }
            startPhoneVerify()
        }
        cancel_tv.setOnClickListener {
            // This RESULT_OK is what makes UnBindAccountActivity finish in its onActivityResult,
            // so cancelling leaves the whole deletion flow.
            setResult(RESULT_OK)
            finish()
        }
        val builder = SpannableStringBuilder()
        val loginPolicy = this.getString(R.string.login_policy)
        builder.append(loginPolicy)

        val register = SpannableString("《示例商城用户注销协议》")
        register.setSpan(object : NoLineCllikcSpan() {
            override fun onClick(widget: View) {
                openPageByType(code = "hy023", pageType = "exit_xieyi")
            }
        }, 0, register.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        register.setSpan(
            ForegroundColorSpan(Color.parseColor("#D1894A")), 0, register.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(register)
        // LinkMovementMethod is needed for the clickable span to receive taps on this TextView.
        xieyi_tv.movementMethod= LinkMovementMethod.getInstance()
        xieyi_tv.text= builder
    }


    private fun startPhoneVerify() {
        val intent = Intent(
            this@UnBindConfirmActivity,
            CommonPhoneActivity::class.java
        )
        intent.putExtra("setting_type", 1)
        intent.putExtra("because", reason)
        // Started without expecting a result, so this screen stays on the stack beneath the phone
        // check.
        startActivity(intent)
    }

    /**
     * 协议的跳转
     */
    private fun openPageByType(webUrl: String? = null, code: String? = null, pageType: String? = null) {
        // A direct webUrl takes precedence; the code is looked up through the presenter only when
        // webUrl is null.
        if (webUrl != null) {
            openWebPageWithType(pageType, webUrl)
        } else if (code != null) {
            // The page opens later, inside the callback. If there is no presenter, nothing
            // happens.
            getPresenter()?.loadPageConfig(code) { bean ->
                val paths = bean.pageUrl
                // An empty or null pageUrl opens nothing. Otherwise it is parsed as JSON into
                // PageUrl, and its h5 field is used as the address; malformed JSON makes Gson
                // throw.
                if (!TextUtils.isEmpty(paths)) {
                    val url = Gson().fromJson(
                        paths,
                        PageUrl::class.java
                    )
                    openWebPageWithType(pageType, url.h5)
                }
            }
        }
    }

    private fun openWebPageWithType(pageType: String?, webUrl: String?){
        val intent = Intent(this, WebNewActivity::class.java)
        val bundle = Bundle()
        // WebNewActivity receives the address and page type as bundle extras under these two keys.
        // webUrl may be null here.
        bundle.putString("intent_url", webUrl)
        bundle.putString("page_type",pageType)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    private fun showUnbindDialog() {
        // Builds its own copy of the agreement text from initAgreement, because the dialog needs
        // separate spans.
        val builder = SpannableStringBuilder()
        val loginPolicy = this.getString(R.string.login_policy)
        builder.append(loginPolicy)

        val register = SpannableString("《示例商城用户注销协议》")
        register.setSpan(object : NoLineCllikcSpan() {
            override fun onClick(widget: View) {
                Toast.makeText(this@UnBindConfirmActivity, "ddd", Toast.LENGTH_SHORT).show()
                openPageByType(code = "hy023", pageType = "exit_xieyi")
            }
        }, 0, register.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        register.setSpan(
            ForegroundColorSpan(Color.parseColor("#D1894A")), 0, register.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        builder.append(register)
        val b = CommonDialog(this)
        b.setTitle("温馨提示")
        b.setContent(builder)
            .setCancelTxt(resources.getString(R.string.cancel)).setOkTxt(resources.getString(R.string.agree))
            .setOnClickListener(object : CommonDialog.OnTxtClickListener {
                // Cancel only closes the dialog; consent and the screen stay as they were.
                override fun onCancel() {
                    b.dismiss()
                }

                override fun onOk() {
                    // OK counts as agreeing and goes straight to the phone check.
                    startPhoneVerify()
                    b.dismiss()
                }

            })
        b.build()
    }
}
