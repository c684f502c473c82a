/*
 * Activity that only supplies its layout resource; its view setup and start steps are empty.
 */
package com.melvavel.freshapp.activity

import com.melvavel.freshapp.R
import com.mitetra.base.base.BaseActivity

class ShopAddressActivity : BaseActivity() {
    override fun attachLayoutRes(): Int = R.layout.shop_address_activity_layout
    override fun initView() {
    }

    override fun start() {
    }
}
