/*
 * Declares the wallet contract. The presenter loads wallet info, recharges, withdraws and submits
 * payments. The model uploads a proof body, recharges and loads info, each as an Observable of
 * BaseRep.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CountMoneyBean
import io.reactivex.rxjava3.core.Observable
import okhttp3.RequestBody

// 钱包业务契约。
interface WalletContract {
    interface WalletView : LoadingView {
        fun showWalletInfo(bean: CountMoneyBean?)

        fun onPaymentDone()
    }

    interface WalletPresenter : Presenter<WalletView> {
        /**
         * flag is nullable here but non-null in the model's recharge.
         */
        fun recharge(index: Int, amount: Float, flag: String?)

        /**
         * withdraw and submitPayment have no model method of the same name.
         */
        fun withdraw(index: Int, amount: Float, flag: String?)

        fun submitPayment(track: String, type: String)

        fun loadWalletInfo()
    }

    interface WalletModel : LifecycleView {
        /**
         * Takes an okhttp3 RequestBody and returns a BaseRep of String.
         */
        fun uploadProof(body: RequestBody): Observable<BaseRep<String>>

        fun recharge(index: Int, amount: Float, flag: String): Observable<BaseRep<String>>

        fun fetchWalletInfo(): Observable<BaseRep<CountMoneyBean>>
    }
}
