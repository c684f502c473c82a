/*
 * Owns one Retrofit built on one OkHttp client, which every caller shares through the companion's
 * instance. Each request passes the host-rewriting lambda first, then the query, header, request,
 * cache and response interceptors, because OkHttp runs application interceptors in the order they
 * are added. Gson converts the bodies and results come back as RxJava 3 types. The base URL is
 * read again on every request, so its scheme, host and port can change while the app runs.
 */
package com.melvavel.common.http

import com.melvavel.common.R
import com.melvavel.common.http.interceptor.CacheInterceptor
import com.melvavel.common.http.interceptor.HeaderInterceptor
import com.melvavel.common.http.interceptor.QueryParameterInterceptor
import com.melvavel.common.http.interceptor.RequestInterceptor
import com.melvavel.common.http.interceptor.ResponseIntercetor
import com.mitetra.base.MkhApplication
import android.os.Handler
import android.os.Looper
import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File

/**
 * Builds the Retrofit services on one OkHttp client. The base URL is a setting: the system property
 * freshapp.baseUrl when set, else the string resource api_base_url. Every request, the absolute URLs
 * of the interfaces included, is sent to the scheme, host and port of that URL with its own path.
 */
class RetrofitFactory private constructor() {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl())
        .client(
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val base = baseUrl()
                    // Only the scheme, host and port are replaced, and the path and query stay.
                    // For example, an https request to host A on port 443 with an http base on
                    // host B port 8080 goes to B:8080 over http with the same path.
                    val url = chain.request().url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
                    chain.proceed(chain.request().newBuilder().url(url).build())
                }
                .addInterceptor(QueryParameterInterceptor())
                .addInterceptor(HeaderInterceptor())
                .addInterceptor(RequestInterceptor())
                .addInterceptor(CacheInterceptor())
                .addInterceptor(ResponseIntercetor())
                .cache(Cache(File(MkhApplication.getContext2().cacheDir, "http"), 10L * 1024 * 1024))
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        // Call callbacks on the main thread, as Retrofit does on Android (it does not tell Android on a JVM host)
        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
        .build()

    fun <T> create(service: Class<T>): T = retrofit.create(service)

    companion object {
        // Built when the class is first used, and a call to baseUrl() counts as a use. Java reads
        // it as a static field.
        @JvmField
        val instance = RetrofitFactory()

        fun getInstance() = instance

        /**
         * Read on every request, so a test may point the app at another back-end at any time.
         */
        fun baseUrl(): HttpUrl = (System.getProperty("freshapp.baseUrl")
            ?: MkhApplication.getContext2().getString(R.string.api_base_url)).toHttpUrl()
    }
}
