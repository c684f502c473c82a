/*
 * Adds device, app and signature headers to each request. A string of key, appId, a random nonce
 * and the current time is joined with the path from RequestUtils.getSignY and any body text, then
 * hashed with Sha256. A substring match on the URL picks one of three header sets. The
 * social-token endpoint gets timestamp, sign and nonce. Event tracking gets its own nonce and an
 * MD5 sign from TrackUtil. Every other request also gets a Bearer token when one is stored.
 */
package com.melvavel.common.http.interceptor

import android.os.Build
import com.melvavel.common.http.Sha256
import com.melvavel.common.track.TrackUtil
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.RequestBodyUtils
import app.info.PreferenceHelper
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.UUID

/**
 * request interceptor
 *
 * @constructor Create empty Request interceptor
 */
class RequestInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // nonce, also sent as device id
        val uuid = UUID.randomUUID().toString().trim { it <= ' ' }.replace("-", "")

        val timestamp = System.currentTimeMillis()
        val ao =
            "key=Example-Sign" + "&appId=" + "YOUR_APP_ID" + "&nonce=" + uuid + "&timestamp=" + timestamp

        val request: Request = chain.request()
        val url: HttpUrl = request.url
        var gettr: String? = null
        val mUrl: String?=  RequestUtils.getSignY(request)
        LogUtils.i("hhhhhh", "yyyy-----new;;;;;::$mUrl")
        if (mUrl!=null) {
            // The signed path is relative: "path=/" is written before it below.
            gettr = mUrl.removePrefix("/")
        }

        LogUtils.i("hhhhhh", "body;;;;;::"+RequestBodyUtils.bodyToString(request.body))
        if (request.body!=null) {
            gettr += "&"+RequestBodyUtils.bodyToString(request.body)
        }

        // For example, if getSignY gives "/user/info" and the body is {"a":1}, the hashed text
        // ends in "&path=/user/info&{"a":1}".
        val body = "$ao&path=/$gettr"
        val sign256: String = Sha256.getSHA256(body)

        LogUtils.i("", "str::$ao ----$url-  gettr::$gettr")
        LogUtils.i("hhhhhh", "sign::$body")
        LogUtils.i("hhhhhh", "sign256::$sign256")

        builder.addHeader("VERSION", "v1")
        builder.addHeader("Content-Type", "application/json")
        builder.addHeader("appid", "YOUR_APP_ID")
        builder.addHeader("DeviceFrom", "Android")
        builder.addHeader("DeviceSysVersion", Build.VERSION.RELEASE)
        builder.addHeader("DeviceModel", Build.MODEL)
        builder.addHeader("DeviceId", uuid)

        // Later branches are reached only when the earlier substrings are absent, so a URL
        // containing both paths takes the social branch.
        if (url.toString().contains("auth/mobile/token/social")) {
            builder.addHeader("timestamp", "$timestamp")
            builder.addHeader("sign", sign256)
            builder.addHeader("nonce", uuid)
        } else if (url.toString().contains("/bi-app/bi/event")) {
            // This nonce is separate from the DeviceId, and it is the one folded into the MD5 sign
            // below.
            val uuid2 = UUID.randomUUID().toString()
                .trim { it <= ' ' }.replace("-", "")


            builder.addHeader("nonce", uuid2)
            builder.addHeader("timestamp", timestamp.toString())
            // header() replaces any existing clientId, while the other calls use addHeader, which
            // appends.
            builder.header("clientId", "fresh")
            builder.addHeader("sign", TrackUtil.encodeMD5("freshYOUR_CLIENT_SECRET$timestamp$uuid2"))
        } else {
            val token: String? = PreferenceHelper.getInstance().getString("token_my", null)
            // A missing token or one made of a single space adds no Authorization header.
            if (token != null && token != " ") {
                builder.addHeader("Authorization", "Bearer $token")
            }
            builder.addHeader("nonce", uuid)
            builder.addHeader("timestamp", "$timestamp")
            builder.addHeader("sign", sign256)
        }

        return chain.proceed(builder.build())
    }
}
