/*
 * Serializable page key, link, params and targets; only h5 can be reassigned.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class H5ToBean(
    val pageKey: String,
    val link: String,
    var h5: String,
    val mini: String,
    val params: Any,
    val native: String
) : Serializable
