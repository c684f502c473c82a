/*
 * Keeps a websocket connection alive while the service runs. onCreate starts a blocking connect on
 * an IO coroutine and schedules a heartbeat on the main looper every 30 seconds. The heartbeat
 * reconnects a closed socket or sends a ping on an open one. onDestroy stops the heartbeat,
 * cancels both jobs and closes the socket.
 */
package com.example.membershipmodule.websocket

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.example.membershipmodule.R
import com.google.gson.Gson
import app.info.PreferenceHelper
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class MemberWebSocketClientService : Service() {

    companion object {
        private const val HEARTBEAT_INTERVAL = 30 * 1000L // 心跳包检测WebSocket连接状态时间间隔

    }

    private var connectJob: Job? = null
    private var reconnectJob: Job? = null

    internal val tag = MemberWebSocketClientService::class.java.simpleName

    internal val gson = Gson()

    /**
     * The socket is built on the first socket() call. The URL comes from the freshapp.wsUrl system
     * property when set, otherwise from a string resource, and the Authorization header carries
     * the token stored under token_my.
     */
    private val socketLazy = lazy {
        SocketClient(
            URI.create(System.getProperty("freshapp.wsUrl") ?: getString(R.string.member_ws_url)),
            mapOf(
                "Authorization" to "Bearer " + PreferenceHelper.getInstance().getString(
                    "token_my",
                    null
                )
            ),
            this
        )
    }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * 心跳检测Runnable
     */
    private val heartbeatTask = object : Runnable {
        override fun run() {
            Log.e(tag, "心跳包检测websocket连接状态")
            // A socket that is still connecting is neither closed nor open, so that tick only
            // reschedules.
            if (socket().isClosed) {
                reconnectWs()
            } else if (socket().isOpen) {
                socket().send("{\"type\" : \"ping\"}")
            }
            // Reposting here keeps the heartbeat running after reconnectWs, whose removeCallbacks
            // clears only posts that are still queued.
            mainHandler.postDelayed(this, HEARTBEAT_INTERVAL)
        }
    }

    override fun onBind(intent: Intent): IBinder? {
        // Returns a plain Binder with no methods, so bound clients get no API from it.
        return Binder()
    }

    private fun connect() {
        connectJob = GlobalScope.launch(context = Dispatchers.IO) {
            try {
                // sync
                socket().connectBlocking()
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }
        }
    }

    private fun socket(): SocketClient {
        return socketLazy.value
    }

    private fun reconnectWs() {
        mainHandler.removeCallbacks(heartbeatTask)
        reconnectJob = GlobalScope.launch(context = Dispatchers.IO) {
            try {
                Log.e(tag, "开启重连")
                socket().reconnectBlocking()
            } catch (ex: InterruptedException) {
                ex.printStackTrace()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        connect()
        // 开启心跳检测
        mainHandler.postDelayed(heartbeatTask, HEARTBEAT_INTERVAL)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removed first so a pending tick cannot start a reconnect during teardown.
        mainHandler.removeCallbacks(heartbeatTask)
        connectJob?.cancel()
        reconnectJob?.cancel()
        socket().close()
    }

}
