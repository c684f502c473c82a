/*
 * Carries a socket message's type, status, msg and content, with every field null by default.
 */
package com.melvavel.common.event

/**
 * 发送的事件
 */
class WebScoketMessageEvent {
    //消息类型
    var type: String? = null

    // socket 状态
    var status: Int? = null
    var msg: String? = null
    var content: String? = null
}
