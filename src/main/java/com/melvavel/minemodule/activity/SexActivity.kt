/*
 * Lets the user pick one of two sex options and hands the choice back to the caller. initView
 * routes the two icons and the save button to onClick. For an icon tap, onClick stores a code in
 * sex and flips isSelected so only the tapped icon looks chosen. For save, it returns sex as the
 * "modify_sex" extra and closes the screen.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.statusbar.library.StatusBarUtil
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.mitetra.base.base.BaseActivity

class SexActivity : BaseActivity(), CommonTitleView.OnTitleClickListener, View.OnClickListener {
    private lateinit var mTitle: CommonTitleView
    private lateinit var mNanIv: ImageView
    private lateinit var mNvIv: ImageView
    /**
     * Holds 10 or 20 after an icon tap. It stays null if the user saves without tapping either
     * icon.
     */
    var sex: Int? = null
    private lateinit var mSubmit: TextView

    override fun attachLayoutRes(): Int {
        return R.layout.sex_activity
    }

    override fun initView() {
        StatusBarUtil.setupStatusBar(this)
        mTitle = findViewById(R.id.common_title)
        mTitle.setmTitle(getString(R.string.modify_sex))
        mTitle.setmOnTitleClickListener(this)
        mTitle.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        mSubmit = findViewById(R.id.save_info)
        mNanIv = findViewById(R.id.nan_iv)
        mNvIv = findViewById(R.id.nv_iv)
        mSubmit.setOnClickListener(this)
        mNanIv.setOnClickListener(this)
        mNvIv.setOnClickListener(this)
    }

    override fun start() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.save_info -> {
                val intent = Intent()
                intent.putExtra("modify_sex", sex)
                // Result code is 2, not RESULT_OK, so the caller must match on 2.
                setResult(2, intent)
                finish()
            }
            R.id.nan_iv -> {
                // 男
                sex = 10
                mNvIv.isSelected = false
                mNanIv.isSelected = true
            }
            R.id.nv_iv -> {
                // 女
                sex = 20
                mNvIv.isSelected = true
                mNanIv.isSelected = false
            }
        }
    }

    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {
    }
}
