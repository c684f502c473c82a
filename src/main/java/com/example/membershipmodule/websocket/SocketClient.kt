/*
 * Receives websocket text frames for MemberWebSocketClientService. Each frame is parsed with the
 * service's Gson into a WebScoketMessageEvent and posted on the default EventBus unless its type
 * is pong.
 */
package com.example.membershipmodule.websocket

import android.util.Log
import com.melvavel.common.event.WebScoketMessageEvent
import app.websocket.LoggingWebSocketClient
import java.net.URI
import org.greenrobot.eventbus.EventBus

class SocketClient(
    uri: URI,
    map: Map<String, String>,
    val service: MemberWebSocketClientService,
) : LoggingWebSocketClient(uri, map) {
    override fun onMessage(message: String) {
        // run gives access to the service's internal tag and gson.
        service.run {
            Log.e(tag, "receive websocket message：$message")
            val msg = gson.fromJson(message, WebScoketMessageEvent::class.java)
            if (msg.type != "pong") {
                EventBus.getDefault().post(msg)
            }
        }
    }
}
