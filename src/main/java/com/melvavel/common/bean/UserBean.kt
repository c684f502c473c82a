/*
 * Immutable value holder for token fields and a nested user info object; serializing it also
 * requires UserInfoBean to be Serializable.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class UserBean(
    val access_token: String,
    val active: Boolean,
    val expires_in: Int,
    val license: String,
    val refresh_token: String,
    val scope: String,
    val token_type: String,
    val user_info: UserInfoBean
):Serializable
