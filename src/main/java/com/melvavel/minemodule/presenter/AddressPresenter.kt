/*
 * Lists and deletes addresses and sets the default one. The list is refreshed after a deletion,
 * and default changes reach the view as a true or false result.
 */
package com.melvavel.minemodule.presenter

import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.AddressModel
import com.melvavel.minemodule.net.model.SetDefaultAddressBean
import com.mitetra.base.mvp.BasePresenter
import app.shop.user.contract.AddressContract

/**
 * @Title: AddressPresenter
 */
class AddressPresenter :
  BasePresenter<AddressContract.AddressModel2, AddressContract.AddressView>(),
  AddressContract.AddressPresenter2 {
  /**
   * A null id starts no request, and addDisposable then receives null.
   */
  override fun deleteAddress(id: Int?) {
    addDisposable(
      id?.let {
        mModel?.deleteAddress(it)?.dealResult(mView, onSuccess = {
          //      删除成功后刷新列表
          loadAddresses()
        })
      }
    )

  }

  override fun createModel(): AddressContract.AddressModel2? {
    return AddressModel()
  }

  /**
   * Success shows true, and a result-code failure shows false.
   */
  override fun updateDefault(id: Int, isDefault: Int) {
    val defaultAddressBean = SetDefaultAddressBean(id, isDefault)
    addDisposable(
      mModel?.setDefaultAddress(defaultAddressBean)
        ?.dealResult(mView,
          onSuccess = {
            mView?.showDefaultResult(true)
          },
          resultCode = {
            mView?.showDefaultResult(false)
          })
    )
  }

  /**
   * Both a result-code failure and an error call onAddressSaved instead of showing a list, so the
   * view gets a callback on every outcome.
   */
  override fun loadAddresses() {
    addDisposable(
      mModel?.fetchAddresses()
        ?.dealResult(mView,
          onSuccess = {
            mView?.showLocations(it.data)
          },
          resultCode = {
            mView?.onAddressSaved()
          },
          errorCode = {
            mView?.onAddressSaved()
          })
    )
  }

}
