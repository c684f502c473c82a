/*
 * The transformers go into Observable.compose; mainThread exposes the Android main scheduler for
 * direct use.
 */
package app.rx.android.core.util.schedulers

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.ObservableTransformer
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * Thread switching for Observables: work on the io scheduler, results on the main thread.
 * applySchedulers, ioMain and ioToMain are the same transformer under the names callers use.
 */
object RxSchedulers {

    /**
     * subscribeOn puts subscription and upstream work on io; observeOn moves every item, error and
     * completion to the main thread. A new transformer is built on each call.
     */
    @JvmStatic
    fun <T : Any> ioToMain(): ObservableTransformer<T, T> =
        ObservableTransformer { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }

    @JvmStatic
    fun <T : Any> ioMain(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun <T : Any> applySchedulers(): ObservableTransformer<T, T> = ioToMain()

    @JvmStatic
    fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
}
