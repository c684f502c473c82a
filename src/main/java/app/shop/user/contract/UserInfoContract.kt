/*
 * Declares the user-info contract. The presenter loads and saves user info, the model returns each
 * call as an Observable of BaseRep, and the view shows the info or a saved notice.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CustomerFixInfoAppReq
import com.melvavel.common.bean.UserInfo
import io.reactivex.rxjava3.core.Observable

// 用户信息契约。
interface UserInfoContract {
    interface UserInfoView : LoadingView {
        fun showUserInfo(bean: UserInfo?)

        fun onInfoSaved()
    }

    interface UserInfoPresenter : Presenter<UserInfoView> {
        /**
         * The request is nullable here but non-null in the model's saveUserInfo.
         */
        fun saveUserInfo(req: CustomerFixInfoAppReq?)

        fun loadUserInfo()
    }

    interface UserInfoModel : LifecycleView {
        fun saveUserInfo(req: CustomerFixInfoAppReq): Observable<BaseRep<Any>>

        fun fetchUserInfo(): Observable<BaseRep<UserInfo>>
    }
}
