/*
 * Collects a new password twice and keeps the confirm button enabled only while both fields have
 * text. When the two entries match, the password is sent through the presenter's cancelCharge
 * call. Views are fetched through an id-keyed cache, so the repeated lookups in the text callbacks
 * reach findViewById only once per found id. onRefreshDone is the only ChargeView callback with a
 * body: it shows a toast and closes the screen.
 */
package com.melvavel.minemodule.activity

import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.melvavel.common.bean.ChargeDetailBean
import com.melvavel.common.bean.FronzenBean
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import app.shop.user.contract.ChargeContract
import com.melvavel.minemodule.presenter.ChargePresenter
import com.mitetra.base.base.BaseMvpActivity

import app.ui.common.util.ToastUtil
import com.statusbar.library.StatusBarUtil

class ModifyPwdActivity : BaseMvpActivity<ChargeContract.ChargeView, ChargeContract.ChargePresenter2>(), ChargeContract.ChargeView,
    View.OnClickListener, CommonTitleView.OnTitleClickListener {

    /**
     * 顶部标题
     */
    private lateinit var titleView: CommonTitleView
    

    override fun start() {
    }

    override fun createPresenter(): ChargeContract.ChargePresenter2 {
        return ChargePresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.charge_activity_layout
    }

    override fun initView() {
        super.initView()
        titleView = findViewById(R.id.common_title)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.c3))
        titleView.setmTitle("修改密码")
        titleView.setmOnTitleClickListener(this)
        (findCachedView(R.id.confirm) as TextView).setOnClickListener(this)
        (findCachedView(R.id.pwd) as ClearEditText).setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            // Both fields use the same listener logic, so clearing or typing in either one
            // re-evaluates the button.
            override fun onClear() {
                updateConfirmEnabled()
            }
            override fun onAfterText(text: String?)  {
                updateConfirmEnabled()
            }
        })
        (findCachedView(R.id.confirm_pwd) as ClearEditText).setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onClear() {
                updateConfirmEnabled()
            }
            override fun onAfterText(text: String?)  {
                updateConfirmEnabled()
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.confirm -> {
                // 获取输入的密码和确认密码
                val pwd = (findCachedView(R.id.pwd) as ClearEditText).text
                // 进行校验，如果新的密码和确认密码为空，不进行确认
                if (pwd.isNullOrEmpty()) {
                    // The click itself is guarded here, independent of the button's enabled state.
                    return
                }
                val confirmPwd = (findCachedView(R.id.confirm_pwd) as ClearEditText).text
                if(confirmPwd.isNullOrEmpty()) {
                    return
                }
                // The texts are compared by content after conversion to String. For example, "abc"
                // and "abc " differ, so trailing spaces count.
                if(pwd.toString() == confirmPwd.toString()) {


                    // 提交密码修改的请求
                    presenter?.cancelCharge(pwd.toString())

                } else {
                    Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    override fun showChargeDetail(chargeDetailBean: ChargeDetailBean?) {

    }

    override fun showFrozen(fronzenBean: FronzenBean?) {

    }

    override fun onRefreshDone() {
        ToastUtil.show("修改成功")
        finish()
    }


    /**
     * 修改更新密码按钮展示状态
     */
    private fun updateConfirmEnabled() {
        val confirmButton = findCachedView(R.id.confirm) as TextView
        // 获得当前新密码和确认密码
        val pwd = (findCachedView(R.id.pwd) as ClearEditText).text
        val confirmPwd = (findCachedView(R.id.confirm_pwd) as ClearEditText).text
        // Only emptiness is checked here; whether the entries match is decided on click. Until the
        // first text change, the enabled state comes from the layout.
        confirmButton.isEnabled = !pwd.isNullOrEmpty() && !confirmPwd.isNullOrEmpty()
    }

    /**
     * Initialized at construction, so the cache exists before initView first calls findCachedView.
     */
    private var viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // Only non-null results are stored, so an id with no view is looked up again on every
        // call.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
