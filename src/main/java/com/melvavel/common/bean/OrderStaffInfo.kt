/*
 * Coordinates default to 0.0 and text to null until the fields are filled.
 */
package com.melvavel.common.bean

/**
 * The staff and shop serving an order: phone to call and the shop's place for map navigation.
 */
class OrderStaffInfo {
    var staffPhone: String? = null
    var shopName: String? = null
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
