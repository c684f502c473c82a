/*
 * Sends one tracking event to the back-end as JSON and offers an MD5 hex helper. The upload is
 * fire-and-forget: it is subscribed on the IO scheduler and its result is only logged.
 */
package com.melvavel.common.track

import android.util.Log
import com.google.gson.Gson
import com.melvavel.common.cominterface.CommonApi
import com.melvavel.common.http.RetrofitFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.security.MessageDigest

/**
 * Sends tracking events to the back-end and signs them.
 */
object TrackUtil {
    private const val TAG = "TrackUtil"

    /**
     * MD5 of the UTF-8 bytes of text as lower-case hex, 32 characters.
     */
    @JvmStatic
    fun encodeMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

    /**
     * Posts one event, with the fields of its own kind (a page view's page and referrer too), to
     * bi-app/bi/event off the main thread. Nothing waits for the answer; a failure is only logged.
     */
    @JvmStatic
    fun uploadTrackNetWork(bean: TrackBean) {
        // Gson writes every non-null field of the bean, so the body follows the bean's field
        // names.
        val body = Gson().toJson(bean).toRequestBody("application/json; charset=utf-8".toMediaType())
        // The Disposable is not kept, so nothing cancels the call when the screen goes away.
        RetrofitFactory.getInstance().create(CommonApi::class.java).uploadTrackEvent(body)
            .subscribeOn(Schedulers.io())
            .subscribe({ Log.d(TAG, "event sent: ${it.code}") }, { Log.w(TAG, "event not sent", it) })
    }
}
