/*
 * Immutable, Serializable value holder for one user account record, with equals, hashCode and copy
 * generated from all fifteen constructor properties.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class UserCountBean(
    val appLoginTime: Long,
    val createTime: Long,
    val delFlag: String,
    val gender: Int,
    val isCompleted: Int,
    val lockFlag: String,
    val miniOpenid: String,
    val nickName: String,
    val phone: String,
    val tenantId: Int,
    val updateTime: Long,
    val userId: Int,
    val username: String,
    val wxOpenid: String,
    val wxUnionid: String
) :Serializable
