/*
 * Retry policy for retryWhen. Each error becomes either a timer, whose tick resubscribes to the
 * source, or an error, which ends the stream.
 */
package com.melvavel.common.http.function

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * For retryWhen: a request that failed on the network (an IOException) is tried again after a
 * pause, up to three times; any other error, or the fourth network failure, goes on downstream.
 */
class RetryWithDelay : Function<Observable<Throwable>, ObservableSource<*>> {
    /**
     * Counts every network error this instance sees and is never reset, so each retried request
     * needs its own instance.
     */
    private var retryCount = 0

    override fun apply(errors: Observable<Throwable>): ObservableSource<*> = errors.flatMap { error ->
        if (error is IOException && ++retryCount <= MAX_RETRIES) {
            Observable.timer(RETRY_DELAY_MILLIS, TimeUnit.MILLISECONDS)
        } else {
            Observable.error<Any>(error)
        }
    }

    private companion object {
        const val MAX_RETRIES = 3
        const val RETRY_DELAY_MILLIS = 1000L
    }
}
