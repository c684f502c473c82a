package com.melvavel.freshapp.memship

import android.os.Looper
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.support.AppTestSupport
import okhttp3.OkHttpClient
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration

/** Waits for screens whose own delays (auto-refresh, delayed reloads) run on the main looper's clock. */
object MemberTestSupport {
    private val http by lazy {
        val retrofit = RetrofitFactory::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(RetrofitFactory.getInstance())
        ((retrofit as Retrofit).callFactory() as OkHttpClient).dispatcher
    }

    /** Runs the main looper until [done] holds, moving its clock on only while no request is on its way to the back-end. */
    fun waitFor(what: String, done: () -> Boolean) {
        AppTestSupport.waitUntil(what, 10000) {
            if (http.runningCallsCount() == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            done()
        }
    }
}
