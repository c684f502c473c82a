/*
 * Cancels a charge and pages through charge detail and frozen records. Each request runs with
 * showLoading = false and answers the view through dealResult's callback.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.BaseQueryVo
import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.ChargeModel
import com.mitetra.base.mvp.BasePresenter
import app.shop.user.contract.ChargeContract

/**
 * @Title: ChargePresenter
 */
class ChargePresenter : BasePresenter<ChargeContract.ChargeModel2, ChargeContract.ChargeView>(),
  ChargeContract.ChargePresenter2 {
  override fun createModel(): ChargeContract.ChargeModel2? {
    return ChargeModel()
  }

  /**
   * Passes the password to the model's cancelCharge and asks the view to refresh once the callback
   * fires.
   */
  override fun cancelCharge(pwd: String) {
    addDisposable(
      mModel?.cancelCharge(pwd)?.dealResult(mView,
        showLoading = false,
        callback = {
          mView?.onRefreshDone()
        })
    )
  }

  /**
   * Builds a page query, loads it through fetchChargeDetail and shows the data with
   * showChargeDetail. loadChargeDetail below instead uses fetchFrozen and showFrozen.
   */
  override fun loadFrozen(page: Int, pageSize: Int) {
    val queryVo = BaseQueryVo(page, pageSize)
    addDisposable(
      mModel?.fetchChargeDetail(queryVo)?.dealResult(mView,
        showLoading = false,
        callback = {
          mView?.showChargeDetail(it.data)
        })
    )
  }

  override fun loadChargeDetail(page: Int, pageSize: Int) {
    val queryVo = BaseQueryVo(page, pageSize)
    addDisposable(
      mModel?.fetchFrozen(queryVo)?.dealResult(mView,
        showLoading = false,
        callback = {
          mView?.showFrozen(it.data)
        })
    )
  }

}
