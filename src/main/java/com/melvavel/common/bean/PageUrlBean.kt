/*
 * Holds mini, android and h5 strings, and each of them may be null.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PageUrlBean(
    val mini: String?,
    val android: String?,
    val h5: String?
) : Serializable
