/*
 * Declares the account contract. The presenter drives verification codes, phone change, logout and
 * closing the account. The model returns each server call as an Observable of BaseRep, and the
 * view gets one callback per finished action.
 */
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
    interface AccountView : LoadingView {
        fun onCodeChecked()

        fun onAccountClosed()

        fun onCodeSent()

        fun onPhoneChanged()

        fun onLoggedOut()
    }

    interface AccountPresenter : Presenter<AccountView> {
        /**
         * phone and the last string may be null, here and in the model's matching method.
         */
        fun checkVerificationCode(phone: String?, str: String, str2: String?)

        /**
         * Takes two strings, while the model's changePhone takes a ChangePhoneDto.
         */
        fun changePhone(str: String, str2: String)

        fun logout()

        fun sendVerificationCode(str: String, body: String)

        /**
         * Takes three strings, while the model's logOffAccount takes one CustomerLogOffAppReq.
         */
        fun logOffAccount(str: String, str2: String, str3: String)
    }

    /**
     * Closing the account takes a request body; logging out takes none.
     */
    interface AccountModel2 : LifecycleView {
        fun sendVerificationCode(str: String, str2: String): Observable<BaseRep<Any>>

        fun logOffAccount(req: CustomerLogOffAppReq): Observable<BaseRep<Any>>

        fun changePhone(dto: ChangePhoneDto): Observable<BaseRep<Any>>

        fun checkVerificationCode(phone: String?, str: String, str2: String?): Observable<BaseRep<Any>>

        fun logout(): Observable<BaseRep<Any>>
    }
}
