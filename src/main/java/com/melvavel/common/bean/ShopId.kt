/*
 * Nullable shop code and name, null by default; @Keep shields the class from code shrinking.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ShopId(val shopCode: String? = null, val shopName: String? = null) : Serializable
