/*
 * Shared cart logic for presenters: deleting items, reloading the cart and changing item
 * quantities, each as an RxJava request built by the model and registered with addDisposable.
 * Deleting and updating both call getCartList once they succeed, so the cart is always fetched
 * again after a change. getCartList then posts the result to the shared cart LiveData and sends a
 * CartEvent through EventBus. Each request needs the shop id from ShopInfoUtils, and reloading
 * also needs the shop code; when one is missing, the call does nothing and reports nothing.
 */
package com.melvavel.common.cominterface

import app.base.view.LoadingView
import app.ui.common.util.ToastUtil
import com.melvavel.common.bean.CartBatchUpdateV2DtoBean
import com.melvavel.common.bean.CartBatchV2DtoBean
import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods
import com.melvavel.common.event.CartEvent
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.ShopInfoUtils
import com.mitetra.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

open class BaseComCartPresenter<M: ICommonModel,V: LoadingView>: BasePresenter<M, V>(),IComCartPresenter{

    override fun deleteCartPro(list: ArrayList<CartListBean>) {
        // An empty list sends no request, so the cart is not reloaded either.
        if(list.isNotEmpty() ){
            val listBean: ArrayList<CartBatchV2DtoBean> = ArrayList()
            list.forEach {
                // Each cart row becomes one delete entry of goods id and type; for example, two
                // rows give a two-entry batch and a single request.
                listBean.add(CartBatchV2DtoBean(it.goodsId.toInt(), it.type))
            }
            // mModel may be null, and then no request is built; addDisposable receives the null
            // result.
            val observer = mModel?.deleteCartPro(listBean)?.dealResult(mView, onSuccess = {
                getCartList()
            })
            addDisposable(observer)
        }
    }

    override fun getCartList() {
        val shopIdInt = ShopInfoUtils.getShopIdInt()
        val shopCode = ShopInfoUtils.getShopCode()
        // Both shop values must be present, or the cart is not loaded.
        if(shopIdInt!=null && shopCode!=null){
            // Passes 0 for needCoupon and false as the second dealResult argument; on success it
            // publishes the data, which may be null, and then posts a CartEvent.
            val getCartList = mModel?.getCartPro(shopIdInt.toInt(),shopCode, 0)?.dealResult(mView, false, {
                LiveDataManager.getCartLiveData().postValue(it?.data);
                EventBus.getDefault().post(CartEvent(null, "0"))
            })
            addDisposable(getCartList)
        }
    }

    override fun updateCartNum(goodsList: ArrayList<Goods>, isShowToast: Boolean) {
        val shopIdInt = ShopInfoUtils.getShopIdInt()
        if(shopIdInt!=null ){
            // The whole goods list goes in one batch update tied to the current shop id.
            val cartBatchUpdateV2Dto = CartBatchUpdateV2DtoBean(goodsList, shopIdInt)
            val updateObservable = mModel?.updateCartNumber(cartBatchUpdateV2Dto)
                ?.dealResult(mView, false, {
                    // Shows a toast only when the caller asks for one; the cart reloads either
                    // way.
                    if(isShowToast) {
                        ToastUtil.showToast("\u8d2d\u7269\u8f66\u6dfb\u52a0\u6210\u529f")
                    }
                    getCartList()
                })
            addDisposable(updateObservable)
        }
    }
}
