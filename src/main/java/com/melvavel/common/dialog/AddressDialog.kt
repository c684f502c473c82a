/*
 * Collects a name and a phone number in a dialog with two modes: add, when both constructor values
 * are empty, and edit otherwise. initView defers the hints, the text watchers, disabling the save
 * button and the choice of mode to posted runnables. Those runnables read user and phone as they
 * stand when they run, not when the dialog was built. afterTextChanged keeps the save button's
 * enabled state in step with the mode. onClick repeats those checks, fills empty fields from the
 * original values, checks the phone and passes the result to saveListener before dismissing.
 */
package com.melvavel.common.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.melvavel.common.R
import com.melvavel.common.utils.PhoneNumberUtils
import com.melvavel.common.utils.isEmpty

class AddressDialog @JvmOverloads constructor(
    context: Context,
    var user: String? = null,
    var phone: String? = null,
    var saveListener: (name: String, phone: String) -> Unit,
) : BaseDialog(context), View.OnClickListener, TextWatcher {
    lateinit var mUser: EditText
    lateinit var mPhone: EditText
    lateinit var mSave: TextView
    lateinit var title: TextView

    /**
     * Starts in add mode and is set from user and phone only when the title runnable runs, so text
     * changes or clicks before then follow add-mode rules.
     */
    private var isAdd = true

    override fun initView() {
        mUser = findViewById(R.id.user_name)
        mPhone = findViewById(R.id.user_phone)
        title = findViewById(R.id.title)
        mSave = findViewById(R.id.save)

        findViewById<View>(R.id.cancel).setOnClickListener(this)
        mSave.setOnClickListener(this)
        mSave.post { mSave.isEnabled = false }
        mUser.run {
            post {
                // Existing values are shown only as hints, not as text, so an untouched field
                // counts as empty and onClick falls back to the original value.
                user?.let { mUser.hint = it }
                mUser.addTextChangedListener(this@AddressDialog)
            }
        }
        mPhone.run {
            post {
                phone?.let { mPhone.hint = it }
                mPhone.addTextChangedListener(this@AddressDialog)
            }
        }
        title.run {
            post {
                if (TextUtils.isEmpty(user) && TextUtils.isEmpty(phone)) {
                    isAdd = true
                    title.text =
                        String.format(context.resources.getString(R.string.add_user_info), "添加")
                } else {
                    isAdd = false

                    title.text =
                        String.format(context.resources.getString(R.string.add_user_info), "修改")
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.address_get_layout
    }

    override fun onClick(v: View) {
        if (v.id == R.id.save) {
            if (mUser.isEmpty() && mPhone.isEmpty()) {
                Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            // In edit mode one field may stay empty: with user "A" and only a new phone typed, the
            // name falls back to "A" below.
            if (isAdd && (mUser.isEmpty() || mPhone.isEmpty())) {
                Toast.makeText(context, "输入不能为空", Toast.LENGTH_SHORT).show()
                return
            }
            val phone = if (TextUtils.isEmpty(mPhone.text.toString())) {
                phone
            } else {
                mPhone.text.toString()
            }
            val user = if (TextUtils.isEmpty(mUser.text.toString())) {
                user
            } else {
                mUser.text.toString()
            }
            // This check runs after the fallback, so in edit mode an unchanged original phone is
            // checked as well.
            if (!PhoneNumberUtils.isMobile(phone)) {
                Toast.makeText(context, "请输入正确的手机号码", Toast.LENGTH_SHORT).show()
                return
            }
            saveListener.invoke(user ?: "", phone!!)
            dismiss()
        } else if (v.id == R.id.cancel) {
            dismiss()
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        // Mirrors onClick: add mode needs both fields filled, while edit mode needs at least one.
        if (isAdd) {
            mSave.isEnabled = !mUser.isEmpty() && !mPhone.isEmpty()
        } else {
            mSave.isEnabled = !mUser.isEmpty() || !mPhone.isEmpty()
        }

    }
}
