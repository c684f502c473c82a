package com.melvavel.common.utils

import android.text.TextUtils
import android.widget.EditText

/******
 * 判断EidtText 是否为空
 * text 需要判断的EdittText
 */
fun EditText?.isEmpty(): Boolean {
    // A null EditText counts as empty, as does empty text.
    return TextUtils.isEmpty(this?.text)
}

/**
 * Function form of EditText?.isEmpty().
 */
@JvmName("isEmptyEditText")
fun isEmpty(editText: EditText?): Boolean = editText.isEmpty()
