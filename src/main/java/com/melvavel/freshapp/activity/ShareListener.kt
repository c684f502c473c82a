/*
 * Callback passed to the share action in the detail page; all four methods are empty, so share
 * results are ignored.
 */
package com.melvavel.freshapp.activity

import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA

/**
 * 友盟分享回调接口
 **/
class ShareListener : UMShareListener {
    override fun onResult(shareMedia: SHARE_MEDIA) {
    }

    override fun onError(shareMedia: SHARE_MEDIA, throwable: Throwable) {
    }

    override fun onCancel(shareMedia: SHARE_MEDIA) {
    }

    override fun onStart(shareMedia: SHARE_MEDIA) {
    }
}
