/*
 * Collects a reason for deleting the account before moving to the confirmation screen.
 * setupBecauseList fills a RecyclerView with seven fixed reasons. Tapping one stores it in
 * selectedReason and enables the save button. Saving checks that a reason exists, then opens
 * UnBindConfirmActivity for request 1 with the reason as "because". When that screen returns
 * RESULT_OK, onActivityResult closes this screen too, so both leave together.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.user.contract.CustomerBindContract
import com.statusbar.library.StatusBarUtil
import com.melvavel.common.adapter.BeacauseAdapter
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.presenter.AccountSafePresenter
import com.mitetra.base.base.BaseMvpActivity
import com.yanzhenjie.recyclerview.widget.DefaultItemDecoration
import kotlinx.android.synthetic.main.unbind_account_activity.*

class UnBindAccountActivity :
    BaseMvpActivity<CustomerBindContract.CustomerBindView, CustomerBindContract.CustomerBindPresenter>(),
    CustomerBindContract.CustomerBindView, CommonTitleView.OnTitleClickListener {
    private lateinit var mTitle: CommonTitleView

    override fun createPresenter(): CustomerBindContract.CustomerBindPresenter {
        return AccountSafePresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.unbind_account_activity
    }

    override fun start() {

    }

    override fun initView() {
        super.initView()
        StatusBarUtil.setupStatusBar(this)
        mTitle = findViewById(R.id.common_title)
        mTitle.setmTitle(getString(R.string.unbind_account))
        mTitle.setmOnTitleClickListener(this)
        mTitle.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        setupBecauseList()
        initSaveButton()
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }

    // Required by the view contract; this screen does nothing with bind codes.
    override fun showBindCodes(bindCodes: ArrayList<BindCodeBean>?) {

    }

    // Null until the user taps a reason; the save click refuses to continue while it is null.
    private var selectedReason: String? = null

    // Built lazily once per activity. A LayoutManager may belong to only one RecyclerView, so it
    // must not be attached anywhere else.
    private val layoutManager by lazy {
        LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false
        )
    }

    private fun createItemDecoration() : RecyclerView.ItemDecoration? {
        return DefaultItemDecoration(ContextCompat.getColor(this, R.color.cf8f8fa))
    }

    private fun initSaveButton() {
        save_info.setOnClickListener {
            // Guards against saving with no reason chosen: a toast asks for one and nothing is
            // launched.
            if (selectedReason == null) {
                Toast.makeText(this, "请选择注销原因", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val intent = Intent(this, UnBindConfirmActivity::class.java)
            intent.putExtra("because", selectedReason)
            // Request code 1 must match the check in onActivityResult, or returning here will not
            // close this screen.
            startActivityForResult(intent, 1)
        }
    }

    private fun setupBecauseList() {
        val beacauseData = ArrayList<String>().apply {
            add("需要解绑手机号")
            add("需要解绑微信号")
            add("账号安全/隐私考虑了")
            add("账号重复，已有其他账号")
            add("购物中遇到不好的体验")
            add("无购物需求")
            add("其他")
        }

        val beacauseAdatpter = BeacauseAdapter(R.layout.item_because_layout, beacauseData)
        because_rv.apply {
            // Qualified because inside apply the bare name means the RecyclerView's own
            // layoutManager property, not the lazy one above.
            layoutManager = this@UnBindAccountActivity.layoutManager
            adapter = beacauseAdatpter
            beacauseAdatpter.setOnClickIndexListener(object :
                BeacauseAdapter.OnClickIndexListener {
                override fun onClickIndex(item: String) {
                    selectedReason = item
                    // The button is enabled from the first tap on; later taps only replace the
                    // stored reason.
                    save_info.isEnabled = true
                }
            })
            createItemDecoration()?.let { decoration ->
                because_rv.addItemDecoration(decoration)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // UnBindConfirmActivity sets RESULT_OK from its cancel button, so cancelling there closes
        // this screen as well. Any other result or request code keeps it open.
        if (resultCode == RESULT_OK && requestCode == 1) {
            finish()
        }
    }
}
