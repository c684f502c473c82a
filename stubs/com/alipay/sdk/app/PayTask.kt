// Stand-in for the Alipay SDK's PayTask (not served): no Alipay app or cashier can be reached, so every payment
// ends unpaid with the SDK's failure status 4000.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {
    /**
     * Both arguments are ignored, whereas the real SDK pays the given orderInfo.
     */
    fun payV2(orderInfo: String?, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "4000", "memo" to "Alipay is not available", "result" to "")
}
