/*
 * Shows and edits a user's profile: avatar, phone, membership grade, nickname, gender and
 * birthday. start() asks the presenter to load the user info, and the result arrives in
 * showUserInfo. showUserInfo fills the views, keeps the UserInfo for saving, and disables the
 * gender and birthday items once stored values exist. Nickname and gender are edited on separate
 * screens whose replies come back through onActivityResult, while the birthday comes from an
 * in-page date picker. Save combines those edits with the stored customer's address and phone into
 * a CustomerFixInfoAppReq, and onInfoSaved closes the screen.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.bean.CustomerFixInfoAppReq
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.FontUtils
import com.melvavel.common.view.CircleImageView
import com.melvavel.common.view.CommonItem
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import app.shop.user.contract.UserInfoContract
import com.melvavel.minemodule.presenter.PersonPresenter
import com.mitetra.base.base.BaseMvpActivity

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

@Route(path = "/mine/UserDetailActivity")
public class UserDetailActivity : BaseMvpActivity<UserInfoContract.UserInfoView, UserInfoContract.UserInfoPresenter>(),
    UserInfoContract.UserInfoView, CommonTitleView.OnTitleClickListener, View.OnClickListener {


    private lateinit var titleView: CommonTitleView
    private lateinit var nameItem: CommonItem
    private lateinit var phoneText: TextView
    private lateinit var sexItem: CommonItem
    private lateinit var birthdayItem: CommonItem
    private lateinit var firstButton: Button
    private lateinit var secondButton: Button
    private lateinit var userPicView: CircleImageView
    private lateinit var gradeText: TextView

    /**
     * Nickname returned by ModifyNameActivity. It stays null until the user edits the name, and in
     * that case saving falls back to the stored customer name.
     */
    private var customerNameText: String? = null
    private var avatarUrl: String? = null
    private var photoUrl: String? = null

    //选择日期
    var birthdayText: String? = null
    /**
     * Held in a field because the confirm and close handlers inside the picker's custom layout
     * reach the picker through it after build() has assigned it.
     */
    var datePicker: TimePickerView? = null

    var genderValue: Int? = null
    /**
     * Gender code: 10 for male, 20 for female, 30 for no choice. Null means nothing is chosen yet,
     * and that blocks saving in onClick.
     */
    private var selectedGender: Int? = null
    /**
     * Last non-null UserInfo handed to showUserInfo. While it is null, tapping save does nothing
     * after the field check.
     */
    private var userInfo: UserInfo? = null

    var imageFile: File? = null
    var imageUri: Uri? = null
    var pickType: Int = 0

    /**
     * The presenter created here is the one start() uses to load the user info and the save button
     * uses to save it.
     */
    override fun createPresenter(): UserInfoContract.UserInfoPresenter {
        return PersonPresenter()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.user_info_detail_activity
    }

    override fun initData() {
    }

    /**
     * Binds the views and wires every click. Each screen opened for a result gets its own request
     * code, but onActivityResult tells the replies apart by result code only.
     */
    override fun initView() {
        super.initView()
        titleView = findViewById<CommonTitleView>(R.id.title_com)
        userPicView = findViewById<CircleImageView>(R.id.user_pic)
        gradeText = findViewById<TextView>(R.id.user_gradle)
        phoneText = findViewById<TextView>(R.id.user_phone)
        nameItem = findViewById<CommonItem>(R.id.name)
        sexItem = findViewById<CommonItem>(R.id.xing_bie)
        birthdayItem = findViewById<CommonItem>(R.id.birthday)

        firstButton = findViewById<Button>(R.id.btn1)
        secondButton = findViewById<Button>(R.id.btn2)
        com.statusbar.library.StatusBarUtil.setLightMode(this)
        titleView.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        titleView.setmTitle("个人资料")

        nameItem.setTitle("昵称")
        sexItem.setFuImagVisiable()
        sexItem.setTitle("性别")
        sexItem.setFuImagVisiable()

        birthdayItem.setTitle("生日")
        birthdayItem.setFuImagVisiable()
        titleView.setmOnTitleClickListener(this)
        // The phone text and the save button share onClick, which tells them apart by view id.
        phoneText.setOnClickListener(this)
        findViewById<TextView>(R.id.save_info).setOnClickListener(this)
        // Opens the gender screen. Its reply is expected with result code 2 and the gender under
        // "modify_sex".
        sexItem.setOnClickCommonListener {
            startActivityForResult(
                Intent(
                    this, SexActivity::class.java
                ), 2
            )
        }
        // Birthday edits stay in this screen through the date picker.
        birthdayItem.setOnClickCommonListener {
            showBirthdayPicker()
        }
        // Opens the nickname screen. Its reply is expected with result code 1.
        nameItem.setOnClickCommonListener {
            startActivityForResult(Intent(this, ModifyNameActivity::class.java), 1)
        }

    }

    //选择日期

    private fun formatDate(date: Date): String {
        // Uses the default locale, so a picked date of 5 March 1990 becomes "1990-03-05". The same
        // string is shown and later sent as the birthday.
        val pattern = "yyyy-MM-dd"
        val df = SimpleDateFormat(pattern)
        return df.format(date)
    }

    private fun showBirthdayPicker() {
        val selectedDate = Calendar.getInstance()
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so set(1900, 1, 1) makes 1 February 1900 the earliest
        // date the user can pick.
        startDate.set(1900, 1, 1)
        // endDate and selectedDate are both now, so the picker opens on today and no future date
        // can be chosen.
        val endDate = Calendar.getInstance()
        // A new picker is built on every tap. The callback only runs when returnData is called.
        // The type array shows only the year, month and day wheels.
        datePicker =
            TimePickerBuilder(this) { date, _ ->
                birthdayText = formatDate(date)
                birthdayItem.setSubTitle(formatDate(date))
            }.setDecorView(findViewById<RelativeLayout>(R.id.rootView))
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.timer_dialog_layout) { v ->
                    val tvSubmit: TextView = v.findViewById<TextView>(R.id.save_info)
                    val ivCancel = v.findViewById<ImageView>(R.id.close)
                    // Confirm passes the wheel's date to the builder callback and then dismisses.
                    // The close icon only dismisses, so birthdayText keeps its earlier value.
                    tvSubmit.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            datePicker?.returnData()
                            datePicker?.dismiss()
                        }

                    })
                    ivCancel.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            datePicker?.dismiss()
                        }

                    })
                }.setContentTextSize(18).setType(
                    booleanArrayOf(
                        true,
                        true,
                        true,
                        false,
                        false,
                        false
                    )
                )
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(-0xdb5263)
                .build()
        datePicker?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The gender screen replies with result code 2. A missing extra defaults to 30 and shows
        // "请选择". Any code other than 10, 20 or 30 is still stored in selectedGender but leaves the
        // subtitle unchanged.
        if (resultCode == 2) {
            selectedGender = data?.getIntExtra("modify_sex", 30)
            if (selectedGender != null && (selectedGender!! == 30)) sexItem?.setSubTitle("请选择")
            else if (selectedGender != null && (selectedGender!! == 10)) sexItem?.setSubTitle("男")
            else if (selectedGender != null && (selectedGender!! == 20)) sexItem?.setSubTitle("女")
        } else if (resultCode == 1) {
            // ModifyNameActivity answers with result code 1 and the new name under "modify_name".
            customerNameText = data?.getStringExtra("modify_name")
            nameItem.setSubTitle(customerNameText)
        }
    }

    override fun onClick(v: View?) {
        var id = v?.id
        // Opens VerificationActivity without waiting for a result, so nothing on this screen is
        // refreshed on return.
        if (id != null && id == R.id.user_phone) {
            val intent = Intent(this, VerificationActivity::class.java)
            startActivity(intent)
        } else if ((id != null && id == R.id.save_info)) {
            // birthdayText is set by the picker or by a stored birthday. selectedGender is set either
            // by the gender screen or by a stored gender of 10 or 20, so a stored gender already
            // satisfies this check.
            if (birthdayText == null || selectedGender == null) {
                // The toast asks the user to fill in both gender and birthday.
                app.ui.common.util.ToastUtil.show("性别和生日都需要进行填写")
                return
            }
            if (userInfo != null) {
                var info: CustomerFixInfoAppReq? = null
                // When there is no customer record, info also stays null.
                val customer = userInfo?.vcustomerWithMoreAppRt
                if (customer != null) {
                    val gender = selectedGender
                    val birthday = birthdayText
                    // A customer with no nickname who never edited it saves an empty name.
                    val customerName = customerNameText ?: customer.customerName ?: ""
                    // If the gender or birthday is null, info stays null, and null is what gets
                    // passed to saveUserInfo.
                    if (gender != null && birthday != null) {
                        // Only birthday, gender and name come from this screen. The address,
                        // district, city, province and mobile phone are copied unchanged from the
                        // loaded customer.
                        info = CustomerFixInfoAppReq(
                            customer.addressDesc,
                            customer.district,
                            birthday,
                            customer.city,
                            gender,
                            customerName,
                            customer.mobilePhone,
                            customer.province
                        )
                    }
                }
                // The presenter's success path calls onInfoSaved, which closes the screen.
                presenter?.saveUserInfo(info)
            }
        }
    }

    /**
     * The back arrow leaves without saving, so unsaved edits are dropped.
     */
    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }

    /**
     * Triggers the load whose result arrives in showUserInfo.
     */
    override fun start() {
        presenter?.loadUserInfo()
    }

    override fun showUserInfo(info: UserInfo?) {
        // A null result leaves the views and the stored userInfo as they were.
        if (info == null) return
        this.userInfo = info
        // postValue publishes the new info to other LiveDataManager observers asynchronously on
        // the main thread.
        LiveDataManager.userInfo.postValue(userInfo)
        // Shows the account avatar first. When a customer record exists, it is replaced below by
        // that record's photo, or loaded again from the avatar if there is no photo.
        com.bumptech.glide.Glide.with(this).load(info.avatar)
            .placeholder(R.mipmap.mine_default_icon)
            .dontAnimate()
            .into(userPicView)
        // Hides only the arrow. The click listener set in initView still opens the nickname
        // screen.
        nameItem.setArrowGone()
        if (info.vcustomerWithMoreAppRt != null) {
            phoneText.setText(info.vcustomerWithMoreAppRt!!.mobilePhone)
            // Without a nickname, the subtitle shows the phone number as returned by
            // FontUtils.getStarMobile.
            if (info.vcustomerWithMoreAppRt!!.customerName == null) {
                nameItem.setSubTitle(FontUtils.getStarMobile(info.vcustomerWithMoreAppRt!!.mobilePhone))
            } else {
                nameItem.setSubTitle(info.vcustomerWithMoreAppRt!!.customerName)
            }
            if (info.vcustomerWithMoreAppRt!!.photo != null) {
                com.bumptech.glide.Glide.with(this).load(info.vcustomerWithMoreAppRt?.photo)
                    .placeholder(R.mipmap.mine_default_icon)
                    .dontAnimate()
                    .into(userPicView)
            } else {
                com.bumptech.glide.Glide.with(this).load(info.avatar)
                    .placeholder(R.mipmap.mine_default_icon)
                    .dontAnimate()
                    .into(userPicView)
            }
            // Grade codes 10 to 50 map to the five labels. Any other code leaves gradeText as it
            // was.
            when (info.vcustomerWithMoreAppRt!!.customerGrade) {
                10 -> {        //"普通会员"
                    gradeText.setText("普通会员")
                }
                20 -> {        //"白银会员"
                    gradeText.setText("白银会员")
                }
                30 -> { //"黄金会员"
                    gradeText.setText("黄金会员")
                }
                40 -> { //"铂金会员"
                    gradeText.setText("铂金会员")
                }
                50 -> { //"钻石会员"
                    gradeText.setText("钻石会员")
                }
            }
        }
        // Gender 30 or 0 prompts for a choice and keeps selectedGender unchanged. A stored 10 or
        // 20 is copied into selectedGender and disables the item, so the stored gender cannot be
        // changed here. With no customer record, no branch matches.
        if (info.vcustomerWithMoreAppRt?.gender == 30 || info.vcustomerWithMoreAppRt?.gender == 0) {
            sexItem.setSubTitle("请选择")
        } else if (info.vcustomerWithMoreAppRt?.gender == 10) {
            sexItem.setSubTitle("男")
            selectedGender = 10
            sexItem.setArrowGone()
            sexItem.setEnable(false)
        } else if (info.vcustomerWithMoreAppRt?.gender == 20) {
            sexItem.setSubTitle("女")
            selectedGender = 20
            sexItem.setArrowGone()
            sexItem.setEnable(false)
        }
        // A missing birthday shows a notice and leaves birthdayText null until the picker sets it.
        // A stored birthday is copied into birthdayText and disables the item.
        if (info.vcustomerWithMoreAppRt?.birthday == null) {
            birthdayItem.setSubTitle("生日仅限修改一次")
        } else {
            birthdayItem.setSubTitle(info.vcustomerWithMoreAppRt?.birthday)
            birthdayText = info.vcustomerWithMoreAppRt?.birthday
            birthdayItem.setArrowGone()
            birthdayItem.setEnable(false)
        }
        // The save button is hidden only when a birthday is stored and the gender is anything
        // other than 30 or 0. Nothing else is left to edit in that state.
        if (info.vcustomerWithMoreAppRt?.gender != 30 && info.vcustomerWithMoreAppRt?.gender != 0 && info.vcustomerWithMoreAppRt?.birthday != null) {
            // With no customer record, the birthday test fails and the button stays visible.
            findViewById<TextView>(R.id.save_info).visibility = View.GONE
        }
    }

    /**
     * Closes the screen after a successful save and does not reload the data here.
     */
    override fun onInfoSaved() {
        finish()
    }


}
