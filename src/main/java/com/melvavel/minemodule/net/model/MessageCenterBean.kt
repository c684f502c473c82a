package com.melvavel.minemodule.net.model

import java.io.Serializable

data class MessageCenterBean(
    val businessTypeCode: String,
    val businessTypeName: String,
    var notReadNum: String
):Serializable
