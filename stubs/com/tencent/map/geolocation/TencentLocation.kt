// Stand-in for the Tencent location SDK's TencentLocation (the served SDK's native code cannot load on the JVM).
package com.tencent.map.geolocation

interface TencentLocation {
    val provider: String?
    val latitude: Double
    val longitude: Double
    val accuracy: Float
    val name: String?
    val address: String?
    val city: String?

    companion object {
        const val ERROR_OK = 0
        const val ERROR_UNKNOWN = 404
    }
}
