// Stand-in for the Tencent location SDK's TencentLocationRequest.
package com.tencent.map.geolocation

class TencentLocationRequest private constructor() {
    companion object {
        @JvmStatic
        fun create() = TencentLocationRequest()
    }
}
