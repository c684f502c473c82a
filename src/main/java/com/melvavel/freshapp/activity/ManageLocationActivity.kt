/*
 * Lets the user pick a delivery address and returns it to the caller. ManagePresenter loads
 * addresses in start() and again whenever a RefreshOrderAddressEvent arrives. Results reach
 * showValidAddresses split into a deliverable list and a non-deliverable list, each in its own
 * RecyclerView. Only rows in the deliverable list can be selected, and the confirm button finishes
 * with that row under the key "select_address". Adding or editing opens AddLocationActivity, and
 * an edited row is passed under "mylocation".
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.shop.contract.AddressContract.AddressListPresenter
import app.shop.contract.AddressContract.AddressListView
import com.statusbar.library.StatusBarUtil
import com.classic.common.MultipleStatusView
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.event.RefreshOrderAddressEvent
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.adapter.ManageLocationAdapter
import com.melvavel.freshapp.presenter.ManagePresenter
import com.mitetra.base.base.BaseMvpActivity
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ManageLocationActivity : BaseMvpActivity<AddressListView, AddressListPresenter>(), AddressListView,
    CommonTitleView.OnTitleClickListener, View.OnClickListener {

    private lateinit var statusView: MultipleStatusView
    private lateinit var canUseRv: RecyclerView
    private lateinit var titleView: CommonTitleView
    private lateinit var addAddressTv: TextView
    private lateinit var selectAddressTv: TextView
    private lateinit var supportTv: TextView
    private lateinit var noSupportTv: TextView
    private lateinit var cantUseRv: RecyclerView
    /**
     * Stays null until a row in the deliverable list is tapped, and is reset on every reload. The
     * confirm button refuses to finish while it is null.
     */
    var selectedLocation: MyLocationBean? = null

    override fun createPresenter(): AddressListPresenter {
        return ManagePresenter()
    }


    override fun attachLayoutRes(): Int {
        return R.layout.manage_location_activity
    }

    override fun initView() {
        // super.initView runs before the views are looked up here.
        super.initView()
        statusView = findViewById(R.id.multipleStatusView)
        canUseRv = findViewById(R.id.can_use_rv)
        addAddressTv = findViewById(R.id.add_address)
        selectAddressTv = findViewById(R.id.select_address)
        cantUseRv = findViewById(R.id.cant_use_rv)
        supportTv = findViewById(R.id.support_tv)
        // Three colored HTML fragments form one sentence, with only the middle part in the
        // highlight color.
        val sourceString: String = "<font color='#666666'>以下地址在</font>" + "<font color='#FF3D00'>当下自提点</font>" + "<font color='#666666'>的送货范围</font>"
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists from API 24; older devices
        // use the single-argument form.
        val htmlString = if (Build.VERSION.SDK_INT >= 24) {
            Html.fromHtml(sourceString, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(sourceString)
        }
        supportTv.text = htmlString
        noSupportTv = findViewById(R.id.no_support_tv)
        titleView = findViewById(R.id.title)
        titleView.setmTitle(resources.getString(R.string.send_address))
        StatusBarUtil.setColor(this,resources.getColor(R.color.c3))
        StatusBarUtil.setLightMode(this)
        titleView.setmOnTitleClickListener(this)
        addAddressTv.setOnClickListener(this)
        selectAddressTv.setOnClickListener(this)
    }

    /**
     * Shows the status view's empty layout. That layout must contain a view with id add_location,
     * because the lookup result is used without a null check.
     */
    override fun onAddressValidated() {
        statusView.showEmpty()
        statusView.findViewById<TextView>(R.id.add_location).setOnClickListener {
            startActivity(Intent(this@ManageLocationActivity, AddLocationActivity::class.java))
        }
    }

    /**
     * Each list is rebuilt with a fresh adapter on every load; a null or empty list clears that
     * RecyclerView and hides its label.
     */
    override fun showValidAddresses(canSend: ArrayList<MyLocationBean>?, cantSend: ArrayList<MyLocationBean>?) {
        // Cleared first so that a row chosen in the previous adapter can't be returned after the
        // lists are rebuilt.
        selectedLocation = null
        if (canSend != null && canSend.isNotEmpty()){
            supportTv.visibility = View.VISIBLE
            // The cantSend block below runs after this one and may make noSupportTv visible again,
            // so the order of the two blocks decides its final state.
            noSupportTv.visibility = View.GONE
            val myLocationAdapter = ManageLocationAdapter(R.layout.item_manage_location_adapter, canSend)
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            canUseRv.adapter = myLocationAdapter
            canUseRv.layoutManager = layoutManager

            myLocationAdapter.setStatusListener(object : ManageLocationAdapter.StatusListener{
                override fun onStatusItem(data: MyLocationBean, position: Int) {
                    // The selection is kept both in the adapter for display and here for the
                    // confirm button; a reload replaces the adapter and clears selectedLocation.
                    myLocationAdapter.setSelectedPosition(position)
                    selectedLocation = data
                }

                override fun onEditItem(data: MyLocationBean) {
                    val intent = Intent(this@ManageLocationActivity, AddLocationActivity::class.java)
                    val bundle = Bundle()
                    // The bean travels as a Serializable extra for AddLocationActivity to read
                    // back under the same key.
                    bundle.putSerializable("mylocation",data)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
        } else {
            supportTv.visibility = View.GONE
            // Clearing the adapter empties the list instead of leaving rows from the previous
            // load.
            canUseRv.adapter = null
        }
        if (cantSend != null && cantSend.isNotEmpty()){
            noSupportTv.visibility = View.VISIBLE
            val myLocationAdapter = ManageLocationAdapter(R.layout.item_manage_location_adapter, cantSend)
            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            cantUseRv.adapter = myLocationAdapter
            cantUseRv.layoutManager = layoutManager
            // Tapping a row here does nothing, so addresses outside the delivery range can be
            // edited but never chosen.
            myLocationAdapter.setStatusListener(object : ManageLocationAdapter.StatusListener{
                override fun onStatusItem(data: MyLocationBean,position: Int) {
                }

                override fun onEditItem(data: MyLocationBean) {
                    val intent = Intent(this@ManageLocationActivity, AddLocationActivity::class.java)
                    val bundle = Bundle()
                    bundle.putSerializable("mylocation",data)
                    intent.putExtras(bundle)
                    startActivity(intent)
                }
            })
        } else {
            noSupportTv.visibility = View.GONE
            cantUseRv.adapter = null
        }
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

    }

    /**
     * The first load happens here; the results come back through showValidAddresses or
     * onAddressValidated.
     */
    override fun start() {
        presenter?.loadAddresses()
    }


    override fun onClick(v: View?) {
        when(v?.id){
            R.id.add_address -> {
                startActivity(Intent(this, AddLocationActivity::class.java))
            }
            R.id.select_address -> {
                if (selectedLocation == null){
                    Toast.makeText(this, "你还没有选择地址", Toast.LENGTH_SHORT).show()
                    return
                }
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("select_address",selectedLocation)
                intent.putExtras(bundle)
                // The result code is 2, not RESULT_OK (-1), so the caller must test for 2 to read
                // "select_address".
                setResult(2,intent)
                finish()
            }
        }
    }

    override fun useEventBus(): Boolean {
        return true
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshAddress(event: RefreshOrderAddressEvent){
        // A reload rebuilds both adapters and clears selectedLocation, so any earlier pick has to
        // be made again.
        presenter?.loadAddresses()
    }

}
