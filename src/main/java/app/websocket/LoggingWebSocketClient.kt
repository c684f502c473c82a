/*
 * Subclasses Java-WebSocket's WebSocketClient and logs each lifecycle callback at error level
 * under one tag, recording only which callback ran, not the message, close code or exception. The
 * class is open so that subclasses can override these handlers.
 */
package app.websocket

import android.util.Log

import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake

import java.net.URI

open class LoggingWebSocketClient : WebSocketClient {

    constructor(serverUri: URI, httpHeaders: Map<String, String>) : super(serverUri, httpHeaders)

    override fun onOpen(handshakedata: ServerHandshake) {
        Log.e(tag, "onOpen()")
    }

    override fun onMessage(message: String) {
        Log.e(tag, "onMessage()")
    }

    override fun onClose(code: Int, reason: String, remote: Boolean) {
        Log.e(tag, "onClose()")
    }

    override fun onError(ex: Exception) {
        Log.e(tag, "onError()")
    }

    /**
     * Resolved from this class itself, so subclasses log under the same tag.
     */
    private val tag = LoggingWebSocketClient::class.java.simpleName
}
