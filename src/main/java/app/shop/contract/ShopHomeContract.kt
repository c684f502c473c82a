/*
 * Contract for the shop home screen. The presenter is bound to ShopHomeView and carries
 * IComCartPresenter's cart calls. Two of its calls return results through callbacks instead of the
 * view: requestCouponCheck gives a nullable Boolean, and loadPageConfig gives a non-null
 * PageConfigBean. The model covers records, cart items, flash-sale notices and details, coupons,
 * goods, the near store, take time, a page URL, system configuration, book products and product
 * detail, each as an RxJava Observable of BaseRep. Most view parameters are nullable, so those
 * methods must handle a missing payload.
 */
package app.shop.contract

import app.base.view.LoadingView
import app.base.view.Presenter
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.Good
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.RecordsBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.common.cominterface.ICommonModel
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ProductParams
import com.melvavel.freshapp.bean.SeckillProDetail
import com.melvavel.freshapp.bean.SystemConfig
import com.melvavel.freshapp.bean.TakeTimeInfo
import io.reactivex.rxjava3.core.Observable

interface ShopHomeContract {
    interface ShopHomeView : LoadingView {
        fun showSystemConfig(config: SystemConfig?)
        fun showCoupons(coupons: ArrayList<CouponListBean>?)
        fun showCartItems(items: ArrayList<CartListBean>?)
        fun showStrings(strings: List<String>?)
        fun showNearStore(nearBean: NearBean?)
        fun showGood(good: Good?)
        fun showPage(position: Int, quantity: Int)
        fun showRecord(records: RecordsBean?)
        fun showProductParams(params: List<ProductParams>?)
        fun showTakeTime(takeTimeInfo: TakeTimeInfo?)
        fun onEmpty()
        fun showSeckillDetail(seckillProDetails: SeckillProDetail?)
        fun showRecords(records: MutableList<RecordsBean>?)
        fun showBookProduct(bookProduct: BookProduct?)
        /**
         * msg is non-null, unlike most other view payloads.
         */
        fun showText(msg: String)
    }

    interface ShopHomePresenter : Presenter<ShopHomeView>, IComCartPresenter {
        fun requestCouponCheck(productId: Int, couponNum: Int, callback: (Boolean?) -> Unit)
        fun searchRecords(keyword: String)
        fun loadSeckillStatus(productId: Int)
        /**
         * removeItem and deleteRecord both take only a position, so which method is called is the
         * only thing that tells them apart.
         */
        fun removeItem(position: Int)
        fun deleteRecord(position: Int)
        fun updatePage(pagePosition: Int, pageCount: Int)
        fun refreshPage()
        /**
         * Both arguments are plain Ints, so the compiler cannot catch them swapped; keep the order
         * when calling.
         */
        fun updateQuantity(quantity: Int, quantity2: Int)
        /**
         * Unlike requestCouponCheck's result, this callback's PageConfigBean is non-null.
         */
        fun loadPageConfig(productId: String, callback: (PageConfigBean) -> Unit)
        fun changeSelection(count: Int, selected: Int)
        fun setSelectedTab(memberGoodId: Int)
        fun reload()
        /**
         * The bean, productId and couponId are nullable and couponNum is an Int, while
         * fetchCoupons takes three non-null Strings. An implementation must resolve the nulls and
         * convert couponNum before it calls the model.
         */
        fun applyCoupon(couponListBean: CouponListBean?, productId: String?, couponId: String?, couponNum: Int)
        fun selectTime(position: Int)
        fun loadSystemConfig()
        fun loadProductDetail(productId: Int)
    }

    interface ShopHomeModel : ICommonModel {
        fun fetchRecords(page: Int, sort: Int, refresh: Int): Observable<BaseRep<RecordsBean>>
        fun fetchCartItems(productId: Int, page: Int): Observable<BaseRep<ArrayList<CartListBean>>>
        fun fetchSeckillNotices(sortBy: String): Observable<BaseRep<ArrayList<SeckillNotice>>>
        fun saveSeckillNotice(record: SeckillNotice): Observable<BaseRep<Boolean>>
        fun exchangeCoupon(actId: Int): Observable<BaseRep<Any>>
        fun fetchCoupons(productId: String, couponId: String, couponNum: String): Observable<BaseRep<ArrayList<CouponListBean>>>
        /**
         * Takes four positional Int arguments in the order pagePosition, pageNum, pageSize,
         * memberGoodId, and returns a list, whereas fetchRecords returns a single RecordsBean.
         */
        fun fetchRecordPage(pagePosition: Int, pageNum: Int, pageSize: Int, memberGoodId: Int): Observable<BaseRep<ArrayList<RecordsBean>>>
        fun fetchGood(groupId: Int, memberProductId: Int): Observable<BaseRep<Good>>
        fun fetchNearStore(takeTime: Int): Observable<BaseRep<NearBean>>
        /**
         * Returns the same SeckillProDetail type as fetchSeckillDetailByTime, but is keyed by
         * page, pagePosition and memberGoodId instead of groupId and currentPage.
         */
        fun fetchSeckillDetail(page: Int, pagePosition: Int, memberGoodId: Int): Observable<BaseRep<SeckillProDetail>>
        fun fetchSeckillDetailByTime(groupId: Int, currentPage: Int): Observable<BaseRep<SeckillProDetail>>
        fun fetchTakeTime(): Observable<BaseRep<TakeTimeInfo>>
        fun fetchPageUrl(groupId: Int): Observable<BaseRep<String>>
        fun fetchSystemConfig(): Observable<BaseRep<SystemConfig>>
        fun fetchBookProduct(pagePosition: Int, pageNum: Int): Observable<BaseRep<BookProduct>>
        /**
         * The payload is typed Any, so this contract gives callers no typed detail.
         */
        fun fetchProductDetail(productId: Int) : Observable<BaseRep<Any>>
    }
}
