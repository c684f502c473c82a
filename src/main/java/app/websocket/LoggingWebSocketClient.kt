package app.websocket

import android.util.Log

import o.e.m.b
import o.e.s.h_2

import java.net.URI

/**
 * Every callback only writes a fixed line to the log at error level; the message text, close code
 * and exception are never logged.
 */
open class LoggingWebSocketClient : b {

    constructor(serverUri: URI, httpHeaders: Map<String, String>) : super(serverUri, httpHeaders)

    /**
     * Subclasses that override these callbacks replace the logging, since none of them calls
     * super.
     */
    override fun w0(handshakedata: h_2) {
        Log.e(tag, "onOpen()")
    }

    override fun u0(message: String) {
        Log.e(tag, "onMessage()")
    }

    override fun q0(code: Int, reason: String, remote: Boolean) {
        Log.e(tag, "onClose()")
    }

    override fun t0(ex: Exception) {
        Log.e(tag, "onError()")
    }

    private val tag = LoggingWebSocketClient::class.java.simpleName
}
