/*
 * Loads and submits customer bind codes and fetches page configuration, sending each model call
 * through dealResult and addDisposable.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.AccountModel
import com.melvavel.minemodule.net.model.CustomerBindReq
import com.mitetra.base.mvp.BasePresenter
import app.shop.user.contract.CustomerBindContract
import app.info.PreferenceHelper

/**
 * @Title: AccountSafePresenter
 */
class AccountSafePresenter :
  BasePresenter<CustomerBindContract.CustomerBindModel, CustomerBindContract.CustomerBindView>(),
  CustomerBindContract.CustomerBindPresenter {
  override fun createModel(): CustomerBindContract.CustomerBindModel? {
    return AccountModel()
  }

  override fun loadBindCodes() {
    addDisposable(
      mModel?.fetchBindCodes()
        ?.dealResult(mView, onSuccess = {
          mView?.showBindCodes(it.data)
        })
    )
  }

  /**
   * The shop code is read from stored preferences under "shopcode" with a fallback default. The
   * caller's success callback runs only when the response carries data, so a null result invokes
   * nothing.
   */
  override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {
    val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
    addDisposable(
      mModel?.getPageConfig(pageKey, shopCode)
        ?.dealResult(mView, onSuccess = {
          val data = it.data
          if (data != null)
            success(data)
        })
    )
  }

  /**
   * After a successful bind, the code list is fetched again so the view shows the current codes.
   */
  override fun submitBind(bindCode: String) {
    addDisposable(
      mModel?.bindCustomer(CustomerBindReq(bindCode))
        ?.dealResult(mView, onSuccess = {
          loadBindCodes()
        })
    )
  }
}
