/*
 * Contract for a payment screen with a QR code, coupons and preset amounts. The presenter is bound
 * to PaymentView; it requests the QR code, coupons and amount sets and computes amounts. The model
 * returns each reply as an RxJava Observable of BaseRep. showQRCode has null defaults for both
 * arguments, so it may be called with none.
 */
package app.shop.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.AmountSet
import com.melvavel.common.bean.AmountSetResp
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.Coupon
import io.reactivex.rxjava3.core.Observable

interface PaymentContract {
    interface PaymentView : LoadingView {
        fun showQRCode(id: String? = null, price: String? = null)
        fun showCoupons(records: List<Coupon>?)
        fun showAmountSets(records: List<AmountSet>?)
        fun showEmpty()
    }

    interface PaymentPresenter : Presenter<PaymentView> {
        
        fun loadQRCode()
        
        /**
         * payType is nullable here, but fetchAmountSet requires a non-null String, so an
         * implementation must settle a null payType before it calls the model.
         */
        fun updateAmount(amount: Int, score: Float, payType: String?)
        /**
         * amount is a Float here, while updateAmount and fetchAmountSet take an Int amount.
         */
        fun calculateAmount(standardId: Int, amount: Float, payType: String?)
        fun loadAmountSet()
        fun loadCoupons()
    }

    interface PaymentModel : LifecycleView {
        
        /**
         * The reply payload is a single String.
         */
        fun fetchQRCode(): Observable<BaseRep<String>>
        fun fetchAmountSet(amount: Int, score: Float, payType: String): Observable<BaseRep<String>>
        fun fetchAmountSetResp(): Observable<BaseRep<AmountSetResp>>
        fun fetchCoupons(): Observable<BaseRep<ArrayList<Coupon>>>
    }
}
