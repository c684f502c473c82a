/*
 * Shows the account-security screen with two rows: one opens the account-binding list and one
 * opens the account-cancellation screen. The binding row's subtitle tracks how many channels are
 * bound. The presenter's loadBindCodes runs from start() and again on every onRestart, so coming
 * back from the binding list fetches the count again. The view callback showBindCodes then
 * rewrites the subtitle.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import com.melvavel.common.view.CommonItem
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.CommonTitleView.OnTitleClickListener
import com.melvavel.minemodule.R
import app.shop.user.contract.CustomerBindContract
import app.shop.user.contract.CustomerBindContract.CustomerBindPresenter
import app.shop.user.contract.CustomerBindContract.CustomerBindView
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.presenter.AccountSafePresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil

/**
 * 账户安全界面
 * 包含 :账户绑定、账户注销
 */
class AccountSafeActivity :BaseMvpActivity<CustomerBindView,CustomerBindPresenter>(),CustomerBindView,OnTitleClickListener {
    /**
     * Assigned in initView; being lateinit, any access before initView throws.
     */
    private lateinit var titleView: CommonTitleView
    override fun createPresenter(): CustomerBindContract.CustomerBindPresenter {
        // The presenter is always read with ?. below, so a missing presenter silently skips the
        // reloads.
        return AccountSafePresenter()
    }


    override fun attachLayoutRes(): Int {
        return R.layout.account_safe_activity
    }

    /**
     * Neither row passes extras; each only opens its screen. Called once, at the end of initView.
     */
    private fun bindItemClicks(){
        findViewById<CommonItem>(R.id.count_bind_item).setOnClickCommonListener {
            startActivity(Intent(this,AccountBindListActivity::class.java))
        }

        findViewById<CommonItem>(R.id.count_unbind_item).setOnClickCommonListener {
            startActivity(Intent(this,UnBindAccountActivity::class.java))
        }
    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        titleView=findViewById(R.id.common_title)
        titleView.setmTitle(getString(R.string.account_safe))
        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(
            resources
                .getColor(R.color.cf5f5f5)
        )
        // Row titles are set here in code, overriding whatever the layout gives.
        findViewById<CommonItem>(R.id.count_bind_item).setTitle("账户绑定")
        findViewById<CommonItem>(R.id.count_unbind_item).setTitle("注销账号")

        bindItemClicks()


    }

    override fun onLeftIv() {
        finish()
    }

    /**
     * onRestart runs each time the stopped activity returns to the foreground, for example after
     * leaving AccountBindListActivity, so a changed binding count shows without a manual refresh.
     */
    public override fun onRestart() {
        super.onRestart()
        presenter?.loadBindCodes()
    }

    override fun start() {
        presenter?.loadBindCodes()
    }

    /**
     * The subtitle counts list entries; for example a list of 3 gives "3个渠道".
     */
    override fun showBindCodes(datas: ArrayList<BindCodeBean>?) {
        // A null or empty list clears the subtitle, so no count stays after every channel is
        // removed.
        if (!datas.isNullOrEmpty()){
            findViewById<CommonItem>(R.id.count_bind_item).setSubTitle(datas.size.toString()+"个渠道")
        } else {
            findViewById<CommonItem>(R.id.count_bind_item).setSubTitle("")
        }
    }

    /**
     * The right title icon has no action on this screen.
     */
    override fun onRightIv() {
    }

}
