package com.melvavel.common.utils

import android.app.Activity
import android.app.Dialog
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

/**
 * Creates a loading tip dialog but does not show it.
 */
object DialogUtil {
    /**
     * A loading dialog with [message] under the spinner; the caller shows and dismisses it.
     */
    fun getWaitDialog(activity: Activity, message: String): Dialog {
        // The loading icon type draws a spinner above the tip word.
        return QMUITipDialog.Builder(activity)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(message)
            .create()
    }
}
