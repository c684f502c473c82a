/*
 * Forwards two ShopGoodsApi reads. getPinBanner takes no arguments and calls the booking config
 * page, while getBookProducts passes one id to the pin list call. Both return the Observable
 * unchanged, and nothing is cached here.
 */
package com.melvavel.freshapp.model

import app.shop.api.ShopGoodsApi
import app.shop.contract.PinContract
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.cominterface.CommonModel
import com.melvavel.common.http.RetrofitFactory
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.PinBannerBean
import io.reactivex.rxjava3.core.Observable
import java.util.ArrayList

class PinModel : CommonModel(), PinContract.Model {

    override fun getPinBanner(): Observable<BaseRep<PinBannerBean>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).getBookingConfigPage()
    }

    override fun getBookProducts(id: Int): Observable<BaseRep<ArrayList<BookProduct>>> {
        return RetrofitFactory.getInstance().create(ShopGoodsApi::class.java).queryPinList(id)
    }

}
