// Stand-in for RxPermissions (RxJava 2): answers from the permissions' current state and asks the
// user, through the activity's result registry, for those not granted yet.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import java.util.concurrent.atomic.AtomicInteger

/**
 * The library also takes a Fragment and offers request and isGranted; this stub has only this
 * constructor and requestEach.
 */
class RxPermissions(private val activity: FragmentActivity) {

    /** One Permission per name, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<Permission> =
        Observable.create { emitter ->
            val missing = permissions.filter {
                ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
            }
            if (missing.isEmpty()) {
                permissions.forEach { emitter.onNext(Permission(it, true)) }
                emitter.onComplete()
                return@create
            }
            var launcher: ActivityResultLauncher<Array<String>>? = null
            launcher = activity.activityResultRegistry.register(
                "rxpermissions2#" + requests.incrementAndGet(),
                ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher?.unregister()
                permissions.forEach { emitter.onNext(Permission(it, it !in missing || result[it] == true)) }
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
