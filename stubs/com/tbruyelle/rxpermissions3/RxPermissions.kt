// Stand-in for RxPermissions (RxJava 3): answers from the permissions' current state and asks the
// user, through the activity's result registry, for those not granted yet.
package com.tbruyelle.rxpermissions3

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * The library also accepts a FragmentActivity and offers request, requestEach and isGranted; this
 * stub has only a Fragment and requestEachCombined.
 */
class RxPermissions(private val fragment: Fragment) {

    /** One Permission for all of them, granted only when every one is. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        Observable.create { emitter ->
            val activity = fragment.requireActivity()
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            val name = permissions.joinToString(", ")
            if (missing.isEmpty()) {
                emitter.onNext(Permission(name, true))
                emitter.onComplete()
                return@create
            }
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "rxpermissions3#" + requests.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                emitter.onNext(Permission(name, missing.all { result[it] == true }))
                emitter.onComplete()
            }
            launcher.launch(missing.toTypedArray())
        }

    private companion object {
        val requests = AtomicInteger()
    }
}

/**
 * Unlike the library's, this Permission lacks shouldShowRequestPermissionRationale.
 */
class Permission(val name: String, val granted: Boolean)
