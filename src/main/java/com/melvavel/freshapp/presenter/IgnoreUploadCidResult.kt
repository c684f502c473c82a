/*
 * No-op callback that discards the server response to a client id upload.
 */
package com.melvavel.freshapp.presenter

import com.melvavel.common.bean.BaseRep

object IgnoreUploadCidResult : (BaseRep<Any>) -> Unit {
    override fun invoke(rep: BaseRep<Any>) {
    }
}
