// Stand-in for the shop's back-end and member websocket: starts both and runs until killed.
package com.melvavel.stub.backend

/** Ports from the system properties backend.port (default 18080) and backend.wsPort (default 18081). */
fun main() {
    val backend = BackendServer.start(Integer.getInteger("backend.port", 18080))
    val socket = MemberSocketServer.start(Integer.getInteger("backend.wsPort", 18081), backend)
    println("backend: ${backend.url}  member websocket: ${socket.url}")
    Runtime.getRuntime().addShutdownHook(Thread {
        socket.stop()
        backend.stop()
    })
    Thread.currentThread().join()
}
