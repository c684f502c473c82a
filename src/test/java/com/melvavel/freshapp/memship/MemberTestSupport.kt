/*
 * Gives member-screen tests a wait loop whose main-looper clock pauses while the app's OkHttp
 * calls are in flight. It reads those calls from the dispatcher of the client built inside
 * RetrofitFactory.
 */
package com.melvavel.freshapp.memship

import android.os.Looper
import com.melvavel.common.http.RetrofitFactory
import okhttp3.Call
import okhttp3.OkHttpClient
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import java.time.Duration
import java.util.WeakHashMap

/** Waits for screens whose own delays (auto-refresh and its time-out, delayed reloads) run on the main looper's clock. */
object MemberTestSupport {
    /**
     * Reads RetrofitFactory's private "retrofit" field by reflection, once, on first use.
     */
    internal val http by lazy {
        val retrofit = RetrofitFactory::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.get(RetrofitFactory.getInstance())
        ((retrofit as Retrofit).callFactory() as OkHttpClient).dispatcher
    }

    /** When each request now on its way was first seen. */
    private val firstSeen = WeakHashMap<Call, Long>()

    /**
     * Runs the main looper until [done] holds; its clock stands still while a request is on its way to the
     * back-end (for a second at most, so a request that never ends holds nothing), so a screen's time-out never
     * overtakes an answer on a busy machine.
     */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            val looper = shadowOf(Looper.getMainLooper())
            val now = System.currentTimeMillis()
            // Example: a call first seen at t holds the clock, and only due tasks run, until
            // t+1000. After that it no longer counts, and the clock moves 20 ms per pass again.
            if (http.runningCalls().none { now - firstSeen.getOrPut(it) { now } < 1000 }) looper.idleFor(Duration.ofMillis(20)) else looper.idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
