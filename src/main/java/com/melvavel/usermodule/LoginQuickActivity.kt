/*
 * Quick-login screen that inflates login_quick_activity and binds its phone, policy and three
 * login-option TextViews. initData and start do nothing, and no click handlers are attached.
 */
package com.melvavel.usermodule

import android.os.Build
import android.widget.TextView
import androidx.annotation.RequiresApi
import com.mitetra.base.basenew.BaseActivity

class LoginQuickActivity : BaseActivity() {
    private lateinit var phone:TextView;
    private lateinit var loginNow:TextView;//换个手机号登录
    private lateinit var policyTv:TextView;
    private lateinit var loginWx:TextView;//微信登录
    private lateinit var loginOne:TextView;//本机号码一键登录
    override fun getLayoutId(): Int {
     return R.layout.login_quick_activity
    }

    override fun initData() {
        
    }

    /**
     * The annotation marks initView as needing API 26 or higher for lint checks.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun initView() {
        phone = findViewById(R.id.phone)
        loginNow = findViewById(R.id.login_now)
        policyTv = findViewById(R.id.policy_tv)
        loginWx = findViewById(R.id.login_wx)
        loginOne = findViewById(R.id.login_one)
    }

    override fun start() {

    }
}
