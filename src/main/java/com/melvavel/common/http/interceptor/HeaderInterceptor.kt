package com.melvavel.common.http.interceptor

import lib.util.base.prefs.PreferenceDelegate
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * <p>header interceptor</p>
 *
 * @constructor Create empty Header interceptor
 */
class HeaderInterceptor : Interceptor {
    /**
     * Read from preferences under "token_my", defaulting to an empty string.
     */
    private var token: String by PreferenceDelegate("token_my", "")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val builder: Request.Builder = request.newBuilder()
        // addHeader appends, so a Content-type already on the request is kept alongside this one.
        builder.addHeader("Content-type", "application/json; charset=utf-8")
        val domain: String = request.url.host
        val url: String = request.url.toString()
        if (domain.isNotEmpty()) {
            // cookie stored per host
            var cookie by PreferenceDelegate(domain, "")
            if (cookie.isNotEmpty()) {
                builder.addHeader("Cookie", cookie)
            }
        }
        return chain.proceed(builder.build())
    }
}
