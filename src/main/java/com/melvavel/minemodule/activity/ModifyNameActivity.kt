/*
 * Lets the user type a new nickname and hands it back to the caller as an activity result; the
 * text is neither validated nor saved here.
 */
package com.melvavel.minemodule.activity

import android.content.Intent
import android.view.View
import android.widget.TextView

import com.melvavel.common.view.ClearEditText
import com.melvavel.common.view.CommonTitleView
import com.melvavel.minemodule.R
import com.mitetra.base.base.BaseActivity

import com.statusbar.library.StatusBarUtil

class ModifyNameActivity : BaseActivity(), CommonTitleView.OnTitleClickListener, View.OnClickListener {

    /**
     * 顶部标题
     */
    private lateinit var titleView: CommonTitleView

    /**
     * 修改昵称的文本输入框
     */
    private lateinit var nameEdit: ClearEditText

    /**
     * 保存当前的用户输入的昵称信息
     */
    private lateinit var saveButton: TextView


    override fun start() {
    }

    override fun attachLayoutRes(): Int {
        return R.layout.modify_name_activity
    }

    override fun initView() {
        StatusBarUtil.setLightMode(this)
        titleView = findViewById(R.id.common_title)
        titleView.setmTitle(getString(R.string.modify_name))
        titleView.setmOnTitleClickListener(this)
        titleView.setCommonTitleBg(resources.getColor(R.color.cf6f6f6))
        nameEdit = findViewById(R.id.ed_text)
        saveButton = findViewById(R.id.save_info)
        saveButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.save_info -> {
                Intent().apply {
                    putExtra("modify_name", nameEdit.text.toString())
                    // The caller receives result code 1 with the raw text, which may be empty,
                    // under the modify_name extra.
                    setResult(1, this)
                }   // 返回昵称
                finish()
            }
        }
    }

    override fun onLeftIv() {
        // Leaving through the back icon sets no result, so the caller gets the default canceled
        // result.
        finish()
    }

    override fun onRightIv() {
    }
}
