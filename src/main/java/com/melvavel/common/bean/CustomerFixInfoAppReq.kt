/*
 * Serializable customer profile request; all eight fields are required and non-null, and gender is
 * held as an Int.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class CustomerFixInfoAppReq(
    val address: String,
    val area: String,
    val birthday: String,
    val city: String,
    val gender: Int,
    val name: String,
    val phone: String,
    val province: String
):Serializable
