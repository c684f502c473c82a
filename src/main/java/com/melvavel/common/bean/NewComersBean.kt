/*
 * Describes a new-customer activity: its period, name, type, details, shops and unlock condition.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

/**
 * Keep stops shrinking from renaming these fields. Since every property defaults to null, Kotlin
 * also generates a no-argument constructor.
 */
@Keep
data class NewComersBean(
    val actBegin: String? = null,
    val actEnd: String? = null,
    val actName: String? = null,
    val actType: Int? = null,
    val id: Int? = null,//数据ID
    val newCustomerDetails: List<NewCustomerDetail>? = null,
    val shopWay: Int? = null,
    val shops: List<Shop>? = null,//活动店铺
    val unlock: Int? = null,//解锁条件
) : Serializable
