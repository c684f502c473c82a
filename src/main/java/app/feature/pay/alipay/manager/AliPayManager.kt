/*
 * Runs one payment on a fresh worker thread and posts the result status back to the main thread,
 * where deliver maps it to listener calls and always ends with onResult.
 */
package app.feature.pay.alipay.manager

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask

/**
 * Alipay: the Alipay SDK's PayTask runs the order string off the main thread; its result status comes back to the
 * listener on the main thread (9000 paid, 8000/6004 waiting, 6001 cancelled, any other status failed).
 */
class AliPayManager(private val context: Context, private val payInfo: String?, private val listener: AliPayListener) {

    fun pay() {
        Thread {
            // context must be an Activity, since it is cast here on the worker thread; a result
            // without "resultStatus" gives null, which deliver reports as code -1.
            val status = PayTask(context as Activity).payV2(payInfo, true)["resultStatus"]
            Handler(Looper.getMainLooper()).post { deliver(status) }
        }.start()
    }

    fun doPay() = pay()

    private fun deliver(status: String?) {
        when (status) {
            "9000" -> listener.onSuccess()
            "8000", "6004" -> {
                // Both waiting names fire, in this order, so a listener can implement either one.
                listener.onWaiting()
                listener.onPending()
            }
            "6001" -> listener.onCancel()
            else -> {
                // Example: "4000" gives onError(4000) and onFailure(4000); null or non-numeric
                // text gives -1.
                val code = status?.toIntOrNull() ?: -1
                listener.onError(code)
                listener.onFailure(code)
            }
        }
        listener.onResult()
    }

    /** Callers implement the callbacks they need under the names they use. */
    interface AliPayListener {
        fun onSuccess() {}
        fun onCancel() {}
        fun onWaiting() {}
        fun onPending() {}
        fun onError(code: Int) {}
        fun onFailure(errorCode: Int) {}
        fun onResult() {}
    }
}
