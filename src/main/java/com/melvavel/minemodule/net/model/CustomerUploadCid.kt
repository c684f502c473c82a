/*
 * Immutable holder of six strings, compared and copied by value.
 */
package com.melvavel.minemodule.net.model

data class CustomerUploadCid(val token: String, val appCode: String, val externalUserId: String,
                             val cid: String ,val mobileSystem:String)
