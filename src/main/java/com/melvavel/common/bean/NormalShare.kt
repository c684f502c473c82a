package com.melvavel.common.bean

import java.io.Serializable

//普通分享：图片imgUrl为：
//[
//"分享的页面url",
//"页面跳转路径（小程序页面路径）"
//]
data class NormalShare(
    val imgUrl:List<String>?,
    val title:String?
):Serializable
