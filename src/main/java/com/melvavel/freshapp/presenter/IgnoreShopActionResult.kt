/*
 * No-op callback that discards the response of a shop update request.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.BaseRep

object IgnoreShopActionResult : (BaseRep<Any>) -> Unit {
    override fun invoke(rep: BaseRep<Any>) {}
}
