package com.melvavel.minemodule.net.model

import java.io.Serializable

/**
 * 描述：注销账号
 */
data class CustomerLogOffAppReq(
    val phone: String,
    val reason: String,
    val verificationCode: String
) : Serializable
