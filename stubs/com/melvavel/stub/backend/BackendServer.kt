// Stand-in for the shop's HTTP back-end: serves the app's Retrofit endpoints on loopback from an in-memory store.
package com.melvavel.stub.backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** A business error: answered with HTTP 200 and this code, message and data in the envelope. */
class Fail(val code: Int, message: String, val data: Any? = null) : RuntimeException(message)

/** No valid token: answered with HTTP 401, which the app turns into its log-in screen. */
class Unauthorized : RuntimeException("请先登录")

/** A body sent as it is, without the envelope. */
class Raw(val contentType: String, val bytes: ByteArray)

class Call(
    val method: String,
    val path: String,
    val query: Map<String, String>,
    val body: String,
    private val authorization: String?,
    val host: String,
    val store: Store,
) {
    fun q(name: String): String? = query[name]

    fun qInt(name: String): Int? = query[name]?.trim()?.toDoubleOrNull()?.toInt()

    fun qDouble(name: String): Double? = query[name]?.trim()?.toDoubleOrNull()

    fun json(): JsonElement = if (body.isBlank()) JsonObject() else JsonParser.parseString(body)

    fun obj(): JsonObject = json().let { if (it.isJsonObject) it.asJsonObject else JsonObject() }

    /** The signed-in user, from `Authorization: Bearer <token>` (or a `token` query value, as the message H5 sends). */
    fun userOrNull(): User? {
        val token = authorization?.removePrefix("Bearer")?.trim()?.takeIf { it.isNotEmpty() } ?: q("token")
        return store.tokens[token]?.let { store.users[it] }?.takeIf { !it.deleted }
    }

    fun user(): User = userOrNull() ?: throw Unauthorized()

    /** The page address of an H5 page on this server, as the app reached it. */
    fun h5(key: String): String = "http://$host/h5/$key"
}

typealias Handler = (Call) -> Any?

class BackendServer private constructor(private val http: HttpServer, private val executor: ExecutorService, val store: Store) {
    private val routes = HashMap<String, Handler>()
    private val gson = JSON

    /** Listeners for member events (pay-code payment, coupon use): user id and the websocket message. */
    val memberListeners = CopyOnWriteArrayList<(Int, String) -> Unit>()

    /** The headers of the last request to each path, as an access log keeps them. */
    val lastHeaders = ConcurrentHashMap<String, Headers>()
    val port: Int get() = http.address.port

    val url: String get() = "http://127.0.0.1:$port/"

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    fun route(method: String, path: String, handler: Handler) {
        routes["$method $path"] = handler
    }

    /** The SMS code last sent to this phone (it is also printed when sent). */
    fun smsCode(mobile: String): String? = synchronized(store) { store.smsCodes[mobile] }

    /** What a cashier does with a scanned member code: `phone;payCode;uid;couponId` or the bare pay code. */
    fun cashierPay(code: String, amount: Double, couponId: String? = null): String =
        synchronized(store) { Money.cashierPay(this, code, amount, couponId) }

    fun notifyMember(uid: Int, message: Map<String, Any?>) {
        val text = gson.toJson(message)
        memberListeners.forEach { it(uid, text) }
    }

    private fun handle(exchange: HttpExchange) {
        try {
            val rawPath = URLDecoder.decode(exchange.requestURI.rawPath ?: "", "UTF-8")
            val path = rawPath.split('/').map { it.trim() }.filter { it.isNotEmpty() }.joinToString("/")
            val query = LinkedHashMap<String, String>()
            exchange.requestURI.rawQuery?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                query[key] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val method = exchange.requestMethod.uppercase()
            val host = exchange.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
            lastHeaders[path] = exchange.requestHeaders
            val call = Call(method, path, query, body, exchange.requestHeaders.getFirst("Authorization"), host, store)
            val handler = findRoute(method, path)
            if (handler == null) {
                System.err.println("backend: no endpoint for $method /$path")
                send(exchange, 404, "application/json", envelope(404, "no such endpoint: /$path", null))
                return
            }
            val result = try {
                synchronized(store) { handler(call) }
            } catch (e: Fail) {
                send(exchange, 200, "application/json", envelope(e.code, e.message ?: "", e.data))
                return
            } catch (e: Unauthorized) {
                send(exchange, 401, "application/json", envelope(401, e.message ?: "", null))
                return
            }
            if (result is Raw) send(exchange, 200, result.contentType, result.bytes)
            else send(exchange, 200, "application/json", envelope(0, "success", result))
        } catch (e: Exception) {
            e.printStackTrace()
            send(exchange, 500, "application/json", envelope(500, e.toString(), null))
        } finally {
            exchange.close()
        }
    }

    /** By path only; a path that carries a prefix before a known endpoint still finds it. */
    private fun findRoute(method: String, path: String): Handler? {
        routes["$method $path"]?.let { return it }
        if (path.endsWith(".png") || path.endsWith(".jpg") || path.endsWith(".jpeg") || path.endsWith(".gif")) {
            return { Raw("image/png", PIXEL) }
        }
        if (path.startsWith("h5/")) return routes["$method h5"]
        // a path variable ({actId}) as the last segment
        routes["$method " + path.substringBeforeLast('/', "") + "/*"]?.let { return it }
        return routes.entries.firstOrNull { (key, _) ->
            key.substringBefore(' ') == method && path.endsWith("/" + key.substringAfter(' '))
        }?.value
    }

    private fun envelope(code: Int, msg: String, data: Any?): ByteArray {
        val map = LinkedHashMap<String, Any?>()
        map["code"] = code
        map["msg"] = msg
        map["data"] = data
        return gson.toJson(map).toByteArray(Charsets.UTF_8)
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", if (type.contains("charset") || type.startsWith("image")) type else "$type; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val PIXEL = Base64.getDecoder()
            .decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==")

        /** Starts on the loopback address; port 0 takes any free port. */
        @JvmStatic
        fun start(port: Int): BackendServer {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend-http").apply { isDaemon = true } }
            http.executor = executor
            val server = BackendServer(http, executor, Store.load())
            Account.register(server)
            Shop.register(server)
            Cart.register(server)
            Orders.register(server)
            Money.register(server)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}

/** Writes the answers; no HTML escaping, so `=` and `&` stay as they are in string values. */
val JSON: Gson = GsonBuilder().disableHtmlEscaping().create()

/** A JSON object in the field order given. */
fun m(vararg pairs: Pair<String, Any?>): LinkedHashMap<String, Any?> = linkedMapOf(*pairs)

/** One page of a list, in the page shape the app's page beans read. */
fun <T> page(list: List<T>, current: Int?, size: Int?, records: (T) -> Any?): LinkedHashMap<String, Any?> {
    val pageSize = if (size == null || size <= 0) 10 else size
    val pageNo = if (current == null || current <= 0) 1 else current
    val from = minOf(list.size, (pageNo - 1) * pageSize)
    val to = minOf(list.size, from + pageSize)
    return m(
        "countId" to "", "current" to pageNo, "hitCount" to false, "maxLimit" to pageSize, "optimizeCountSql" to true,
        "orders" to listOf<Any>(), "pages" to (list.size + pageSize - 1) / pageSize,
        "records" to list.subList(from, to).map(records), "searchCount" to true, "size" to pageSize, "total" to list.size,
    )
}
