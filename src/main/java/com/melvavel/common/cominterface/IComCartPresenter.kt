/*
 * Declares the cart operations that presenters offer: delete, reload and quantity update.
 */
package com.melvavel.common.cominterface

import com.melvavel.common.bean.CartListBean
import com.melvavel.common.bean.Goods

interface IComCartPresenter {
    //删除购物车
    fun deleteCartPro(list: ArrayList<CartListBean>);
    //获取购物车
    fun getCartList();
    //跟新购物车
    fun updateCartNum(goodsList: ArrayList<Goods>,isShowToast:Boolean);
}
