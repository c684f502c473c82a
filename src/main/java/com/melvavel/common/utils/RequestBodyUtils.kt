package com.melvavel.common.utils

import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer

/**
 * Converts objects to JSON request bodies and request bodies back to text.
 */
object RequestBodyUtils {
    /**
     * The body's bytes as UTF-8 text, "" for no body.
     */
    fun bodyToString(body: RequestBody?): String {
        if (body == null) return ""
        val buffer = Buffer()
        // Writing into an in-memory buffer yields the bytes without any network call. They are
        // read as UTF-8 whatever the content type says.
        body.writeTo(buffer)
        return buffer.readUtf8()
    }

    /**
     * The object as a JSON request body.
     */
    fun setRequestBody(obj: Any): RequestBody {
        // Uses a new Gson on each call, and null fields are left out of the JSON.
        return Gson().toJson(obj).toRequestBody("application/json; charset=utf-8".toMediaType())
    }
}
