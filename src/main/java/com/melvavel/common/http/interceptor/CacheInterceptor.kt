/*
 * Serves cached responses while the device is offline and marks fresh network responses as stale
 * at once. NetWorkUtil is checked twice. The first check, before the request goes out, forces the
 * cache when offline. The second check, after the response comes back, picks which Cache-Control
 * header to write onto the response.
 */
package com.melvavel.common.http.interceptor

import com.mitetra.base.utils.NetWorkUtil
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * cache data
 *
 * @constructor Create empty Cache interceptor
 */
class CacheInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        if (!NetWorkUtil.isConnected()) {
            request = request.newBuilder()
                .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
        }
        val response = chain.proceed(request)
        // Connectivity is checked again here, so the result can differ from the check made before
        // the request was sent.
        val cachedResponse = if (NetWorkUtil.isConnected()) {
            // A max-age of 0 makes any cached copy need revalidation before it is reused while
            // online.
            val maxAge = 0
            response.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .removeHeader("Retrofit")
                    .build()
        } else {
            // 60 * 60 * 24 * 28 = 2,419,200 seconds, so cached data up to 28 days old is still
            // accepted offline.
            val maxStale = 60 * 60 * 24 * 28
            response.newBuilder()
                    .header(
                        "Cache-Control",
                        "public, only-if-cached, max-stale=$maxStale"
                    )
                    .removeHeader("nyn")
                    .build()
        }
        return cachedResponse
    }
}
