/*
 * Shows MapLocationFragment in fl_container under the tag "map". The activity reuses a fragment
 * the fragment manager already holds under that tag and creates one only when none exists. Every
 * onResume asks the fragment to refresh its location. The title's left icon closes the screen.
 */
package com.melvavel.freshapp.activity

import android.view.View
import androidx.fragment.app.FragmentTransaction
import com.statusbar.library.StatusBarUtil
import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.MapLocationFragment
import com.mitetra.base.base.BaseActivity

@Route(path = "/app/MapActivity")
class MapActivity : BaseActivity(),
    CommonTitleView.OnTitleClickListener, View.OnClickListener {

    private lateinit var titleView: CommonTitleView

    /**
     * Null until initView runs; after that it holds the reused or newly created fragment.
     */
    private var mapFragment: MapLocationFragment? = null

    override fun attachLayoutRes(): Int {
        return R.layout.locaiton_activity
    }

    override fun initView() {
        titleView = findViewById(R.id.title)
        titleView.setmTitle("门店选择")
        titleView.setmOnTitleClickListener(this)
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this,resources.getColor(R.color.c3))
        // 开启事务
        val transaction = supportFragmentManager.beginTransaction()
        mapFragment = supportFragmentManager.findFragmentByTag("map") as? MapLocationFragment
        // mapFragment holds a fragment already restored under the tag "map", if any, which the
        // show branch reuses; the fragment is otherwise created and added with the tag "map".
        if (mapFragment?.let {
                // show returns the transaction, so the outer null test is true only when
                // mapFragment itself was null.
                transaction.show(it)
            } == null) {
            mapFragment = MapLocationFragment.newInstance()
            mapFragment?.let {
                transaction.add(R.id.fl_container, it, "map")
            }
        }
        // commitAllowingStateLoss does not throw if the state is already saved, but the add or
        // show may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun onRightIv() {

    }

    override fun onLeftIv() {
        finish()
    }

    override fun start() {

    }


    private fun hideMapFragment(transaction: FragmentTransaction) {
        mapFragment?.let {
            transaction.hide(it)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_left_iv -> finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // The safe call makes this do nothing if mapFragment has not been set yet; otherwise the
        // location refreshes each time the screen returns to the foreground.
        mapFragment?.refreshLocation()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
