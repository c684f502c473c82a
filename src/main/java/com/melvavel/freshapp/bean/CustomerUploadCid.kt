/*
 * Groups five strings, all non-null and none defaulted, so every one must be passed at
 * construction.
 */
package com.melvavel.freshapp.bean

data class CustomerUploadCid(
    val token: String,
    val appCode: String,
    val externalUserId: String,
    val cid: String,
    val mobileSystem: String
)
