/*
 * Groups three strings named mini, h5 and android; only h5 may be null.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PageUrl (
    val mini : String,
    val h5: String?,
    val android:String
):Serializable
