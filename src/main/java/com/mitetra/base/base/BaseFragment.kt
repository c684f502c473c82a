/*
 * Base fragment that inflates the subclass layout, then runs initView and onViewReady once the
 * view exists. It holds back lazyLoad until the view exists and the user-visible hint is true. It
 * can also tie itself to the default EventBus.
 */
package com.mitetra.base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.tbruyelle.rxpermissions3.RxPermissions
import org.greenrobot.eventbus.EventBus

abstract class BaseFragment : Fragment() {

    private var viewCreated = false
    /**
     * This flag is never reset, so lazyLoad runs at most once per fragment instance, even if
     * visibility toggles repeatedly.
     */
    private var dataLoaded = false

    // Runs lazyLoad() once, after the view exists and the fragment is visible
    private fun loadDataIfReady() {
        if (userVisibleHint && viewCreated && !dataLoaded) {
            lazyLoad()
            dataLoaded = true;
        }
    }

    /**
     * The RxPermissions instance is built on the first read of helper, not when the fragment is
     * constructed.
     */
    private val helperLazy = lazy { RxPermissions(this) }
    val helper: RxPermissions by helperLazy

    abstract fun initView(view: View)

    abstract fun lazyLoad()

    @LayoutRes
    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), null)
    }

    open fun useEventBus(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so useEventBus must return the
        // same answer both times.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }

        this.viewCreated = true
        this.initView(view)
        onViewReady()

        // This call covers the case where the visible hint turned true before the view existed,
        // when setUserVisibleHint could not load.
        loadDataIfReady()
    }

    open fun onViewReady() {

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            loadDataIfReady()
        }
    }
}
