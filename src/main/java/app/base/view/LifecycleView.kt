/*
 * Lets an object collect Rx disposables and be told when it is detached.
 */
package app.base.view

import io.reactivex.rxjava3.disposables.Disposable

interface LifecycleView {
    fun addDisposable(d: Disposable?)
    fun onDetach()
}
