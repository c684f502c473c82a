/*
 * Declares the message-center contract. The presenter sends a customer message, loads messages and
 * also implements ICommonConfigPresenter, while the model also implements ICommonModel, so shared
 * config calls come from those interfaces. The view gets page config, messages or an empty state.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.ICommonConfigPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.minemodule.net.model.CustomerMsgBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import io.reactivex.rxjava3.core.Observable

// 消息/客服相关契约。
interface MessageContract {
    interface MessageView : LoadingView {
        fun showPageConfig(bean: PageConfigBean?)

        fun showEmptyState()

        /**
         * Sits on the view rather than the presenter and takes a nullable page key.
         */
        fun getConfigPage(pageKey: String?)

        fun showMessages(list: ArrayList<MessageCenterBean>?)
    }

    interface MessagePresenter : Presenter<MessageView>, ICommonConfigPresenter {
        fun sendCustomerMessage(body: CustomerMsgBean)

        fun loadMessages(param: String, pageConfigId: String)
    }

    interface MessageModel : LifecycleView, ICommonModel {
        fun sendCustomerMessage(body: CustomerMsgBean): Observable<BaseRep<Any>>

        /**
         * Takes the same param and pageConfigId as the presenter's loadMessages.
         */
        fun fetchMessages(param: String, pageConfigId: String): Observable<BaseRep<ArrayList<MessageCenterBean>>>
    }
}
