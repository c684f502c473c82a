/*
 * Declares a contract whose presenter and model add no members and take theirs from
 * ICommonConfigPresenter and ICommonModel. The view gets the loaded config or a page-key call.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.cominterface.ICommonConfigPresenter
import com.melvavel.common.cominterface.ICommonModel

// 通用页面配置契约。
interface PageConfigContract {
    interface PageConfigView : LoadingView {
        fun showPageConfig(bean: PageConfigBean?)

        fun getConfigPage(pageKey: String?)
    }

    interface PageConfigPresenter : Presenter<PageConfigView>, ICommonConfigPresenter

    interface PageConfigModel : LifecycleView, ICommonModel
}
