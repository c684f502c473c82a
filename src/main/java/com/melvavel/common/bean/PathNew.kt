/*
 * Pairs a required page key and page name, with the same fields as PathX.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PathNew(
    val pageKey: String,
    val pageName: String
) : Serializable
