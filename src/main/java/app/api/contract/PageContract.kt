/*
 * Defines the page feature as three cooperating roles. The Repository exposes the raw network
 * calls as Rx observables or a Retrofit call. The Presenter offers entry points for login,
 * user-count and page-config loading. The UserCountView receives results, empty states and errors.
 * The Repository also extends LifecycleView, so it can collect disposables and be torn down
 * through onDetach.
 */
package app.api.contract

import app.api.model.CustomerUploadCid
import app.base.view.LifecycleView
import app.base.view.LoadingView
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.UserCountBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import retrofit2.Call

interface PageContract {

    interface Repository : LifecycleView {
        /**
         * 获取验证码
         * @param type 验证码类型
         */
        fun requestVerificationCode(mobile: String, type: String): Observable<BaseRep<Any>>

        /**
         * Returns a Call rather than an Observable, so the caller chooses synchronous or queued
         * execution.
         */
        fun requestSocialToken(
            grantType: String,
            mobile: String,
        ): Call<ResponseBody>

        //请求页面配置
        fun getPageConfig(pageKey: String): Observable<BaseRep<PageConfigBean>>

        fun uploadCustomerUser(customerUser: CustomerUploadCid): Observable<BaseRep<Any>>
    }

    interface Presenter : app.base.view.Presenter<UserCountView> {

        fun login(grantType: String, mobile: String)

        fun loadUserCount(phone:String)
        /**
         * Delivers the loaded config through callBack, not through the attached view.
         */
        fun loadPageConfig(pageKey: String, callBack: (PageConfigBean) -> Unit)

    }


    interface UserCountView : LoadingView {
        // 显示用户员工信息列表
        fun showUserCounts(count: List<UserCountBean>)
        // 显示空状态
        fun showEmptyState()
        // 显示网络错误
        fun showNetworkError()
        fun dismissDialog()
        fun getUserName(): String?
    }

}
