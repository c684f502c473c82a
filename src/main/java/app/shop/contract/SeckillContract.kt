/*
 * Contract for a flash-sale listing. The presenter is bound to SeckillView and carries
 * IComCartPresenter's cart calls. It searches, refreshes, loads a page configuration and runs a
 * stock check whose outcome comes back through a callback rather than through a view method. The
 * model fetches notices sorted by a key, saves a notice and fetches a data list by product id,
 * each as an RxJava Observable of BaseRep.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.adapter.SeckillDataList
import com.melvavel.freshapp.bean.SeckillBean
import io.reactivex.rxjava3.core.Observable

interface SeckillContract {
    interface SeckillView : LoadingView {
        /**
         * Both the list and content are non-null here, while showSeckillGoods accepts null for
         * both.
         */
        fun showSeckillList(list: ArrayList<SeckillBean>, content: String)
        fun showSeckillNotices(body: ArrayList<SeckillNotice>?)
        /**
         * rows holds Strings and headers holds Longs, in two separate lists.
         */
        fun showSeckillTimes(rows: ArrayList<String>, headers: ArrayList<Long>)
        fun setLoading(loading: Boolean)
        fun showPageConfig(config: PageConfigBean?)
        fun showSeckillGoods(body: ArrayList<SeckillBean>?, content: String?)
    }

    interface SeckillPresenter : Presenter<SeckillView>, IComCartPresenter {
        /**
         * The callback receives a nullable Boolean, so true, false and null each need handling.
         */
        fun requestStockCheck(productId: Int, couponType: Int, success: (Boolean?) -> Unit)
        fun searchSeckill(keyword: String)
        /**
         * The page key may be null here, unlike in ProductPagePresenter.getConfigPage.
         */
        fun getConfigPage(pageKey: String?)
        fun refreshSeckill()
    }

    interface SeckillModel : ICommonModel {
        fun fetchSeckillNotices(sortBy: String): Observable<BaseRep<ArrayList<SeckillNotice>>>
        fun saveSeckillNotice(record: SeckillNotice): Observable<BaseRep<Boolean>>
        fun fetchSeckillDataList(productId: Int): Observable<BaseRep<SeckillDataList>>
    }
}
