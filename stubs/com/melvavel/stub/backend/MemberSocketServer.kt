// Stand-in for the shop's member websocket: pushes pay-code and coupon events to the signed-in member's pay-code screen.
package com.melvavel.stub.backend

import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.java_websocket.WebSocket
import org.java_websocket.handshake.ClientHandshake
import org.java_websocket.server.WebSocketServer

/**
 * Members connect with `Authorization: Bearer <token>` (any path, e.g. /fresh-gateway/websocket/ws?type=user);
 * `{"type":"ping"}` is answered with `{"type":"pong"}`. Messages are `{"type","status","msg","content"}`.
 */
class MemberSocketServer private constructor(address: InetSocketAddress, private val backend: BackendServer) : WebSocketServer(address) {
    private val started = CountDownLatch(1)
    private val listener: (Int, String) -> Unit = { uid, message -> sendTo(uid, message) }

    val url: String get() = "ws://127.0.0.1:$port/fresh-gateway/websocket/ws?type=user"

    override fun onStart() {
        started.countDown()
    }

    override fun onOpen(conn: WebSocket, handshake: ClientHandshake) {
        val token = (handshake.getFieldValue("Authorization") ?: "").removePrefix("Bearer").trim()
        val uid = synchronized(backend.store) { backend.store.tokens[token] }
        if (uid == null) {
            conn.close(4401, "unauthorized")
            return
        }
        conn.setAttachment(uid)
    }

    override fun onMessage(conn: WebSocket, message: String) {
        if (message.contains("\"ping\"")) conn.send("{\"type\":\"pong\"}")
    }

    override fun onClose(conn: WebSocket, code: Int, reason: String?, remote: Boolean) {}

    override fun onError(conn: WebSocket?, ex: Exception) {
        if (conn == null) started.countDown()
        System.err.println("member socket: $ex")
    }

    /** Sends to every open connection of this member; returns how many got it. */
    fun sendTo(uid: Int, message: String): Int {
        val targets = connections.filter { it.isOpen && it.getAttachment<Int>() == uid }
        targets.forEach { it.send(message) }
        return targets.size
    }

    override fun stop() {
        backend.memberListeners.remove(listener)
        super.stop(1000)
    }

    companion object {
        /** Starts on the loopback address (port 0: any free port) and takes the back-end's member events. */
        @JvmStatic
        fun start(port: Int, backend: BackendServer): MemberSocketServer {
            val server = MemberSocketServer(InetSocketAddress(InetAddress.getLoopbackAddress(), port), backend)
            server.isReuseAddr = true
            server.start()
            server.started.await(10, TimeUnit.SECONDS)
            backend.memberListeners.add(server.listener)
            return server
        }
    }
}
