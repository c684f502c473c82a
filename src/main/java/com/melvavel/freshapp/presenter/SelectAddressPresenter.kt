/*
 * Declares a presenter that adds no members to BasePresenter or BaseContract.BasePresenter2.
 */
package com.melvavel.freshapp.presenter

import app.shop.contract.BaseContract
import com.mitetra.base.mvp.BasePresenter

class SelectAddressPresenter : BasePresenter<BaseContract.BaseModel2, BaseContract.BaseView>(),
    BaseContract.BasePresenter2
