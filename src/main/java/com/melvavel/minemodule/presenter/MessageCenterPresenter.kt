/*
 * Backs the message screen. It sends customer messages, loads page configuration for the stored
 * shop code, and fetches the message list filtered by business type. Each call runs the model
 * request through dealResult with the view and registers the returned handle through
 * addDisposable. A null model short-circuits the chain and sends no request.
 */
package com.melvavel.minemodule.presenter

import app.info.PreferenceHelper
import app.shop.user.contract.MessageContract.MessageModel
import app.shop.user.contract.MessageContract.MessagePresenter
import app.shop.user.contract.MessageContract.MessageView
import com.melvavel.common.ext.dealResult
import com.melvavel.minemodule.model.MessageCenterModel
import com.melvavel.minemodule.net.model.CustomerMsgBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import com.mitetra.base.mvp.BasePresenter

class MessageCenterPresenter : BasePresenter<MessageModel, MessageView>(),
        MessagePresenter {
    override fun createModel(): MessageModel? = MessageCenterModel()

    override fun getRedictToPage(pageKey: String?, params: Any?) {
    }
    /**
     * Passes false as dealResult's second argument, which none of the other calls here do. On
     * callback the view shows its empty state instead of receiving the response.
     */
    override fun sendCustomerMessage(msgBean: CustomerMsgBean) {
        addDisposable(
                mModel?.sendCustomerMessage(msgBean)
                        ?.dealResult(mView, false) {
                            mView?.showEmptyState()
                        }
        )
    }

    override fun getConfigPage(pageKey: String?) {
        // The shop code is read from preferences under "shopcode" each time this runs. It falls
        // back to an empty string when nothing is stored.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        addDisposable(
                mModel?.getPageConfig(pageKey, shopCode)
                        ?.dealResult(mView) {
                            mView?.showPageConfig(it.data)
                        }
        )
    }
    override fun loadMessages(clientId: String, token: String) {
        addDisposable(
                mModel?.fetchMessages(clientId, token)
                        ?.dealResult(mView) {

                            // only business types 1016, 1017 and 1018 are shown
                            val result = arrayListOf<MessageCenterBean>()
                            // Null data leaves the list empty, and kept items stay in server
                            // order. For codes ["1015", "1016", "1018"], the view gets the second
                            // and third items.
                            it.data?.forEach {
                                if (it.businessTypeCode == "1016" || it.businessTypeCode=="1017" || it.businessTypeCode=="1018") {
                                    result.add(it)
                                }
                            }

                            // The view always gets a fresh, non-null list, even when no item
                            // matched.
                            mView?.showMessages(result)

                }
        )
    }

}
