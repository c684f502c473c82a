/*
 * Builds the goods API from RetrofitFactory on each call and returns its paged name search as an
 * Observable.
 */
package app.shop.api.search

import app.rx.android.core.util.schedulers.RxSchedulers
import app.shop.api.ShopGoodsApi
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.SearchProduct
import io.reactivex.rxjava3.core.Observable

// 搜索商品仓库：发起搜索请求，并在 IO 线程执行、主线程回调。
class SearchProductRepository {
    fun searchProducts(
        page: Int,
        pageSize: Int,
        type: Int,
        keyword: String?
    ): Observable<BaseRep<SearchProduct>> {
        // Arguments reach getPageByName in the order keyword, page, pageSize, type, which differs
        // from this method's order. A null keyword is passed on as is.
        return RetrofitFactory.instance
            .create(ShopGoodsApi::class.java)
            .getPageByName(keyword, page, pageSize, type)
            .compose(RxSchedulers.ioToMain())
    }
}
