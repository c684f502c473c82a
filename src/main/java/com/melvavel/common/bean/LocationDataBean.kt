/*
 * Carries latitude and longitude as nullable doubles, so either coordinate may be absent.
 */
package com.melvavel.common.bean

import java.io.Serializable

data class LocationDataBean(
    val latitude: Double?,
    val longitude: Double?
): Serializable
