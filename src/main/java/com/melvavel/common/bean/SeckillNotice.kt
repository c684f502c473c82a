/*
 * Holds one seckill notice record; every field is nullable and defaults to null, so any subset may
 * be given.
 */
package com.melvavel.common.bean

import java.io.Serializable

/**
 * Times stay raw strings, and nothing here parses them.
 */
data class SeckillNotice(
    val activityDate: String? = null,
    val createTime: String? = null,
    val customerNo: String? = null,
    val id: Int? = null,
    val openid: String? = null,
    val seckillActivityGoodsId: Int? = null,
    val seckillActivityId: Int? = null,
    val seckillNoticeFrom: Int? = null,
    val templateId: String? = null,
    val uid: Int? = null,
    val updateTime: String? = null
) : Serializable
