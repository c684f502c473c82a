package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * 描述：修改   绑定手机号
 */
data class ChangePhoneDto(
    val checkCode: String,
    val customerNo: String,
    val phone: String,
) : Serializable
