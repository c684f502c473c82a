/*
 * Shows the shopping cart by placing one CartFragment in a container below a title bar whose left
 * icon closes the screen. initView sets up the title and status bar and registers this activity as
 * the title click listener. It then adds the fragment, so the fragment exists once the view is
 * built.
 */
package com.melvavel.freshapp.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melvavel.common.view.CommonTitleView
import com.melvavel.freshapp.R
import com.melvavel.freshapp.fragment.CartFragment
import com.mitetra.base.base.BaseActivity
import com.statusbar.library.StatusBarUtil

@Deprecated("使用Cart模块")
@Route(path = "/app/cartActivity")
open class CartActivity : BaseActivity(), CommonTitleView.OnTitleClickListener {
    private var cartFragment: CartFragment? = null


    private lateinit var mTitle: CommonTitleView
    /**
     * The first call adds a new fragment under the tag "cart". Later calls only show the instance
     * already held, so repeated calls never stack a second fragment in the container.
     */
    private fun showCartFragment() {
        val beginTransaction = supportFragmentManager.beginTransaction()
        if (cartFragment == null) {
            cartFragment = CartFragment.newInstance()
            beginTransaction.add(R.id.fl_cart, cartFragment!!, "cart")
        } else {
            beginTransaction.show(cartFragment!!)
        }
        beginTransaction.commit()
    }

    override fun initView() {
        mTitle = findViewById(R.id.cart_title)
        mTitle.setmTitle("购物车")
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setStatusBarColor(this, resources.getColor(R.color.c3))
        mTitle.setmOnTitleClickListener(this)

        showCartFragment()
    }

    override fun attachLayoutRes(): Int = R.layout.cart_activity_layout

    override fun initData() {
    }

    override fun start() {
    }


    override fun onLeftIv() {
        finish()
    }

    override fun onRightIv() {

        TODO("Not yet implemented")
    }
}
