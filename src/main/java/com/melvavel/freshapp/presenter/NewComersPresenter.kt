/*
 * Drives the new-customer ordering screen. Each method reads the shop id or shop code from
 * PreferenceHelper and calls one model request, then passes the result data to the matching view
 * method. The requests cover the product list, top-level categories, paged category products,
 * notes, all coupons and the coupons the current cart can use. selectTab is the one chained path:
 * when an unlock request returns true, it posts NewComersUnlockEvent and then calls onCartUpdate
 * to fetch the new-comer data again. Every request's subscription goes through addDisposable.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.CartListBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.event.NewComersUnlockEvent
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.bean.ClassifyBean
import com.melvavel.freshapp.bean.Dto
import com.melvavel.freshapp.bean.OrderCouponsAppReq
import com.melvavel.freshapp.bean.ProInfo
import com.melvavel.freshapp.model.NewComersModel
import app.shop.contract.NewComersContract
import app.info.PreferenceHelper
import org.greenrobot.eventbus.EventBus

class NewComersPresenter : BaseComCartPresenter<NewComersContract.NewComersModel2, NewComersContract.NewComersView>(), NewComersContract.NewComersPresenter2 {

    override fun createModel(): NewComersContract.NewComersModel2 = NewComersModel()

    //加载新人下单商品
    override fun refreshNewComers() {
        // If the stored shop id is empty, nothing is requested. Any other value must be numeric,
        // because it is parsed with toInt below.
        val shopId = PreferenceHelper.getInstance().getCodeString("shopId", "")
        if (shopId.isEmpty()) {
            return
        }
        addDisposable(
            mModel?.fetchNewCustomerPro(shopId.toInt())?.dealResult(mView, callback = {
                mView?.showNewCustomerPro(it.data)
            })
        )
    }

    //请求解锁, 成功后刷新
    override fun selectTab(index: Int) {
        // The tab index is sent together with the shop code, which is read from the "shopcode"
        // key, a different key from "shopId".
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "")
        addDisposable(
            mModel?.fetchCheckResult(Dto(shopCode, index))?.dealResult(mView, callback = {
                //解锁成功
                if (it.data == true) {
                    EventBus.getDefault().post(NewComersUnlockEvent())
                    //重新init 刷新
                    onCartUpdate()
                }
            })
        )
    }

    //选择新人商品的分类、页码
    override fun selectClassify(bean: ClassifyBean?, page: Int) {
        // Any failure while reading or parsing falls back to shop id 0; for example, a stored
        // "abc" gives 0.
        val shopId = try {
            PreferenceHelper.getInstance().getCodeString("shopId", "0")!!.toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
        // A null bean gives flag 0 and id 0. A bean with id "12" gives flag 1 and id 12. The "all"
        // entry built in loadClassifies is not null, so selecting it gives flag 1 and id 0.
        val classifyFlag: Int = if(bean == null) 0 else  1;
        val classifyId: Int = bean?.id?.toInt()?:0;
        addDisposable(
            mModel?.fetchClassifyProducts(classifyFlag, classifyId, page, shopId, PAGE_SIZE)?.dealResult(mView, false, callback = {
                mView?.showRecords(it.data?.page?.records)
            })
        )
    }

    //加载新人下单分类
    override fun loadClassifies() {
        addDisposable(
            mModel?.fetchClassifies()?.dealResult(mView, callback = { resp ->
                val data = resp.data
                data?.let {
                    val groups = arrayListOf<String>()
                    val classifies = arrayListOf<ClassifyBean>()
                    // A made-up "all" entry with id "0" is placed first, so that groups[i] always
                    // names classifies[i].
                    val allCls = ClassifyBean();
                    allCls.id = "0"
                    groups.add("全部")
                    classifies.add(allCls)
                    for (item in it) {
                        // Only top-level categories (parentId "0") are kept; child categories are
                        // dropped. If data is null, the view is not updated.
                        if (item.parentId == "0") {
                            groups.add(item.classifyName)
                            classifies.add(item)
                        }
                    }
                    mView?.showClassifyGroups(groups, classifies)
                }
            })
        )
    }

    override fun onCartUpdate() {
        // The elvis return only happens when the preference yields null; an empty code is still
        // requested.
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "") ?: return
        addDisposable(
            mModel?.fetchNewComers(shopCode)?.dealResult(mView, false, callback = {
                mView?.showNewComers(it.data)
            })
        )
    }

    override fun requestNotes(key: String) {
        addDisposable(
            mModel?.fetchNotes(key)?.dealResult(mView, callback = {
                mView?.showNotes(it.data)
            })
        )
    }

    //加载新人下单购物车可减免
    override fun updateCart(list: List<CartListBean>?) {
        list?:return;

        val proInfoList = arrayListOf<ProInfo>()
        for (item in list) {
            // Cart lines of type 1, 2 or 4 are left out of the coupon calculation.
            if (item.type == 2 || item.type == 1 || item.type ==4) {
                continue
            }
            // The line total is unit price times quantity; for example, price 3 and number 4 give
            // 12.
            val price = item.price * item.number
            // classifyId and goodsId must be numeric strings, because both are parsed with toInt.
            val lcId = item.classifyId.toInt()
            val goodsId = item.goodsId.toInt()
            proInfoList.add(ProInfo(lcId, goodsId, price))
        }
        
        val shopId = PreferenceHelper.getInstance().getCodeString("shopId", "0")
        val shopCode = PreferenceHelper.getInstance().getCodeString("shopcode", "")!!
        // The request is sent even when every line was skipped and proInfoList is empty.
        val req = OrderCouponsAppReq(proInfoList, shopCode, shopId!!.toInt())
        addDisposable(
            mModel?.fetchMakeCouponList(req)?.dealResult(mView, callback = {
                mView?.showMakeCouponList(it.data)
            })
        )
    }

    //加载新人下单全部优惠券
    override fun loadNewComersCoupons() {

        addDisposable(
            mModel?.fetchNewComersCoupons()?.dealResult(mView, callback = {
                mView?.showNewComersCoupons(
                    it.data
                )
            })
        )
    }


    companion object {
        /**
         * Number of records asked for in each selectClassify page.
         */
        const val PAGE_SIZE = 30//分页条数
    }
}
