package com.melvavel.common.bean

import java.io.Serializable

/**
 * 海报分享
 */
data class PosterShare(val imgUrl: List<String>, val title: String) : Serializable
