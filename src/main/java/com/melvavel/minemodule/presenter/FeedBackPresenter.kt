package com.melvavel.minemodule.presenter

import app.module.mine.contract.FeedBackContract
import com.melvavel.minemodule.model.FeedBackModel
import com.mitetra.base.mvp.BasePresenter

/**
 * Only the model is supplied; no presenter calls are added.
 */
class FeedBackPresenter : BasePresenter<FeedBackContract.Model, FeedBackContract.View>(),
        FeedBackContract.Presenter {

    override fun createModel(): FeedBackContract.Model? = FeedBackModel()



}
