/*
 * Holds one process-wide MutableLiveData of NearBean, reached only through getNearBean.
 */
package com.melvavel.common.livedata

import androidx.lifecycle.MutableLiveData

import com.melvavel.common.bean.NearBean

object AddressLiveData {
    private var mNearBean = MutableLiveData<NearBean>()
    fun getNearBean(): MutableLiveData<NearBean> {
        return mNearBean
    }
}
