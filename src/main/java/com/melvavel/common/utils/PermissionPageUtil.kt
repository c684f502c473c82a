package com.melvavel.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Sends the user to the system's detail page for this app.
 */
object PermissionPageUtil {
    /**
     * Opens this app's page in the system settings, where its permissions are switched on.
     */
    fun gotoPermission(context: Context?) {
        if (context == null) return
        // The package URI names the app whose detail page opens.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        // An activity starts the intent in its own task, but any other context needs a new task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
