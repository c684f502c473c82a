/*
 * Runs a fixed start-up sequence and ties two things to the activity's life: an EventBus
 * registration when useEventBus says so, and the RxJava subscriptions passed to addDisposable.
 * onCreate registers, and onDestroy unregisters and clears. For that pairing to hold, useEventBus
 * must give the same answer both times.
 */
package com.mitetra.base.base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import com.statusbar.library.StatusBarUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import org.greenrobot.eventbus.EventBus

/**
 * onCreate sets the layout, then runs initData, initView and start in that order.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * clear in onDestroy disposes every held subscription and empties the container.
     */
    private val compositeDisposable = CompositeDisposable()

    /** 0: the screen sets no layout. */
    @LayoutRes
    abstract fun attachLayoutRes(): Int

    abstract fun initView()

    abstract fun start()

    open fun initData() {
    }

    open fun useEventBus(): Boolean = false

    open fun showLoading() {
    }

    open fun hideLoading() {
    }

    open fun procesSsavedInstanceState(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the layout and the setup steps, so restored values are in place before
        // initData and initView read them.
        procesSsavedInstanceState(savedInstanceState)
        // attachLayoutRes is called twice here and must return the same id each time.
        if (attachLayoutRes() != 0) {
            setContentView(attachLayoutRes())
        }
        if (useEventBus()) {
            // Registered before initData, initView and start, so subscriber methods are active
            // from the first setup step.
            EventBus.getDefault().register(this)
        }
        initData()
        initView()
        start()
    }

    fun addDisposable(disposable: Disposable?) {
        // A null disposable is ignored.
        disposable?.let { compositeDisposable.add(it) }
    }

    fun setStatusBarColor(color: Int) {
        StatusBarUtil.setColor(this, color)
    }

    /** dark = true gives dark icons for a light status bar. */
    fun setStatusBarIcon(dark: Boolean) {
        if (dark) StatusBarUtil.setLightMode(this) else StatusBarUtil.setDarkMode(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Must see the same useEventBus answer as onCreate, so that register and unregister pair
        // up.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
        compositeDisposable.clear()
    }
}
