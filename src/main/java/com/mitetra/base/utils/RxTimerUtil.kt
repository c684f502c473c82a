/*
 * Delayed and repeated actions on the main thread through RxJava timers, with one slot for the
 * subscription shared by all callers.
 */
package com.mitetra.base.utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * One shared timer run on the main thread: starting a timer does not stop the previous one, and
 * cancel stops the one started last.
 */
object RxTimerUtil {

    /**
     * Each start overwrites this slot, so only the newest timer stays reachable for cancel.
     */
    private var disposable: Disposable? = null

    /** Runs [action] once after [milliseconds]. */
    @JvmStatic
    fun postDelay(milliseconds: Long, action: () -> Unit) {
        // The timer counts on RxJava's computation scheduler, and observeOn moves the action to
        // the main thread.
        disposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action() }
    }

    /** Runs [action] every [milliseconds], the first time after one period. */
    @JvmStatic
    fun interval(milliseconds: Long, action: () -> Unit) {
        // Ticks until cancelled. With 1000 ms the action runs at 1 s, 2 s, 3 s and so on.
        disposable = Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { action() }
    }

    @JvmStatic
    fun cancel() {
        // Disposing a timer that has already finished or been disposed does nothing. cancel before
        // any start is a no-op.
        disposable?.dispose()
    }
}
