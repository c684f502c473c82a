/*
 * Immutable WeChat payment fields; @Keep stops shrinking from renaming them, and Serializable
 * permits Java serialization.
 */
package com.melvavel.weixin.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class WxPayBean(
    val appid: String,
    val nonceStr: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timeStamp: String
) : Serializable
