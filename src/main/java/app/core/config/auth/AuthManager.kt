/*
 * Signs in with a hashed request and reports the outcome in two ways: to the one AuthCallback, and
 * as a broadcast pinned to this app's package, which PushManager listens for. Set the callback
 * before init, since the answer comes back asynchronously. The token and its end time are stored
 * under IsExpired's keys.
 */
package app.core.config.auth

import android.content.Context
import android.content.Intent
import app.info.AppInfo
import app.info.PreferenceHelper
import app.net.ApiClient
import app.net.model.AuthRequest
import app.support.common.util.IsExpired
import com.melvavel.common.http.Sha256

/**
 * Signs the app in to the push server (auth_sign) and hands out the token.
 */
class AuthManager {
    interface AuthCallback {
        fun onAuthFailed(msg: String)
        fun onAuthSuccess(token: String)
    }

    /**
     * One callback only; a second setAuthCallback replaces the first.
     */
    private var callback: AuthCallback? = null

    fun setAuthCallback(callback: AuthCallback) {
        this.callback = callback
    }

    /**
     * Sends the signed request. A token in the answer is saved with its end time (expiresIn is in
     * seconds) for IsExpired; an answer without one is a refused sign ("sign_error"). Either way
     * the result goes to the callback and out as an AppInfo.AUTH_ACTION broadcast.
     */
    fun init(context: Context) {
        val request = AuthRequest()
        request.timestamp = System.currentTimeMillis().toString()
        request.deviceId = AppInfo.deviceToken
        // SHA-256 over appKey, timestamp and deviceId joined with no separator: "k", "5" and "d"
        // hash the string "k5d".
        request.sign = Sha256.getSHA256(AppInfo.appKey + request.timestamp + request.deviceId)
        ApiClient.requestAuth(request).subscribe({ response ->
            val token = response.authToken
            if (token.isNullOrEmpty()) {
                onResult(context, null, "sign_error")
            } else {
                // A missing or non-numeric expiresIn gives 0, so the end time is now and
                // IsExpired.init drops the token; "7200" adds 7,200,000 ms.
                val expiresIn = response.expiresIn?.toLongOrNull() ?: 0L
                PreferenceHelper.put(context, IsExpired.KEY_AUTH_TOKEN, token)
                PreferenceHelper.put(context, IsExpired.KEY_AUTH_EXPIRE, System.currentTimeMillis() + expiresIn * 1000)
                onResult(context, token, null)
            }
        }, { error ->
            onResult(context, null, error.message ?: error.toString())
        })
    }

    private fun onResult(context: Context, token: String?, msg: String?) {
        if (token != null) callback?.onAuthSuccess(token) else callback?.onAuthFailed(msg ?: "")
        val intent = Intent(AppInfo.AUTH_ACTION).setPackage(context.packageName)
        // The extras are exclusive: "token" on success, "msg" on failure; PushManager picks its
        // branch by whether "token" is present.
        context.sendBroadcast(if (token != null) intent.putExtra("token", token) else intent.putExtra("msg", msg))
    }
}
