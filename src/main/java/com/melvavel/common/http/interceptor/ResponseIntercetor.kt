/*
 * Times each call from just before it is passed on until its response returns, logs that time and
 * the body object, and returns the response unchanged.
 */
package com.melvavel.common.http.interceptor

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Response intercetor
 *
 * @constructor Create empty Response intercetor
 */
class ResponseIntercetor : Interceptor {
    private val TAG = "ResponseInterceptor"

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val timeStart = System.currentTimeMillis()


        val request: Request = chain.request()

        val response: Response = chain.proceed(request)

        val timeEnd = System.currentTimeMillis()

        Log.d(TAG, "requestTime=" + (timeEnd - timeStart))
        // This logs the ResponseBody object's toString, not its content, so the body stream is
        // left unread.
        Log.d(TAG, "body::" + response.body)

        return response
    }
}
