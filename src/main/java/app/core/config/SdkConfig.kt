/*
 * Start-up settings for the push client: a flag for a refused request sign, and a copy of the
 * shared Retrofit server address into AppInfo.
 */
package app.core.config

import android.content.Context
import app.info.AppInfo
import com.melvavel.common.http.RetrofitFactory

/**
 * Set-up of the push SDK and its server client.
 */
object SdkConfig {
    /**
     * Set by the auth callback when the push server refuses the request sign.
     */
    @JvmStatic
    var authFailed = false

    /**
     * Gives the push client (ApiClient) its server before ApiClient is first loaded: the back-end
     * setting the Retrofit services use.
     */
    @JvmStatic
    fun init(context: Context) {
        // The address is copied as a string now; if RetrofitFactory's base URL changes later,
        // AppInfo.baseUrl keeps the old one until init runs again.
        AppInfo.baseUrl = RetrofitFactory.baseUrl().toString()
    }

    /**
     * Held by the application for its SDK set-up; it carries no state of its own.
     */
    class SdkHelper
}
