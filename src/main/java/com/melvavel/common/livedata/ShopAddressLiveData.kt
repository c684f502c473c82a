/*
 * Keeps a separate process-wide NearBean LiveData, reached only through getNearBean.
 */
package com.melvavel.common.livedata

import androidx.lifecycle.MutableLiveData

import com.melvavel.common.bean.NearBean

object ShopAddressLiveData {
    private var mNearBean = MutableLiveData<NearBean>()
    fun getNearBean(): MutableLiveData<NearBean> {
        return mNearBean
    }
}
