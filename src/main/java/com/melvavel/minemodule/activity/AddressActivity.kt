/*
 * Lists the user's delivery addresses and lets them be added, edited, deleted or made default.
 * loadAddresses runs from start(), after a successful default change, and on each
 * RefreshOrderAddressEvent, which EventBus delivers because useEventBus returns true. Every result
 * lands in showLocations, which switches the MultipleStatusView between its empty and content
 * states. The adapter is built on the first non-empty result and refilled with setList afterwards.
 * Adding and editing both route through ARouter to /app/AddLocationActivity, and editing passes
 * the chosen bean under "mylocation". Deleting waits for confirmation in a CommonDialog.
 */
package com.melvavel.minemodule.activity

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.dialog.CommonDialog
import com.melvavel.common.event.RefreshOrderAddressEvent
import com.melvavel.common.view.CommonTitleView
import com.melvavel.common.view.CommonTitleView.OnTitleClickListener
import com.melvavel.minemodule.R
import com.melvavel.minemodule.adapter.AddressAdapter
import app.shop.user.contract.AddressContract.AddressPresenter2
import app.shop.user.contract.AddressContract.AddressView
import com.melvavel.minemodule.presenter.AddressPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.statusbar.library.StatusBarUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *地址界面
 */
class AddressActivity : BaseMvpActivity<AddressView,AddressPresenter2>() ,AddressView,
    OnTitleClickListener {
    private lateinit var titleView: CommonTitleView
    private lateinit var recyclerView: RecyclerView
    private lateinit var addTextView: TextView
    private lateinit var titleLayout: RelativeLayout
    /**
     * Stays null until the first non-empty list arrives; showLocations uses this null check to
     * choose between building the list and refilling it.
     */
    private var adapter: AddressAdapter? =null

    override fun createPresenter(): AddressPresenter2 {
        return AddressPresenter()
    }

    /**
     * A null location gives location?.id == null, which is handed to deleteAddress as is. Both
     * buttons dismiss the dialog, and build() is called only after the texts and listener are set.
     */
    private fun showDeleteDialog(location: MyLocationBean?){
        val dialog=CommonDialog(this)
        dialog.setTitle("温馨提示")
        dialog.setContent(resources.getString(R.string.delete_address_tip))
            .setCancelTxt(resources.getString(R.string.cancel))
            .setOkTxt(resources.getString(R.string.ok))
            .setOnClickListener(object :CommonDialog.OnTxtClickListener{
                override fun onOk() {
                    // If the presenter is null, the delete is skipped but the dialog still closes.
                    presenter?.deleteAddress(location?.id)
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }

            })
        dialog.build()
    }

    /**
     * true reloads the list through start(); false leaves the shown list unchanged.
     */
    override fun showDefaultResult(boolean: Boolean) {
        if (boolean) start()
    }

    override fun onAddressSaved() {
        finish()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.address_activity
    }

    override fun initView() {
        super.initView()
        titleView=findViewById(R.id.title)
        recyclerView=findViewById(R.id.address_rv)
        addTextView=findViewById(R.id.add_address_tv)

        titleLayout=findViewById(R.id.title_rl)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, resources.getColor(R.color.cf6f6f6))
        StatusBarUtil.setPaddingTop(this, titleView)

        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(
            resources
                .getColor(R.color.trac)
        )
        titleView.setmTitle("收货地址")
        addTextView.setOnClickListener {
            // Navigates with no extras, the same as the empty-state button, so the target screen
            // gets no address to edit.
            ARouter.getInstance().build("/app/AddLocationActivity").navigation()
        }

        setupPlaceholder()

    }

    override fun onLeftIv() {
        finish()
    }

    /**
     * Has no body; the empty state is handled entirely in showLocations.
     */
    private fun setupPlaceholder() {
    }

    override fun onRightIv() {

    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the reload and the view updates it
     * causes start there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAddress(event: RefreshOrderAddressEvent){
        presenter?.loadAddresses()
    }

    /**
     * Nothing is reloaded on resume; fresh data depends on the refresh event and on start().
     */
    public override fun onResume() {
        super.onResume()
    }

    override fun start() {
        presenter?.loadAddresses()
    }

    override fun showLoading(timer: Int?) {

    }

    override fun hideLoading() {

    }


    override fun showLocations(locations: ArrayList<MyLocationBean>?) {
        // In the empty state the bottom add button is hidden, and the add_location view inside the
        // status view gets a click listener. That listener is set again on every empty result.
        if (locations.isNullOrEmpty()){
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showEmpty()
            findViewById<TextView>(R.id.add_address_tv).visibility=View.GONE
            findViewById<MultipleStatusView>(R.id.multipleStatusView).findViewById<TextView>(R.id.add_location)
                .setOnClickListener {
                    ARouter.getInstance().build("/app/AddLocationActivity").navigation()
                }
        }else{
            findViewById<MultipleStatusView>(R.id.multipleStatusView).showContent()
            findViewById<TextView>(R.id.add_address_tv).visibility=View.VISIBLE
            // The item listener is attached only here, once, together with the adapter; later
            // lists reuse both.
            if (adapter == null) {
                val layoutManager=LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false)
                adapter = AddressAdapter(R.layout.item_address_layout,locations)
                recyclerView.layoutManager=layoutManager
                recyclerView.adapter=adapter
                adapter?.setOnAddressItemClickListener(object :AddressAdapter.OnAddressItemClickListener{
                    override fun onEdit(bean: MyLocationBean?) {
                        ARouter.getInstance().build("/app/AddLocationActivity")
                            .withSerializable("mylocation",bean)
                            .navigation()
                    }

                    override fun onDelete(bean: MyLocationBean?) {
                        showDeleteDialog(bean)
                    }

                    override fun onSetDefault(bean: MyLocationBean?) {
                        // Toggles the flag: isDefault 0 sends 1, and any other value sends 0, e.g.
                        // 1 → 0. A null bean also gives 0, but the call below is then skipped
                        // because the id is null.
                        var default=if (bean?.isDefault==0) 1 else 0
                        bean?.id?.let { presenter?.updateDefault(it,default) }
                    }


                })

            } else {
                // Replaces the adapter's rows with the new list instead of building a new adapter.
                adapter?.setList(locations)
            }
        }

    }

    override fun useEventBus(): Boolean {
        return true
    }

}
