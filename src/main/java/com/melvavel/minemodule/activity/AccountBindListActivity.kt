/*
 * Lists the account's bind codes and lets the user remove one after confirming in a dialog.
 * start() asks the presenter for the codes, and showBindCodes either shows an empty-state text or
 * fills the RecyclerView with a new adapter whose unbind callback opens the confirmation dialog.
 * Confirming passes the item's bindCode to the presenter's submitBind and closes the dialog, while
 * cancelling only closes it. The activity is also the title view's click listener: the left icon
 * finishes the screen and the right icon does nothing.
 */
package com.melvavel.minemodule.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import app.shop.user.contract.CustomerBindContract
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.CommonTitleView.OnTitleClickListener
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.BindListAdapter
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.presenter.AccountSafePresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil

class AccountBindListActivity : BaseMvpActivity<CustomerBindContract.CustomerBindView, CustomerBindContract.CustomerBindPresenter>(), CustomerBindContract.CustomerBindView, OnTitleClickListener {

    private fun showUnbindDialog(bindCodeBean: BindCodeBean) {
        // The dialog is configured with title, content, button texts and listener before build()
        // is called, and both buttons dismiss it.
        CommonDialog(this).let { dialog ->
            dialog.setTitle("解除绑定")
            dialog.setContent(resources.getString(R.string.bind_pay_tip))
                    .setCancelTxt(resources.getString(R.string.cancel))
                    .setOkTxt(resources.getString(R.string.ok))
                    .setOnClickListener(object : CommonDialog.OnTxtClickListener {
                        override fun onOk() {
                            presenter?.submitBind(bindCodeBean.bindCode)
                            dialog.dismiss()
                        }

                        override fun onCancel() {
                            dialog.dismiss()
                        }
                    })
            dialog.build()
        }
    }

    override fun createPresenter(): CustomerBindContract.CustomerBindPresenter = AccountSafePresenter()

    override fun attachLayoutRes(): Int = R.layout.account_bind_list_activity

    /**
     * A single lazily created vertical LinearLayoutManager is reused on every showBindCodes call.
     */
    private val layoutManager by lazy { LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false) }
    private lateinit var titleView: CommonTitleView
    override fun initView() {
        super.initView()
        StatusBarUtil.setLightMode(this)
        titleView = findViewById(R.id.common_title)
        titleView.let {
            it.setmTitle(getString(R.string.account_bind))
            it.setmOnTitleClickListener(this)
            it.setCommonTitleBg(resources.getColor(R.color.cf5f5f5))
        }


    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }

    override fun start() {
        presenter?.loadBindCodes()
    }

    override fun showBindCodes(list: ArrayList<BindCodeBean>?) {
        // Null and empty lists are treated the same: the list is hidden and the empty text is
        // shown.
        if (list.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.bind_rv).visibility = View.GONE
            findViewById<TextView>(R.id.empty_tv).visibility = View.VISIBLE
        } else {
            findViewById<RecyclerView>(R.id.bind_rv).visibility = View.VISIBLE
            findViewById<TextView>(R.id.empty_tv).visibility = View.GONE
            // Every call creates a new adapter and a new unbind listener, replacing any previous
            // ones on the RecyclerView.
            BindListAdapter(list).let {
                findViewById<RecyclerView>(R.id.bind_rv).run {
                    adapter = it
                    // The qualified reference is needed because, inside run, a bare layoutManager
                    // would mean the RecyclerView's own property.
                    layoutManager = this@AccountBindListActivity.layoutManager
                }
                it.setOnUnBindListener(object : BindListAdapter.OnUnBindListener{
                    override fun onUnbind(item: BindCodeBean) {
                        showUnbindDialog(item)
                    }
                })
            }
        }
    }
}
