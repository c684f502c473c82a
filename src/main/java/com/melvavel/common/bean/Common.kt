/*
 * Bundles five lists of content items into one serializable value; only banner may be null.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class Common(
    val banner: ArrayList<BannerConfigItem>?,
    val breakingNews: ArrayList<Breaking>,
    val nav: ArrayList<Nav>,
    val notice: ArrayList<NoticeBean>,
    val position1: ArrayList<Position1>
) : Serializable
