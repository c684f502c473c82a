/*
 * Submits user feedback by handing a DtoBean to FeedBackModel and routing the returned stream
 * through dealResult with the current view.
 */
package com.melvavel.minemodule.presenter

import app.shop.user.contract.PlaceholderContract
import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.FeedBackModel
import com.melvavel.minemodule.net.model.DtoBean
import com.mitetra.base.mvp.BasePresenter

/**
 * Sends the feedback; the view is told only when the server accepted it.
 */
class FeedBackPresenter : BasePresenter<PlaceholderContract.PlaceholderModel, PlaceholderContract.PlaceholderView>(),
        PlaceholderContract.PlaceholderPresenter {

    override fun createModel(): PlaceholderContract.PlaceholderModel? = FeedBackModel()

    override fun submitFeedback(dto: DtoBean) {
        // The response data is ignored; the callback only calls onFeedbackSubmitted. With no
        // model, addDisposable receives null.
        addDisposable(mModel?.submitFeedback(dto)?.dealResult(mView, callback = {
            mView?.onFeedbackSubmitted()
        }))
    }

}
