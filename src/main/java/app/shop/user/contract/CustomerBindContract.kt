/*
 * Declares the member-binding contract. The presenter loads bind codes, loads page config and
 * submits a code, and the model returns each call as an Observable of BaseRep.
 */
package app.shop.user.contract

import app.base.view.LifecycleView
import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.minemodule.net.model.BindCodeBean
import com.melvavel.minemodule.net.model.CustomerBindReq
import io.reactivex.rxjava3.core.Observable

// 会员绑定契约。
interface CustomerBindContract {
    interface CustomerBindView : LoadingView {
        fun showBindCodes(list: ArrayList<BindCodeBean>?)
    }

    interface CustomerBindPresenter : Presenter<CustomerBindView> {
        fun loadBindCodes()

        /**
         * Hands the PageConfigBean to block. The model's getPageConfig also takes a pageConfigId,
         * which this method does not.
         */
        fun loadPageConfig(pageKey: String, block: (PageConfigBean) -> Unit)

        /**
         * Takes one code string, while the model's bindCustomer takes a CustomerBindReq.
         */
        fun submitBind(code: String)
    }

    interface CustomerBindModel : LifecycleView {
        fun bindCustomer(req: CustomerBindReq): Observable<BaseRep<Any>>

        fun getPageConfig(param: String, pageConfigId: String): Observable<BaseRep<PageConfigBean>>

        fun fetchBindCodes(): Observable<BaseRep<ArrayList<BindCodeBean>>>
    }
}
