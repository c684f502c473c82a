/*
 * Holds the preference keys that AuthManager writes and, once at start-up, uses them to restore or
 * clear the token in AppInfo.
 */
package app.support.common.util

import android.content.Context
import app.info.AppInfo
import app.info.PreferenceHelper

/**
 * Expiry check of the push auth token that AuthManager saved with its end time.
 */
object IsExpired {
    const val KEY_AUTH_TOKEN = "auth_token"
    const val KEY_AUTH_EXPIRE = "auth_expire"

    /**
     * At start-up: a saved token whose end time has passed (or that has none) is dropped, so no
     * push call goes out with it; a token still in force is put back in AppInfo.authToken until
     * the new sign-in answers.
     */
    @JvmStatic
    fun init(context: Context) {
        // A missing end time reads as 0L and so counts as expired; the cast expects a Long under
        // that key.
        val expireAt = PreferenceHelper.get(context, KEY_AUTH_EXPIRE, 0L) as Long
        // With an end time of 5000, the token is kept at 4999 and dropped at 5000.
        if (System.currentTimeMillis() >= expireAt) {
            PreferenceHelper.put(context, KEY_AUTH_TOKEN, "")
            AppInfo.authToken = null
        } else {
            AppInfo.authToken = PreferenceHelper.get(context, KEY_AUTH_TOKEN, "") as String
        }
    }
}
