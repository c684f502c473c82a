package com.melvavel.common.cominterface

interface ICommonConfigPresenter {
    fun getConfigPage(pageKey: String?);
    /**
     * @param pageKey 页面对应的key
     * @param params 跳转到对应页面的参数
     */
    fun getRedictToPage(pageKey: String?, params: Any?);
}
