/*
 * Posts a user-info response's data, even when null, into the shared LiveDataManager.userInfo
 * holder.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.BaseRep
import com.melvavel.common.bean.UserInfo
import com.melvavel.common.livedata.LiveDataManager

object UserInfoSaver : (BaseRep<UserInfo>) -> Unit {
    override fun invoke(rep: BaseRep<UserInfo>) {
        LiveDataManager.userInfo.postValue(rep.data)
    }
}
