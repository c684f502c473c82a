/*
 * Adds phoneSystem and phoneModel query parameters, both with empty values, to every request URL
 * before the request goes on down the chain.
 */
package com.melvavel.common.http.interceptor

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * QueryParameterInterceptor
 *
 * @constructor Create empty Query parameter interceptor
 */
class QueryParameterInterceptor  : Interceptor{
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request: Request = chain.request()
            // addQueryParameter appends rather than replaces, so a URL that already has phoneModel
            // ends up with it twice.
            val url: HttpUrl = request.url.newBuilder()
                .addQueryParameter(
                    "phoneSystem",
                    ""
                )
                .addQueryParameter(
                    "phoneModel",
                    ""
                )
                .build()
            return chain.proceed(request.newBuilder().url(url).build())
        }
}
