/*
 * Wraps the token held by MkhApplication; setExit empties the stored "token_my" entry, then the
 * in-memory token, then posts null user info to LiveDataManager.
 */
package com.melvavel.common.utils

import com.melvavel.common.livedata.LiveDataManager
import com.mitetra.base.MkhApplication
import app.info.PreferenceHelper

//用于保存参数工具类
object ShopParamUtils {

    /**
     * 获取当前用户token
     */
    fun getToken(): String? {
        return MkhApplication.getToken()
    }

    fun setExit() {
        PreferenceHelper.getInstance().putString("token_my", null)
        MkhApplication.setToken(null)
        LiveDataManager.userInfo.postValue(null)
    }


}
