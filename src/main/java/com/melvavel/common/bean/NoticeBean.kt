package com.melvavel.common.bean

import java.io.Serializable

/**
 * description:     通告 title实超长严重 为标题的截取
 */
data class NoticeBean(
    val title:String

):Serializable
