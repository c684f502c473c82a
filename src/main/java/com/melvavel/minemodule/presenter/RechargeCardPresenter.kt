/*
 * Presenter for the recharge card screen that only supplies RechargeCardModel and adds no requests
 * of its own.
 */
package com.melvavel.minemodule.presenter

import app.shop.user.contract.StubContract
import com.melvavel.minemodule.model.RechargeCardModel
import com.mitetra.base.mvp.BasePresenter

class RechargeCardPresenter: BasePresenter<StubContract.StubModel, StubContract.StubView>(),StubContract.StubPresenter {
    override fun createModel(): StubContract.StubModel? {
        return RechargeCardModel()
    }

}
