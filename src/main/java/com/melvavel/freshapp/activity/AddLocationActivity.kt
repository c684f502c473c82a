/*
 * Lets the user add a new delivery address or edit one passed in through the intent, then saves it
 * through the presenter. initData reads the optional MyLocationBean first, so initView can choose
 * the title and fill in the form. Tapping the address row or the search icon opens
 * AddressSearchActivity, and the picked place comes back as an AddressBeanEvent that getLocation
 * stores in suggestion. submitLocation checks the fields and builds a CustomerAddress from
 * suggestion when one was picked, otherwise from the edited location. onSaveSuccess posts a
 * refresh event and closes the screen.
 */
package com.melvavel.freshapp.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.bean.MyLocationBean
import com.melvavel.common.event.AddressBeanEvent
import com.melvavel.common.event.RefreshOrderAddressEvent
import com.melvavel.common.utils.PhoneNumberUtils
import com.melvavel.common.utils.TimerDealUtils
import com.melvavel.common.utils.isEmpty
import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.bean.CustomerAddress
import com.melvavel.freshapp.presenter.AddLocationPresenter
import com.mitetra.base.base.BaseMvpActivity
import com.mitetra.base.utils.clickWithTrigger
import com.tencent.lbssearch.`object`.result.SuggestionResultObject

import app.shop.contract.AddressContract.AddressEditPresenter
import app.shop.contract.AddressContract.AddressEditView

import com.statusbar.library.StatusBarUtil
import app.info.PreferenceHelper

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/app/AddLocationActivity")
class AddLocationActivity : BaseMvpActivity<AddressEditView?, AddressEditPresenter?>(), AddressEditView, CommonTitleView.OnTitleClickListener, View.OnClickListener {

    // 标题
    private lateinit var titleView: CommonTitleView
    // 名字输入框
    private lateinit var nameEdit: ClearEditText
    // 搜索地址
    private lateinit var toLocationView: ImageView
    // 地址显示
    private lateinit var addressView: TextView
    // 门牌号编辑
    private lateinit var houseNumberEdit: ClearEditText
    // 保存
    private lateinit var saveView: TextView
    // 收件人手机号编辑
    private lateinit var phoneEdit: ClearEditText
    /**
     * Address being edited; null means the screen is adding a new address.
     */
    private var location: MyLocationBean? = null
    /**
     * Place picked in the search screen; when set, it takes priority over location for area,
     * coordinates and address text on save.
     */
    private var suggestion: SuggestionResultObject.SuggestionData? = null
    public override fun createPresenter(): AddressEditPresenter {
        return AddLocationPresenter()
    }

    public override fun initData() {
        super.initData()
        val bundle: Bundle? = this.intent.extras
        // Missing extras or a missing "mylocation" key leave location null, which puts the screen
        // in add mode.
        location = bundle?.getSerializable("mylocation") as MyLocationBean?
    }

    public override fun attachLayoutRes(): Int {
        return R.layout.add_location_acitivity
    }

    public override fun initView() {
        super.initView()
        titleView = findViewById(R.id.title)
        nameEdit = findViewById(R.id.user_name)
        toLocationView = findViewById(R.id.to_location)
        saveView = findViewById(R.id.save)
        phoneEdit = findViewById(R.id.phone)
        addressView = findViewById(R.id.address)
        houseNumberEdit = findViewById(R.id.house_number)
        titleView.setmTitle(getResources().getString(R.string.add_address))
        titleView.setCommonTitleBg(getResources().getColor(R.color.trac))
        StatusBarUtil.applyStyle(this)
        titleView.setmOnTitleClickListener(this)
        toLocationView.setOnClickListener(this)
        addressView.setOnClickListener(this)
        saveView.clickWithTrigger { submitLocation() }
        nameEdit.setmOnClearClickLister(object : ClearEditText.OnClearClickLister {
            override fun onAfterText(s: String?) {
            }
            override fun onClear() {
                nameEdit.setText("")
            }
        })
        // Overrides the add-address title set above when an existing address is being edited.
        if (location == null) {
            titleView.setmTitle(getResources().getString(R.string.add_address))
        } else {
            titleView.setmTitle(getResources().getString(R.string.edit_address))
        }
        // Runs after the views are bound; in add mode every field is set from a null value, so the
        // fields start empty.
        fillFields()
    }

    /**
     * receiverName, receiverPhone, tencentName and address fill the name field, phone field,
     * address row and house-number field, in that order.
     */
    private fun fillFields() {
        nameEdit.setText(location?.receiverName)
        phoneEdit.setText(location?.receiverPhone)
        addressView.setText(location?.tencentName)
        houseNumberEdit.setText(location?.address)
    }

    public override fun onLeftIv() {
        finish()
    }

    public override fun onRightIv() {}
    public override fun onClick(view: View?) {
        when (view?.id) {
            // Both the search icon and the address text open the search screen; its result arrives
            // through getLocation, not as an activity result.
            R.id.to_location, R.id.address -> startActivity(Intent(this, AddressSearchActivity::class.java))
        }
    }

    public override fun start() {}
    private fun submitLocation() {
        // In add mode the address row stays empty until a place is picked, so this check also
        // blocks saving without a search result.
        if (isEmpty(nameEdit) || isEmpty(phoneEdit) || TextUtils.isEmpty(addressView.getText()) || isEmpty(houseNumberEdit)) {
            Toast.makeText(this, "必填信息不能为空", Toast.LENGTH_SHORT).show()
            return
        }
        // The phone format is checked only after all required fields are present, so an empty
        // phone shows the required-fields message instead.
        if (!PhoneNumberUtils.isMobile(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
            return
        }
        val date: String = TimerDealUtils.stampToDate(System.currentTimeMillis())
        val uid: String = PreferenceHelper.getInstance().getString("uid", "")
        // A new address gets a null id and a default flag of 0; an edit keeps the stored id and
        // default flag.
        val id = if ((location == null)) null else location!!.id
        val id2: Int = if ((location == null)) 0 else location!!.isDefault
        // Without a new pick, the stored location supplies area, city, coordinates and place
        // address, and the address row text is reused as shown; if location is also null, nothing
        // is sent.
        if (suggestion == null) {
            var addressBean: CustomerAddress? = null
            location?.let {
                addressBean = CustomerAddress(houseNumberEdit.getText().toString(), it.area, it.city, date, id, id2, it.latitude, it.longitude,it.province, nameEdit.getText().toString(), phoneEdit.getText().toString(),
                    it.tencentAddress, addressView.getText().toString(), uid.toInt(),null)
            }
            addressBean?.let {
                getPresenter()?.saveAddress(it)
            }
        } else {
            // A picked suggestion supplies district, city, coordinates, province, address and
            // title; this is the same title that getLocation put in the address row.
            val addressBean = CustomerAddress(houseNumberEdit.getText().toString(), suggestion!!.district, suggestion!!.city, date, id, id2, suggestion!!.latLng.latitude, suggestion!!.latLng.longitude, suggestion!!.province, nameEdit.getText().toString(), phoneEdit.getText().toString(), suggestion!!.address,
                suggestion!!.title, uid.toInt(),null)

            getPresenter()?.saveAddress(addressBean)
        }
    }

    /**
     * After a successful save, posts RefreshOrderAddressEvent to any subscribers, then closes the
     * screen.
     */
    public override fun onSaveSuccess() {
        EventBus.getDefault().post(RefreshOrderAddressEvent())
        finish()
    }

    public override fun useEventBus(): Boolean {
        return true
    }

    /**
     * Runs on the main thread, so the address row can be updated directly; a null payload keeps
     * any earlier pick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getLocation(addressBeanEvent: AddressBeanEvent) {
        val suggestion: SuggestionResultObject.SuggestionData? = addressBeanEvent.getData()
        if (suggestion != null) {
            this.suggestion = suggestion
            addressView.setText(suggestion.title.toString())
        }
    }
}
