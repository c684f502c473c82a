/*
 * Groups five required non-null share strings into one Serializable value.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class ShareH5Bean(
        val type: String,
        val title: String,
        val imgUrl: String,
        val path: String,
        val content: String) : Serializable
