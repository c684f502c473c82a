package com.melvavel.minemodule.presenter

import app.shop.user.contract.PlaceholderContract
import com.melvavel.minemodule.model.FeedBackModel
import com.mitetra.base.mvp.BasePresenter

/**
 * Only the model is supplied; no presenter calls are added.
 */
class FeedBackPresenter : BasePresenter<PlaceholderContract.PlaceholderModel, PlaceholderContract.PlaceholderView>(),
        PlaceholderContract.PlaceholderPresenter {

    override fun createModel(): PlaceholderContract.PlaceholderModel? = FeedBackModel()



}
