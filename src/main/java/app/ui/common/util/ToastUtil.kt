/*
 * Both methods pass the message, null included, straight to the same toast call.
 */
package app.ui.common.util

import com.mitetra.base.utils.toast

/**
 * Toasts on the application context; show and showToast are the same job.
 */
object ToastUtil {

    @JvmStatic
    fun show(msg: String?) = toast(msg)

    @JvmStatic
    fun showToast(msg: String?) = toast(msg)
}
