package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * 推荐码
 */
@Keep
data class RefId(
    val refCode: String ?=null,
    val refName: String ?=null
) : Serializable
