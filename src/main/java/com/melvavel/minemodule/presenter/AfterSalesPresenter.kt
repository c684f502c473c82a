/*
 * Loads one page of after-sales records of a given type and passes them to the view.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.AfterSalesModel
import com.melvavel.minemodule.net.model.AfterSalesBean
import com.mitetra.base.mvp.BasePresenter
import app.shop.user.contract.AfterSalesContract

/**
 * @Title: AfterSalesPresenter
 */
class AfterSalesPresenter :
  BasePresenter<AfterSalesContract.AfterSalesModel2, AfterSalesContract.AfterSalesView>(),
  AfterSalesContract.AfterSalesPresenter2 {
  override fun createModel(): AfterSalesContract.AfterSalesModel2 {
    return AfterSalesModel()
  }

  /**
   * The response data is cast to AfterSalesBean, so any other type throws. A result-code failure
   * passes null to showRecords.
   */
  override fun loadRecords(pageNum: Int, pageSize: Int, type: Int) {
    addDisposable(
      mModel?.fetchRecords(pageNum, pageSize, type)
        ?.dealResult(mView,
          onSuccess = {
            mView?.showRecords((it.data as AfterSalesBean).records)
          },
          resultCode = {
            mView?.showRecords(null)
          })
    )
  }
}
