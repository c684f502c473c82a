package com.melvavel.common.bean

import java.io.Serializable

/**
 * 导航 bean
 * @param endTime   结束日期
 * @param imgUrl    图片地址列表
 * @param path      跳转路径
 * @param startTime 开始日期
 * @param title     标题名称
 */
data class Nav (
    val endTime: String,
    val imgUrl: List<String>,
    val path: Path?,
    val startTime: String,
    val title: String
) : Serializable
