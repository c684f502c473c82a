/*
 * Contract for a configurable product page. The presenter is bound to ProductPageView and carries
 * IComCartPresenter's cart calls. It selects and updates classifies, refreshes, and looks up a
 * page configuration or a redirect by a page key. The model fetches classify products and a paged
 * product page as RxJava Observables of BaseRep. The view takes nullable lists and messages, and
 * showPageConfig pairs a config with an untyped target.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.ClassifyProduct
import com.melvavel.freshapp.bean.ProductPage
import io.reactivex.rxjava3.core.Observable

interface ProductPageContract {
    interface ProductPageView : LoadingView {
        fun showCartItems(items: List<CartListBean>?)
        fun showMessage4(message: String?)
        fun showRecords(records: List<RecordsBean>?)
        /**
         * target is Any?, so the view must check its runtime type before using it.
         */
        fun showPageConfig(config: PageConfigBean?, target: Any?)
        fun showRecordList(list: List<RecordsBean>?)
        fun showError(message: String?)
    }

    interface ProductPagePresenter : Presenter<ProductPageView>, IComCartPresenter {
        fun selectClassify(classifyBean: ClassifyBean?, position: Int)
        fun onRefresh()
        fun getConfigPage(pageKey: String)
        /**
         * params is Any?, so any value, or null, can be forwarded along with the page key.
         */
        fun getRedictToPage(pageKey: String, params: Any?)
        fun updateClassify(classifyBean: ClassifyBean?, quantity: Int)
    }

    interface ProductPageModel : ICommonModel {
        /**
         * recommendOnly asks the home goods page (classifyType 0) for the recommended goods only.
         */
        fun fetchClassifyProducts(classifyType: Int, classifyId: Int, folderId: Int, shopId: Int, pageSize: Int, recommendOnly: Boolean): Observable<BaseRep<ClassifyProduct>>
        /**
         * Takes three positional Int arguments in the order page, size, quantity.
         */
        fun fetchProductPage(page: Int, size: Int, quantity: Int): Observable<BaseRep<ProductPage>>
    }
}
