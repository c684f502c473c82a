/*
 * Holds one page configuration record; every property is nullable and defaults to null, so callers
 * may pass any subset by name, and only mini and h5 can be reassigned after construction.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PageConfigBean(
    val classifyKey: String? = null,
    val createPerson: String? = null,
    val createTime: String? = null,
    val id: Int? = null,
    val pageKey: String? = null,
    val pageName: String? = null,
    val pageUrl: String? = null,
    val pageValue: String? = null,
    val releaseTime: String? = null,
    val updatePerson: String? = null,
    val updateTime: String? = null,
    var mini: String? = null,
    var h5: String? = null,
) : Serializable
