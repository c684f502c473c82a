/*
 * Shop code and name, non-null but reassignable after construction; Serializable.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class ShopInfo(var shopCode: String, var shopName: String) : Serializable
