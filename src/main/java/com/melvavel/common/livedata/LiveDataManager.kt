/*
 * Process-wide singleton of MutableLiveData holders that let screens share user info, cart,
 * location, notice lists and flags. Each holder has no value until something sets or posts to it.
 */
package com.melvavel.common.livedata

import androidx.lifecycle.MutableLiveData

import com.melvavel.common.bean.CartGoodsBean
import com.melvavel.common.bean.LocationDataBean
import com.melvavel.common.bean.NearBean
import com.melvavel.common.bean.SeckillNotice
import com.melvavel.common.bean.UserInfo

object LiveDataManager {
    /**
     * JvmField lets Java read userInfo as a static field instead of through getter methods.
     */
    @JvmField
    var userInfo = MutableLiveData<UserInfo>()
    var cartLiveData = MutableLiveData<CartGoodsBean>()
    /**
     * The property already makes a getCartLiveData getter, so this function is renamed for Java as
     * cartLiveData() to avoid a signature clash.
     */
    @JvmName("cartLiveData") fun getCartLiveData() = cartLiveData
    var mNearBean = MutableLiveData<NearBean>()
    var cidPush = MutableLiveData<String>()
    var msgStatus =MutableLiveData<Boolean>()
    val remindList = MutableLiveData<ArrayList<SeckillNotice>>()
    val canBuy = MutableLiveData<Int>()
    val homeLocation = MutableLiveData<LocationDataBean>()
    val summaryId = MutableLiveData<Int>()
}
