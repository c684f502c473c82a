/*
 * Serializable record of an action key and name, JSON parameters and a display window.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Only showEnd is required and non-null.
 */
data class NotesAppDto(
    val actKey: String? = null,
    /**
     *跳转链接
     */
    val actName: String? = null,
    /**
    跳转的参数json
     */
    val params: String? = null,
    val showBegin: String? = null,
    val showEnd: String
):Serializable
