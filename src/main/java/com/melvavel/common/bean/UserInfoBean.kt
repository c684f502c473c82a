/*
 * Holds one user account's profile and account-status flags. Because it implements Serializable,
 * every property value, including the Any-typed ones, must also be serializable at runtime.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class UserInfoBean(
    val accountNonExpired: Boolean,
    val accountNonLocked: Boolean,
    val authorities: List<Any>,
    val avatar: String,
    val credentialsNonExpired: Boolean,
    val deptId: Any,
    val enabled: Boolean,
    val id: Int,
    val miniOpenId: String,
    val nickName: String,
    val password: Any,
    val phone: String,
    val tenantId: Int,
    val unionId: String,
    val username: String
) : Serializable
