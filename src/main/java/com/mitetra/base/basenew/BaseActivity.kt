/*
 * A second base activity with the same initData, initView, start sequence. The layout id comes
 * from getLayoutId, which falls back to attachLayoutRes, so a subclass may override either one.
 * Runtime permission results are routed to EasyPermissions, which calls the granted or denied
 * callback. Both callbacks are empty here for subclasses to fill.
 */
package com.mitetra.base.basenew

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import pub.devrel.easypermissions.EasyPermissions

/**
 * onCreate sets the layout, then runs initData, initView and start in that order; permission
 * results go through EasyPermissions to the callbacks below.
 */
abstract class BaseActivity : AppCompatActivity(), EasyPermissions.PermissionCallbacks {

    @LayoutRes
    open fun getLayoutId(): Int = attachLayoutRes()

    @LayoutRes
    open fun attachLayoutRes(): Int = 0

    abstract fun initData()

    abstract fun initView()

    abstract fun start()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is set without a check for 0, so a subclass must supply a real layout through
        // getLayoutId or attachLayoutRes.
        setContentView(getLayoutId())
        initData()
        initView()
        start()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing this as the receiver makes EasyPermissions report back through
        // onPermissionsGranted or onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
    }
}
