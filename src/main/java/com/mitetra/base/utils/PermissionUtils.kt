/*
 * Asks for permission to read images at run time without a launcher registered in advance. Each
 * request registers a one-off launcher in the activity's result registry under its own key, and
 * the launcher removes itself when the answer comes.
 */
package com.mitetra.base.utils

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

object PermissionUtils {

    /**
     * Makes each registry key unique, as in read_images#1 and read_images#2, so overlapping
     * requests don't replace each other.
     */
    private val requests = AtomicInteger()

    /** Runs [granted] once the app may read the user's images, asking the user first when it may not yet. */
    @JvmStatic
    fun requestReadImages(activity: ComponentActivity, granted: () -> Unit) {
        // From API 33 image reading has its own permission. Earlier versions use the general
        // storage read permission.
        val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            granted()
            return
        }
        var launcher: ActivityResultLauncher<String>? = null
        // launcher must be declared first so that the callback can read it once it is assigned.
        launcher = activity.activityResultRegistry.register("read_images#" + requests.incrementAndGet(), ActivityResultContracts.RequestPermission()) { ok ->
            launcher?.unregister()
            // A denial calls nothing, so the caller gets no signal.
            if (ok) granted()
        }
        launcher.launch(permission)
    }
}
