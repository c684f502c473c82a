/*
 * Generic Serializable wrapper whose nullable payload is read from the JSON key data.
 */
package com.melvavel.common.bean

import androidx.annotation.Keep
import com.squareup.moshi.Json
import java.io.Serializable

@Keep
data class BaseRep<T>(
    @Json(name = "data")
    val data: T?
) : BaseBean(), Serializable
