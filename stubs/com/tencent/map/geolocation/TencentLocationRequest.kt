// Stand-in for the Tencent location SDK's TencentLocationRequest.
package com.tencent.map.geolocation

class TencentLocationRequest private constructor() {
    /** Least time between two updates, in milliseconds. */
    var intervalMillis = 1000L
        private set

    fun setInterval(interval: Long): TencentLocationRequest {
        intervalMillis = interval
        return this
    }

    companion object {
        @JvmStatic
        fun create() = TencentLocationRequest()
    }
}
