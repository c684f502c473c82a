/*
 * Adds each pair as an encoded query parameter, in list order, to the parsed url.
 */
package com.melvavel.common.utils

import android.net.Uri

object UrlUtils {
    fun appendQueryParameters(url: String?, parameters: List<Pair<String, String>>): Uri? =
            parameters.fold(Uri.parse(url).buildUpon()) { uriBuilder, (key, value) ->
                uriBuilder.appendQueryParameter(key, value)
            }.build()

}
