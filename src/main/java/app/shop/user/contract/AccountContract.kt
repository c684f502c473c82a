package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.minemodule.net.model.ChangePhoneDto
import com.melvavel.minemodule.net.model.CustomerLogOffAppReq
import io.reactivex.rxjava3.core.Observable

// 账号管理契约。
interface AccountContract {
    /**
     * Separate callbacks per outcome plus a generic error and loading hide.
     */
    interface AccountView : LoadingView {
        fun showLogoutSuccess()

        fun onPhoneChanged()

        fun onAccountClosed()

        fun hideLoading3()

        fun showError()
    }

    interface AccountPresenter : Presenter<AccountView> {
        /**
         * Phone and the last argument may be null; the model takes the same shape.
         */
        fun bindPhone(phone: String?, str: String, str2: String?)

        fun changePassword(str: String, str2: String)

        fun logOff()

        fun verifyCode(str: String, body: String)

        /**
         * Three strings that the model packs into a ChangePhoneDto.
         */
        fun changePhone(str: String, str2: String, str3: String)
    }

    /**
     * Log-off exists both with a request body and without one.
     */
    interface AccountModel2 : LifecycleView {
        fun changePassword(str: String, str2: String): Observable<BaseRep<Any>>

        fun logOffAccount(req: CustomerLogOffAppReq): Observable<BaseRep<Any>>

        fun changePhone(dto: ChangePhoneDto): Observable<BaseRep<Any>>

        fun bindPhone(phone: String?, str: String, str2: String?): Observable<BaseRep<Any>>

        fun submitLogOff(): Observable<BaseRep<Any>>
    }
}
