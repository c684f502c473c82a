/*
 * Declares the mine-page contract. The presenter loads user info, sign, order counts, money,
 * coupons and page config, and the model returns each as an Observable of BaseRep. The view gets
 * one callback per result, and each callback takes a nullable value.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CountMoneyBean
import com.melvavel.common.bean.Coupon
import com.melvavel.common.bean.OrderNumBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import io.reactivex.rxjava3.core.Observable

// 我的页面契约。
interface MineContract {
    interface MineView : LoadingView {
        fun showUnreadCount(count: Int?)

        fun showOrderNum(bean: OrderNumBean?)

        fun showPageConfigWithParams(bean: PageConfigBean?, flag: Any?)

        fun showUserInfo(bean: UserInfo?)

        fun showSign(bean: SignBean?)

        fun showMoney(bean: CountMoneyBean?)
    }

    interface MinePresenter2 : Presenter<MineView> {
        fun loadPageConfig(param: String, block: (PageConfigBean) -> Unit)

        fun loadMoney()

        /**
         * params is Any?, so any object or null may be passed.
         */
        fun getRedictToPage(pageKey: String, params: Any?)

        fun loadUserInfo()

        fun loadSign()

        fun loadOrderCount()

        /**
         * Takes no argument, while the model's fetchCoupons needs a param string. No view callback
         * takes a coupon list.
         */
        fun loadCoupons()
    }

    interface MineModel2 : LifecycleView {
        fun fetchCoupons(param: String): Observable<BaseRep<ArrayList<Coupon>>>

        fun fetchMoney(): Observable<BaseRep<CountMoneyBean>>

        /**
         * getPageConfig and fetchPageConfig share parameter and return types, and pageConfigId may
         * be null in both.
         */
        fun getPageConfig(param: String, pageConfigId: String?): Observable<BaseRep<PageConfigBean>>

        fun fetchUserInfo(): Observable<BaseRep<UserInfo>>

        fun fetchPageConfig(param: String, pageConfigId: String?): Observable<BaseRep<PageConfigBean>>

        fun fetchSign(): Observable<BaseRep<SignBean>>

        fun fetchOrderNum(): Observable<BaseRep<OrderNumBean>>
    }
}
