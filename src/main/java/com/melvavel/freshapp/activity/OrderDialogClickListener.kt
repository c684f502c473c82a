/*
 * Handles CommonDialog buttons for an OrderActivity: cancel finishes the activity, and OK only
 * dismisses the dialog.
 */
package com.melvavel.freshapp.activity

import com.melvavel.common.dialog.CommonDialog

class OrderDialogClickListener(private val dialog:CommonDialog,private val activity: OrderActivity):CommonDialog.OnTxtClickListener {

    override fun onCancel() {
       activity.finish()
    }

    override fun onOk() {
        dialog.dismiss()

    }
}
