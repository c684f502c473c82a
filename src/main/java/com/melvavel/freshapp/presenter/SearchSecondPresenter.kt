/*
 * Runs keyword searches for the shop id stored in preferences through a SecondModel and passes the
 * results to the view. loadSearchTips starts the seckill, book-product and common searches
 * together. It caches each result in a field and shows it as it arrives, then shows the empty
 * state once all three finish empty. The other three methods each run a single search, and the
 * shared dealResult helper routes success and error codes.
 */
package com.melvavel.freshapp.presenter

import app.info.PreferenceHelper
import app.shop.contract.SearchContracts
import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.SearchCommonBean
import com.melvavel.common.cominterface.BaseComCartPresenter
import com.melvavel.common.ext.dealResult
import com.melvavel.freshapp.bean.BookProduct
import com.melvavel.freshapp.bean.SearchSeckillBean
import com.melvavel.freshapp.model.SecondModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class SearchSecondPresenter : BaseComCartPresenter<SearchContracts.SearchModel, SearchContracts.SearchView2>(),
    SearchContracts.SearchPresenter{

    /**
     * Latest seckill result. onNext sets it, and onComplete reads it with the other two fields to
     * decide the empty state.
     */
    var seckillBean:SearchSeckillBean? = null
    var productList:ArrayList<BookProduct>? = null
    var commonBean:SearchCommonBean? = null

    override fun createModel(): SearchContracts.SearchModel? = SecondModel()

    override fun loadSearchTips(keyword: String?) {
        // Stored as a string with "0" as the default, then parsed to Int for each model call.
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0")


        val seckillObservable = mModel?.searchSeckill(keyword,shopId.toInt())?.subscribeOn(Schedulers.io())
        val bookProductObservable = mModel?.searchBookProducts(keyword,shopId.toInt())?.subscribeOn(Schedulers.io())
        // Requests page 1 with 40 records, while searchKeyword pages in 20s.
        val commonObservable = mModel?.searchCommon(keyword,shopId.toInt(), 1, 40)?.subscribeOn(Schedulers.io())
        mView?.showLoading()
        // merge emits each response as soon as its request finishes, in no fixed order, and
        // completes only after all three complete; observeOn delivers everything on the main
        // thread.
        Observable.merge(seckillObservable!!,bookProductObservable!!,commonObservable!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Observer<Any>{
                override fun onComplete() {
                    // the empty state is shown only when none of the searches returned anything
                    if(seckillBean?.seckillGoods.isNullOrEmpty() && seckillBean?.cartSeckillGoods.isNullOrEmpty()
                        && commonBean?.records.orEmpty().isNullOrEmpty() && productList.orEmpty().isNullOrEmpty()){
                        mView?.showEmpty()
                    }
                }

                override fun onNext(rep: Any) {
                    // Runs on every response, so the first one to arrive hides the loading
                    // indicator.
                    mView?.hideLoading()
                    rep as BaseRep<*>
                    rep.data?.let {
                        when(it){
                            is SearchSeckillBean -> {
                                seckillBean = it
                                mView?.showSeckill(seckillBean)
                            }
                            is SearchCommonBean -> {
                                commonBean = it
                                mView?.showSearchCommon(commonBean)
                            }
                            else -> {
                                // Any payload that is neither a seckill nor a common result is
                                // taken to be the book-product list.
                                productList = it as ArrayList<BookProduct>
                                mView?.showBookProducts(productList)
                            }
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                // merge terminates on the first failing request, so one error ends the whole
                // combined search and shows the empty state, and onComplete never runs.
                override fun onError(e: Throwable) {
                    mView?.hideLoading()
                    mView?.showEmpty()
                }
            })


    }
    override fun searchKeyword(keyword: String?, page: Int) {
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0")
        // Loads one page of 20 common-search records; an error code shows the empty state.
        val disposable = mModel?.searchCommon(keyword, shopId.toInt(), page, 20)?.dealResult(mView,
            onSuccess = { mView?.showSearchCommon(it.data) },
            errorCode = { mView?.showEmpty() })
        addDisposable(disposable)
    }


    override fun saveSearchHistory(keyword: String?) {
        val shopId = PreferenceHelper.getInstance().getString("shopId","0")
        // Runs the book-product search for the keyword and shows its list.
        val disposable = mModel?.searchBookProducts(keyword,shopId.toInt())?.dealResult(mView,
            onSuccess = { mView?.showBookProducts(it.data) },
            errorCode = { mView?.showEmpty() })
        addDisposable(disposable)
    }

    override fun deleteSearchHistory(keyword: String?) {
        val shopId = PreferenceHelper.getInstance().getString("shopId", "0")

        // Runs the seckill search for the keyword and shows its result.
        val disposable = mModel?.searchSeckill(keyword,shopId.toInt())?.dealResult(mView,
            onSuccess = { mView?.showSeckill(it.data) },
            errorCode = { mView?.showEmpty() })
        addDisposable(disposable)
    }

}
