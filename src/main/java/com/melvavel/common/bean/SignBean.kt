/*
 * Records a customer's sign date and signDays count, all required; Serializable.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class SignBean(
    val customerNo: String,
    val signDate: String,
    val signDays: Int
) : Serializable
