/*
 * Pairs required AppNew and Mini values in one serializable data object.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class PageInfoBean(
    val app: AppNew,
    val mini: Mini
):Serializable
