/*
 * Declares an activity on the MVP base that acts as its own BaseContract.BaseView and pairs it
 * with a BasePresenter2 presenter type.
 */
package com.melvavel.freshapp.activity

import app.shop.contract.BaseContract
import com.mitetra.base.base.BaseMvpActivity

class SelectActivity : BaseMvpActivity<BaseContract.BaseView, BaseContract.BasePresenter2>(),
    BaseContract.BaseView {
    override fun createPresenter(): BaseContract.BasePresenter2 {
        TODO("Not yet implemented")
    }

    override fun attachLayoutRes(): Int {
        TODO("Not yet implemented")
    }

    override fun start() {
        TODO("Not yet implemented")
    }
}
