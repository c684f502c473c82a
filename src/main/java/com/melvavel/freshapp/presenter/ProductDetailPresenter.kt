/*
 * Loads data for a product and shop detail screen from the model created in createModel and hands
 * each result to the view. Every method follows the same path: it calls one mModel request, passes
 * the result through dealResult with a success lambda and sometimes a failure lambda, and
 * registers the returned subscription with addDisposable. Shop and activity ids are read from
 * PreferenceHelper keys "shopId", "actid" and "shopcode", from ShopInfoUtils, or from
 * LiveDataManager. Several handlers split the comma-separated carouselImg field into a list and
 * append one fixed image path before calling showStrings.
 */
package com.melvavel.freshapp.presenter

import com.google.gson.Gson
import com.melvavel.common.bean.CouponListBean
import com.melvavel.common.bean.PageConfigBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.common.livedata.LiveDataManager
import com.melvavel.common.utils.LogUtils
import com.melvavel.common.utils.ShopInfoUtils
import com.melvavel.freshapp.bean.ProductParams
import com.melvavel.freshapp.model.ProDetailModel
import com.mitetra.base.utils.toast
import app.shop.contract.ShopHomeContract.ShopHomeModel
import app.shop.contract.ShopHomeContract.ShopHomePresenter
import app.shop.contract.ShopHomeContract.ShopHomeView
import app.info.PreferenceHelper

class ProductDetailPresenter : BaseComCartPresenter<ShopHomeModel, ShopHomeView>(), ShopHomePresenter {
    /**
     * Every mModel call in this presenter goes through the ProDetailModel returned here.
     */
    override fun createModel(): ShopHomeModel {
        return ProDetailModel()
    }

    override fun loadProductDetail(bookId:Int) {
        // The success lambda casts data to String, so any other runtime type throws
        // ClassCastException.
        mModel?.fetchProductDetail(bookId)?.dealResult(mView, false, {
            if (it.data != null) {
                mView?.showText(it.data as String)
            }
        }).let {
            addDisposable(it)
        }
    }

    override fun loadSystemConfig() {
        mModel?.fetchSystemConfig()?.dealResult(mView, false, { mView?.showSystemConfig(it.data)}).let {
            addDisposable(it)
        }
    }

    override fun selectTime(id:Int) {
        mModel?.fetchPageUrl(id)?.dealResult(mView, false, {
            val json = it.data;
            LogUtils.i("mmmmm","json:;"+json);
            // The response data is JSON array text that Gson parses into ProductParams. A null
            // json gives null, which reaches the view as showProductParams(null).
            val productParams:List<ProductParams>? = Gson().fromJson(json,Array<ProductParams>::class.java)?.asList()
            if (productParams != null) {
                mView?.showProductParams(productParams)
            }else{
                mView?.showProductParams(null);
            }
        }).let { addDisposable(it) }
    }

    override fun applyCoupon(bean: CouponListBean?, classifyId: String?, id: String?,position:Int) {
        // Nothing is requested when bean is null.
        bean?.let {
            mModel?.exchangeCoupon(it.actId)?.dealResult(mView, false, {
                if (it.code==0){
                    // A code of 0 counts as success. Any other code shows the server's msg
                    // instead.
                    toast("领取成功")
                }else{
                    toast(it.msg)
                }
                mView?.showPage(it.code,position)
                // classifyId and id must be non-null numeric strings, or !! or toInt throws. After
                // the response, coupons are reloaded through updatePage and the cart through
                // getCartList.
                updatePage(classifyId!!.toInt(),id!!.toInt());
                getCartList();
            }).let { addDisposable(it) }
        }
    }

    override fun reload() {
        mModel?.fetchTakeTime()?.dealResult(mView,false,{
            mView?.showTakeTime(it.data);
        }).let { addDisposable(it) }
    }

    override fun setSelectedTab(tabId: Int) {
        // A missing preference falls back to shop 0, and a non-numeric value throws
        // NumberFormatException.
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0");
        mModel?.fetchBookProduct(tabId,shopId.toInt())?.dealResult(mView,false,{
            if (it.data!=null){
                it.data?.apply {
                    // carouselImg must be non-null whenever data is present. For example,
                    // "a.png,b.png" becomes [a.png, b.png, fixed path] before showStrings.
                    val carouselImgs = carouselImg!!.split(",")
                    val strings = ArrayList<String>(carouselImgs);
                    strings.add("fe/88534758/2022-09-08/ndLudrkaUxVMFhP8yrr_w.png");
                    mView?.showStrings(strings);
                }
                mView?.showBookProduct(it.data)
            }else{
                mView?.showBookProduct(it.data)
            }

        }, {
            // The failure lambda shows the empty state instead of the product.
            mView?.onEmpty()
        }).let { addDisposable(it) }

    }

    override fun updatePage(classifyId: Int, id: Int) {
        val shopcode = ShopInfoUtils.getShopCode();
        // The coupon request is skipped when there is no shop code.
        shopcode?.let {
            mModel?.fetchCoupons(classifyId.toString(),id.toString(),it)?.dealResult(mView,false,{
                mView?.showCoupons(it.data)
            }).let { addDisposable(it) }
        }
    }

    override fun loadSeckillStatus(id:Int) {
        val shopId = PreferenceHelper.getInstance().getString("shopId", "");
        // An empty shopId returns before any request is made, so the view gets no callback at all.
        if (shopId.isEmpty()) return
        mModel?.fetchGood(id,shopId.toInt())?.dealResult(mView,false,{
            it.data?.let {it1 ->
                val carouselImgs = it1.carouselImg!!.split(",")
                val strings = ArrayList<String>(carouselImgs);
                strings.add("fe/88534758/2022-09-08/ndLudrkaUxVMFhP8yrr_w.png");
                mView?.showStrings(strings);
                mView?.showGood(it1)
            } ?: mView?.showGood(null)
        },{
            mView?.showGood(null)
        }).let { addDisposable(it) }
    }
    override fun refreshPage() {
        val shopId = PreferenceHelper.getInstance().getString("shopId", "");
        // With no stored shopId, nothing is requested.
        if (shopId.isEmpty()) return
        mModel?.fetchNearStore(shopId.toInt())?.dealResult(mView,false,{
            mView?.showNearStore(it.data)
        }).let { addDisposable(it) }
    }
    override fun updateQuantity(actId: Int, productId: Int) {
        mModel?.fetchSeckillDetailByTime(actId,productId)?.dealResult(mView,false,{
            it.data?.let {it1 ->
                val carouselImgs = it1.carouselImg!!.split(",")
                val strings = ArrayList<String>(carouselImgs);
                strings.add("fe/88534758/2022-09-08/ndLudrkaUxVMFhP8yrr_w.png");
                mView?.showStrings(strings);
                mView?.showSeckillDetail(it1)
            } ?: mView?.showSeckillDetail(it.data)
        }).let { addDisposable(it) }
    }
    override fun deleteRecord(id: Int) {
        val shopId = PreferenceHelper.getInstance().getString("shopId", "");
        if (shopId.isEmpty()) return
        // The request needs the current summaryId value. If that value is null, no request is made
        // and addDisposable receives null.
        LiveDataManager.summaryId.value?.let {
            mModel?.fetchSeckillDetail(id, it,shopId.toInt())?.dealResult(mView,false,{
                it.data?.let {it1 ->
                    val carouselImgs = it1.carouselImg!!.split(",")
                    val strings = ArrayList<String>(carouselImgs);
                    strings.add("fe/88534758/2022-09-08/ndLudrkaUxVMFhP8yrr_w.png");
                    mView?.showStrings(strings);
                }
                // showSeckillDetail runs whether or not data is null, after the carousel strings
                // are shown.
                mView?.showSeckillDetail(it.data)
            })
        }.let { addDisposable(it) }
    }

    override fun removeItem(productId: Int) {
        val shopId = ShopInfoUtils.getShopIdInt();
        // "actid" is read without a default and converted with toInt, so it must hold a number.
        val activityId = PreferenceHelper.getInstance().getString("actid")
        shopId?.let {
            mModel?.fetchRecords(activityId.toInt(),productId,it.toInt())?.dealResult(mView,false,{
                if (it.data!=null){
                    it.data?.apply {
                        val carouselImgs = carouselImg!!.split(",")
                        val strings = ArrayList<String>(carouselImgs);
                        strings.add("fe/88534758/2022-09-08/ndLudrkaUxVMFhP8yrr_w.png");
                        mView?.showStrings(strings);
                        mView?.showRecord(it.data)
                    }
                }else{
                    mView?.showRecord(it.data)
                }
            }, {
                // On failure the record view is cleared with null.
                mView?.showRecord(null)
            }).let { addDisposable(it) }
        }

    }

    override fun searchRecords(activityData: String) {
        mModel?.fetchSeckillNotices(activityData)?.dealResult(mView,false,{
            // The notice list goes to the shared remindList LiveData instead of the view.
            // postValue delivers it to observers on the main thread.
            LiveDataManager.remindList.postValue(it.data)
        }).let { addDisposable(it) }
    }

    override fun requestCouponCheck(id: Int, actId: Int, noticeResult: (Boolean?) -> Unit) {
        // The notice carries only id, actId and a fixed code string, and every other field is
        // null. The callback receives the response's Boolean data, which may be null.
        mModel?.saveSeckillNotice(SeckillNotice(null,null,null,null,null,id,actId, null, "1100358", null, null))?.dealResult(mView,false,{
            noticeResult.invoke(it.data)
        }).let { addDisposable(it) }
    }

    override fun loadPageConfig(pageKey: String, success: (PageConfigBean) -> Unit) {
        // A missing shop code is sent as an empty string.
        val shopCode = PreferenceHelper.getInstance().getString("shopcode", "")
        mModel?.getPageConfig(pageKey, shopCode )?.dealResult(mView, false, {
            // success runs only for non-null data, so callers get no callback on an empty result.
            it.data?.let(success)
        }).let { addDisposable(it) }
    }

    override fun changeSelection(page: Int, pagesize: Int) {
        val activityId = PreferenceHelper.getInstance().getString("actid");
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0");
        // Both ids come from preferences and must parse as integers. shopId falls back to 0.
        mModel?.fetchRecordPage(activityId.toInt(),page,pagesize,shopId.toInt())?.dealResult(mView,false,{
            if (it.data!=null){
                mView?.showRecords(it.data)
            }else{
                mView?.showRecords(it.data)
            }
        },null).let { addDisposable(it) }
    }
}
