/*
 * Declares two presenter and model pairs. The larger pair covers version checks, data clearing,
 * CID upload, token refresh, page config and feedback. The smaller pair only loads page config,
 * for a view that adds no callbacks of its own. Every model call returns an Observable of BaseRep.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.CustomerUploadCid
import io.reactivex.rxjava3.core.Observable

// 版本检查契约。
interface AppVersionContract {
    interface AppVersionView : LoadingView {
        fun showForceUpdate(force: Boolean)

        fun hideLoading4()

        fun showVersion(bean: AppVersionBean?)
    }

    interface AppVersionPresenter : Presenter<AppVersionView> {
        fun clearData()

        fun uploadCid(bean: CustomerUploadCid)

        fun refreshToken()

        /**
         * Delivers the loaded PageConfigBean through block rather than a view method, and the
         * block takes a non-null bean.
         */
        fun loadPageConfig(param: String, block: (PageConfigBean) -> Unit)

        fun checkVersion()

        fun submitFeedback()
    }

    /**
     * Adds nothing to LoadingView, so its presenter can report only loading state.
     */
    interface AppVersionEmptyView : LoadingView

    interface AppVersionConfigPresenter : Presenter<AppVersionEmptyView> {
        fun loadPageConfig(param: String, block: (PageConfigBean) -> Unit)
    }

    interface AppVersionConfigModel : LifecycleView {
        fun fetchPageConfig(param: String): Observable<BaseRep<PageConfigBean>>
    }

    interface AppVersionModel : LifecycleView {
        /**
         * Takes an index Int, while the presenter's checkVersion takes none.
         */
        fun fetchVersion(index: Int): Observable<BaseRep<AppVersionBean>>

        fun clearData(): Observable<BaseRep<Any>>

        fun uploadCid(bean: CustomerUploadCid): Observable<BaseRep<Any>>

        fun refreshToken(): Observable<BaseRep<Any>>

        fun fetchPageConfig(param: String): Observable<BaseRep<PageConfigBean>>

        fun submitFeedback(): Observable<BaseRep<Any>>
    }
}
