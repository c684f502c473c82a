/*
 * Maps any Throwable from a request to a ResponseError with a code and a message the user can
 * read, so screens show one message for each kind of failure.
 */
package com.melvavel.common.http.exception

import com.google.gson.JsonParseException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Turns a failed request into a code and a message the user can read. An HTTP error keeps its
 * status as the code (401 sends the user to sign in); other failures get the codes below.
 */
object ExceptionHandle {
    /**
     * These codes start at 1000, above every HTTP status, so they never clash with a status kept
     * from an HttpException.
     */
    const val UNKNOWN_ERROR = 1000
    const val PARSE_ERROR = 1001
    const val NETWORK_ERROR = 1002
    const val TIMEOUT_ERROR = 1003
    const val SERVER_ERROR = 1004

    class ResponseError(val code: Int, val msg: String)

    /**
     * The first matching branch wins, so the timeout, connect and unknown-host cases must stay
     * above IOException, which they all extend. A SocketTimeoutException therefore gives
     * TIMEOUT_ERROR, not NETWORK_ERROR.
     */
    fun handleException(e: Throwable): ResponseError = when (e) {
        is HttpException -> ResponseError(e.code(), if (e.code() == 401) "登录已失效，请重新登录" else "服务器异常(${e.code()})")
        is SocketTimeoutException -> ResponseError(TIMEOUT_ERROR, "网络连接超时，请稍后重试")
        is ConnectException, is UnknownHostException -> ResponseError(NETWORK_ERROR, "网络连接失败，请检查网络设置")
        is JsonParseException, is JSONException -> ResponseError(PARSE_ERROR, "数据解析错误")
        is ApiException -> ResponseError(SERVER_ERROR, e.cause?.message ?: "服务器异常")
        is IOException -> ResponseError(NETWORK_ERROR, "网络异常，请稍后重试")
        else -> ResponseError(UNKNOWN_ERROR, "未知错误")
    }
}
