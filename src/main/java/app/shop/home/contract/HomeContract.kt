/*
 * Three roles for the home tab: the Presenter's load and check calls ask the Model, whose calls
 * each return an Observable of BaseRep, and pass the results to the View's show methods. The
 * Presenter also carries IComCartPresenter's cart calls, and the Model extends NewComersModel2, so
 * implementations supply those as well. The Model's last block forwards the Presenter's names onto
 * the service calls, so an implementation writes only the abstract calls.
 */
package app.shop.home.contract

import app.base.view.LoadingView
import app.shop.contract.NewComersContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.NewComersBean
import com.melvavel.common.bean.NewComersCoupons
import com.melvavel.common.bean.NewCustomerProBean
import com.melvavel.common.bean.NotesAppDto
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SignBean
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.cominterface.IComCartPresenter
import com.melvavel.freshapp.adapter.SeckillDataList
import com.melvavel.freshapp.bean.ActBean
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.CustomerUploadCid
import com.melvavel.freshapp.bean.ProBannerBean
import com.melvavel.freshapp.bean.SeckillDataBean
import com.melvavel.minemodule.net.model.AppVersionBean
import com.melvavel.minemodule.net.model.MessageCenterBean
import io.reactivex.rxjava3.core.Observable

/**
 * Contract for the home tab: categories, shops, messages, activities, flash sale and booking
 * goods, new-customer offers, user and sign-in info.
 */
interface HomeContract {
    /**
     * Nearly every argument is nullable, so each show method must handle a missing answer as well
     * as an empty one.
     */
    interface View : LoadingView {
        fun showClassifies(titles: ArrayList<String>, classifies: ArrayList<ClassifyBean>)
        /**
         * The three shops arrive separately, and any of them may be null.
         */
        fun showShops(myShop: NearBean?, nearbyShops: ArrayList<NearBean>?, lastShop: NearBean?)
        fun showUnreadMessage(count: Int)
        /**
         * The times arrive as Strings; nothing in this contract parses them.
         */
        fun showActivityTime(endTime: String?, nowTime: String?)
        fun showNearShop(shop: NearBean?)
        /**
         * Unlike showNearShop, the shop here is never null.
         */
        fun onShopChanged(shop: NearBean)
        fun showNewComersCoupons(coupons: NewComersCoupons?)
        fun showNewComers(newComers: NewComersBean?)
        fun showAppVersion(version: AppVersionBean?)
        /**
         * Flash sale, server time and booking goods come in one call, and each may be null.
         */
        fun showSeckill(seckill: SeckillDataBean?, serverTime: String?, bookProducts: ArrayList<BookProduct>?)
        fun showNewCustomerProducts(products: NewCustomerProBean?)
        fun showUserInfo(userInfo: UserInfo?)
        fun showNotes(notes: NotesAppDto?)
        fun showPageValue(pageValue: String?)
        fun redirectToPage(config: PageConfigBean?, params: Any?)
        fun showSignInfo(sign: SignBean?)
    }

    interface Presenter : app.base.view.Presenter<View>, IComCartPresenter {
        fun loadClassifies()
        /**
         * The coordinates are nullable here, but the Model's forwarding calls unwrap them with !!,
         * so a null coordinate passed on throws.
         */
        fun loadShops(latitude: Double?, longitude: Double?, userInfo: UserInfo?)
        fun loadNearbyShops(latitude: Double?, longitude: Double?)
        fun loadMessages(clientId: String, token: String)
        fun loadActivity(actId: Int)
        fun loadShop(shopId: Int, latitude: Double?, longitude: Double?)
        fun changeShop(bean: NearBean)
        fun syncShop(bean: NearBean)
        fun loadNewComersCoupons()
        fun loadNewComers()
        fun checkAppVersion()
        fun loadSeckill()
        fun loadBookProducts()
        fun checkNewComers(type: Int)
        fun loadNewCustomerProducts()
        fun loadUserInfo()
        fun loadNotes(key: String)
        fun getConfigPage(pageKey: String)
        fun loadNearShop(latitude: Double?, longitude: Double?)
        fun getRedictToPage(pageKey: String, params: Any?)
        /**
         * cid is nullable here, but Model.postClientId throws on null.
         */
        fun uploadClientId(cid: CustomerUploadCid?)
        fun loadSignInfo()
    }

    interface Model : NewComersContract.NewComersModel2 {
        fun getAppVersion(type: Int): Observable<BaseRep<AppVersionBean>>
        /**
         * This call and the other BaseRep<Any> calls carry no typed payload.
         */
        fun uploadCustomerCid(upload: CustomerUploadCid): Observable<BaseRep<Any>>
        fun getCartList(pageNo: Int, pageSize: Int): Observable<BaseRep<ArrayList<CartListBean>>>
        fun fetchSeckillDataList(loadType: Int): Observable<BaseRep<SeckillDataList>>
        fun fetchNearbyShop(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>>
        fun updateCartItem(cartId: Int, goodsId: Int, spec: Int, count: Int): Observable<BaseRep<Any>>
        /**
         * The only call here whose BaseRep data is typed nullable.
         */
        fun getPortalPage(navId: Int): Observable<BaseRep<ProBannerBean?>>
        fun getSignInfo(): Observable<BaseRep<SignBean>>
        fun getSeckillComponent(tabType: Int): Observable<BaseRep<SeckillDataBean>>
        fun getBusinessAndMsgNum(clientId: String, token: String): Observable<BaseRep<ArrayList<MessageCenterBean>>>
        fun getLdcStorePage(): Observable<BaseRep<Any>>
        fun addToCart(spec: Int, goodsId: Int, count: Int): Observable<BaseRep<Any>>
        fun fetchNearbyList(latitude: Double, longitude: Double): Observable<BaseRep<ArrayList<NearBean>>>
        /**
         * fetchNearest and fetchNearbyShop each give one NearBean; fetchNearbyList gives a list.
         */
        fun fetchNearest(latitude: Double, longitude: Double): Observable<BaseRep<NearBean>>
        fun exchangeNewCustomerCoupon(actId: Int): Observable<BaseRep<Any>>
        fun getCustomerBaseInfo(): Observable<BaseRep<UserInfo>>
        fun getBookingGoods(navId: Int): Observable<BaseRep<ArrayList<BookProduct>>>
        fun selectCustomerShop(customerShopId: Int): Observable<BaseRep<Any>>
        fun getCurrentAct(customerShopId: Int): Observable<BaseRep<ActBean>>
        fun fetchNearbyShopOfType(type: Int, latitude: Double, longitude: Double): Observable<BaseRep<NearBean>>

        // The presenter's names for the calls above. Coordinates come as a pair, both set.
        fun fetchNearShop(latitude: Double?, longitude: Double?) = fetchNearest(latitude!!, longitude!!)
        /**
         * Each !! throws NullPointerException on a null coordinate before any Observable is built:
         * fetchNearbyShops(30.5, null) throws, while fetchNearbyShops(30.5, 114.3) calls
         * fetchNearbyList(30.5, 114.3).
         */
        fun fetchNearbyShops(latitude: Double?, longitude: Double?) = fetchNearbyList(latitude!!, longitude!!)
        fun fetchShop(shopId: Int, latitude: Double?, longitude: Double?) = fetchNearbyShopOfType(shopId, latitude!!, longitude!!)
        /**
         * Plain forwards: overriding one of these names changes only that name, not the call it
         * forwards to.
         */
        fun fetchMessages(clientId: String, token: String) = getBusinessAndMsgNum(clientId, token)
        fun fetchActivity(actId: Int) = getCurrentAct(actId)
        fun updateShop(shopId: Int) = selectCustomerShop(shopId)
        fun fetchAppVersion(type: Int) = getAppVersion(type)
        fun fetchSeckill(shopId: Int) = getSeckillComponent(shopId)
        fun fetchBookProducts(shopId: Int) = getBookingGoods(shopId)
        fun fetchUserInfo() = getCustomerBaseInfo()
        fun fetchSignInfo() = getSignInfo()
        /**
         * A null cid throws at !! and never reaches uploadCustomerCid.
         */
        fun postClientId(cid: CustomerUploadCid?) = uploadCustomerCid(cid!!)
    }
}
